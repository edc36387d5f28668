/*
 * Main menu whose four buttons each start a screen: the quiz (MainActivity), the best-scores list
 * (Table), the help page, or the app's store page through an ACTION_VIEW intent. None of the
 * handlers finish this activity, so it stays on the back stack beneath whatever they open.
 */
package com.elvara.footballkitscratch;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class First extends Activity   {

    private Button play,table,help,rate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The fullscreen flag is set on the decor view before the content view exists; Help and
        // the result screens do the same.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        play=(Button) findViewById(R.id.play);
        table=(Button)findViewById(R.id.table);
        help=(Button)findViewById(R.id.help);
        rate=(Button)findViewById(R.id.rateButton);
        View.OnClickListener playListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(First.this,MainActivity.class);
                startActivity(i);
            }
        };
        play.setOnClickListener(playListener);
        View.OnClickListener tableListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(First.this,Table.class);
                startActivity(i);
            }
        };
        table.setOnClickListener(tableListener);

        View.OnClickListener helpListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in=new Intent(First.this,Help.class);
                startActivity(in);
            }
        };
        help.setOnClickListener(helpListener);
        View.OnClickListener rateListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW on the store address lets the system choose whichever app handles
                // that link.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.elvara.footballkitscratch"));
                startActivity(intent);
            }
        };
        rate.setOnClickListener(rateListener);
    }
}
