/*
 * Shown after all 90 pictures are guessed: a fixed message and a menu button that opens First.
 */
package com.elvara.footballkitscratch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class completeGame extends Activity {
    Button menu;
    TextView message;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_game);
        message = (TextView)findViewById(R.id.win);
        menu = (Button) findViewById(R.id.menuComplete);
        View.OnClickListener menuListener = new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // This activity is not finished, so it stays under the new menu screen; no points
                // are read here, because MainActivity has already saved them.
                Intent in = new Intent(completeGame.this, First.class);
                startActivity(in);
            }
        };
        menu.setOnClickListener(menuListener);
        message.setText("All the Football Kit guessed . \n \n You real football expert ! ");

    }


}
