/*
 * Result screen for a lost run before the player has rated. It shows the score from the points
 * extra, the loaded interstitial if ready, and a request to rate. Rating stores true under key in
 * the Preferences file, which MainActivity reads to skip rate prompts and send later endings to
 * endGame.
 */
package com.elvara.footballkitscratch;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class rateGame extends Activity {
    private TextView scored,rate;
    private int point;
    private Button again,rateButton;
    /**
     * Same preferences file name that MainActivity uses, so the flag written here is the one it
     * reads.
     */
    private String RATE="Preferences";
    Handler h;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        Intent i = getIntent();
        // MainActivity puts the points extra before starting this activity.
        point = i.getExtras().getInt("points");
        setContentView(R.layout.activity_rate_game);
        if (MainActivity.mInterstitialAd.isLoaded()) {
            // Uses MainActivity's static ad; nothing is loaded here.
            MainActivity.mInterstitialAd.show();
        }
        scored=(TextView)findViewById(R.id.scoredRate);
        rateButton=(Button)findViewById(R.id.menuRate);
        again=(Button)findViewById(R.id.againRate);
        rate=(TextView)findViewById(R.id.textRate);
        scored.setText("You scored "+point+" pts ! \n ");
        rate.setText("Friends !\n If You like this game, please rate it on Google Play ! \n Best regards, developer.");
        View.OnClickListener rateListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences setting = getSharedPreferences(RATE, MODE_PRIVATE);
                SharedPreferences.Editor editor = setting.edit();
                editor.putBoolean("key", true);
                // commit writes synchronously before the store page opens, so the flag is in place
                // for the next run.
                editor.commit();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.elvara.footballkitscratch"));
                startActivity(intent);
                finish();

            }
        };
        View.OnClickListener againListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(rateGame.this,MainActivity.class);
                startActivity(i);
                finish();
            }
        };
        // rateButton opens the store page; again restarts the quiz.
        rateButton.setOnClickListener(rateListener);
        again.setOnClickListener(againListener);

    }
}
