/*
 * Lists the ten highest RECORD values from the sql table, best first, as plain strings in a
 * ListView; fewer rows show fewer lines. The RECORD 0 rows that MainActivity inserts at each start
 * are included.
 */
package com.elvara.footballkitscratch;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class Table extends Activity {
    int shownRows;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_table);
        SQLiteDatabase db;
        sql table;
        table=new sql(this,"BASE",null,1);
        db=table.getWritableDatabase();
        // A null projection and filter fetch every row; descending order by RECORD puts the best
        // first.
        Cursor c=db.query(sql.TABLE_NAME,null,null,null,null,null,sql.RECORD+" DESC");
        Integer rows=c.getCount();
        c.moveToFirst();
        List<String> top= new ArrayList<String>();
        if(rows<10){
            shownRows=rows;
        }
        else{
            shownRows=10;
        }
        // The cursor advances after each read, and shownRows never exceeds the row count.
        for(int i=0;i<shownRows;i++){
            int columnIndex = c.getColumnIndex(sql.RECORD);
            String record = c.getString(columnIndex);
            c.moveToNext();
            top.add(record);
        }
        c.close();
        table.close();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.line, top);
        ListView listView = (ListView) findViewById(R.id.activity_table);
        listView.setAdapter(adapter);

    }
}
