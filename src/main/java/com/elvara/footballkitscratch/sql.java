/*
 * SQLiteOpenHelper for the scores table, one row per stored result with a text POSITION and an
 * integer RECORD; MainActivity writes rows and Table reads the best ten.
 */
package com.elvara.footballkitscratch;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public  class sql extends SQLiteOpenHelper {
    public static final String TABLE_NAME="TABLE_NAME";
    public static final String POSITION="POSITION";
    public static final String RECORD="RECORD";
    public  sql(Context context,String name, SQLiteDatabase.CursorFactory factory,int version){
        super(context,name,factory,version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE "+TABLE_NAME+"("+POSITION+" TEXT,"+RECORD+" INTEGER);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading drops every stored score before recreating the table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
}
