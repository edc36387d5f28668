/*
 * Result screen for a lost run once the player has rated. It shows the score passed as the points
 * extra and the interstitial loaded by MainActivity if it is ready, and offers the menu or a new
 * run.
 */
package com.elvara.footballkitscratch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class endGame extends Activity {
    private TextView scored;
    private int point;
    private Button again,menu;
    Handler h;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        Intent i = getIntent();
        // getExtras returns null unless the starter put an extra; the only starter here,
        // MainActivity, puts points before starting this screen.
        point = i.getExtras().getInt("points");
        setContentView(R.layout.activity_end_game);
        // The ad object is MainActivity's static one, so MainActivity must have created it first.
        if (MainActivity.mInterstitialAd.isLoaded()) {
            MainActivity.mInterstitialAd.show();
        }
        scored=(TextView)findViewById(R.id.scored);
        menu=(Button)findViewById(R.id.menu);
        again=(Button)findViewById(R.id.again);
        scored.setText("You scored "+point+" pts! \n \nTry again ?");
        View.OnClickListener menuListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(endGame.this,First.class);
                startActivity(i);
                // Both buttons finish this screen, so going back does not return to a spent
                // result.
                finish();
            }
        };
        View.OnClickListener againListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(endGame.this,MainActivity.class);
                startActivity(i);
                finish();
            }
        };
        menu.setOnClickListener(menuListener);
        again.setOnClickListener(againListener);

    }
}
