/*
 * Runs the quiz: each question shows a kit image from assets/image beneath a fresh scratch layer,
 * with two rows of buttons offering names, one of them right. nextPicture picks an unused answer,
 * fills the buttons and queues the image load. guess scores the tap, removes the layer and
 * schedules the next nextPicture, or ends the run. Drawing reports erased area through a static
 * listener that drives the progress bar. Each ending stores the score in the sql table, and a
 * stored key flag in the Preferences file decides whether rate prompts appear.
 */
package com.elvara.footballkitscratch;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class MainActivity extends Activity  {

    private AssetManager assets;
    Handler h;
    private InputStream stream;
    PopupWindow pw;
    boolean rated;
    private SQLiteDatabase db;
    private List<String> footballName;
    /**
     * Rebuilt and shuffled for each question; wrong options are popped from its front.
     */
    private List<String> answersName;
    /**
     * Pool of names not yet used as answers; nextPicture removes one per question, so no kit
     * repeats within a run.
     */
    private List<String> rightAnswersName;
    public TextView answerLabel;
    TextView questionLabel;
    TextView attemptLabel;
    ProgressBar bar;
    TextView pointLabel;
    TextView zxc;
    /**
     * Display height in pixels; Drawing.setPaint reads this static, so it must be set before any
     * Drawing is constructed.
     */
    static Integer height;
    private String RATE = "Preferences";
    int mProgressStatus = 0;
    private Handler handler;
    Thread t;
    private ImageView picture;
    protected int points = 0;
    /**
     * Three wrong taps across the whole run, not per question, end the game; nothing in this class
     * resets it.
     */
    private int attempt = 3;
    /**
     * Counts from 1; the right answer that moves it to 91 completes the game, so 90 pictures are
     * played.
     */
    private int question = 1;
    private String rightAnswer;
    boolean cxz=true;
    String xz;
    int x=1000;
    /**
     * Keeps the POSITION set in onCreate, so each later insert reuses it with a new RECORD.
     */
    ContentValues values;
    boolean pause=false;
    sql table;
    private LinearLayout[] buttonLayout;
    SharedPreferences setting;
    private Random random;
    Integer n=1;
    private View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            guess((Button) v);
        }
    };
    TextView txt;
    /**
     * Static so that endGame and rateGame can show the ad loaded here.
     */
    static InterstitialAd mInterstitialAd;
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);
    }
    @Override
    protected void onResume(){
        super.onResume();
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
    @Override
    protected void onDestroy(){
        // Closes the helper that db came from before the activity goes away.
        table.close();
        super.onDestroy();
    }

    View decorView ;
    BlankFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        decorView=getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        height = size.y;
        questionLabel=(TextView)findViewById(R.id.question);
        attemptLabel=(TextView)findViewById(R.id.attempt);
        pointLabel=(TextView)findViewById(R.id.points);
        answerLabel=(TextView)findViewById(R.id.banner);
        mInterstitialAd = new InterstitialAd(MainActivity.this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }
        });
        requestNewInterstitial();
        handler = new Handler();

        assets = getAssets();
        footballName=new ArrayList<String>();
        {
            try {
                // Each file under image becomes an answer name with .gif stripped; the list is
                // reshuffled after every add.
                String[] files=assets.list("image");
                for(String file:files) {
                    footballName.add(file.replace(".gif", ""));
                    Collections.shuffle(footballName);
                }
            } catch (IOException  exception){}

        }
        // Two independent copies: rightAnswersName shrinks over the run, while footballName keeps
        // every name for building the options.
        rightAnswersName=new ArrayList<String>();
        for(String file:footballName) {
            rightAnswersName.add(file);
        }
        answersName=new ArrayList<String>();
        for(String file:footballName) {
            answersName.add(file);
        }
        // Opens database BASE at version 1, the same one Table reads.
        table=new sql(this,"BASE",null,1);
        db=table.getWritableDatabase();
        values=new ContentValues();
        // Each creation of this activity inserts a row with RECORD 0 and the fr3 position; Table
        // lists these rows too.
        values.put(sql.POSITION,"fr3");
        values.put(sql.RECORD,0);
        db.insert(sql.TABLE_NAME,null,values);

        setting=getSharedPreferences(RATE,MODE_PRIVATE);
        // rated stays false until a rate button stores true under key.
        rated=setting.getBoolean("key",false);

        nextPicture();
        h=new Handler();
        bar = (ProgressBar)findViewById(R.id.progressBar4);
        // Progress is 1000 - covered, so the bar is full at covered 850, the point where Drawing
        // stops erasing.
        bar.setMax(150);
        bar.setProgress(0);
        // Replaces any earlier listener; it runs on Drawing's measuring thread with the latest
        // covered.
        Drawing.addListener(new Drawing.TransparentListener() {
            @Override
            public void transparentChanged() {
                // E.g. covered 900 gives progress 100 out of 150.
                bar.setProgress(1000 - Drawing.covered);

            }
        });
    }
    /**
     * Resets the shared covered to 1000 so strokes on the new layer erase again, adds a fresh
     * layer, and refreshes the three labels. Options come from a freshly shuffled copy of every
     * name, while the answer is taken at random from the shrinking pool.
     */
    public void nextPicture() {
        Drawing.covered=1000;
        addFragment();
        questionLabel.setText("Question \n" + question+"/90");
        attemptLabel.setText("Attempt \n" + attempt+"/3");
        pointLabel.setText("Point \n" + points);
        answersName=new ArrayList<String>();
        for(String file:footballName) {
            answersName.add(file);
        }
        Collections.shuffle(answersName);
        random = new Random();
        // nextInt throws once the pool is empty, so the image folder must hold at least 90 names.
        int rand = random.nextInt(rightAnswersName.size());
        rightAnswer = rightAnswersName.remove(rand);
        picture = (ImageView) findViewById(R.id.imageView);
        // The image is set 100 ms later on the main thread; an IOException leaves the previous
        // picture in place.
        handler.postDelayed(new Runnable() {
            public void run() {
                    try
                    {
                        stream = assets.open("image/"+ rightAnswer +".gif");
                        Drawable drawable = Drawable.createFromStream(stream, "");
                        picture.setImageDrawable(drawable);
                        stream.close();
                    }
                    catch (IOException e){}

            }
        }, 100);

        buttonLayout = new LinearLayout[2];
        buttonLayout[0] = (LinearLayout)findViewById(R.id.layout1);
        buttonLayout[1] = (LinearLayout)findViewById(R.id.layout2);
        for (LinearLayout row : buttonLayout) {
            // Each button pops names from the front until one differs from the answer, so every
            // button gets a distinct wrong name; the list must hold one name per button plus the
            // skipped answer.
            for (int column = 0;column < row.getChildCount(); column++) {
                Button button = (Button)row.getChildAt(column);
                button.setOnClickListener(buttonListener);
                int counter = 0;
                while (counter < 1) {
                    String fileName = answersName.remove(0);
                    if (!fileName.equals(rightAnswer)) {
                        button.setText(fileName);
                        button.setEnabled(true);
                        button.setAlpha(1f);
                        ++counter;
                    }
                }
            }
        }
        // Overwrites one of the first three buttons in a random row with the answer, so exactly
        // one button is right; each row needs at least three buttons.
        int row = random.nextInt(2);
        int column = random.nextInt(3);
        LinearLayout randomRow = buttonLayout[row];
        ((Button) randomRow.getChildAt(column)).setText(rightAnswer);
    }

    /**
     * A right tap scores 100, advances question and hands off to nextPicture after 400 ms; a wrong
     * tap hides that button and spends one of the run's attempts.
     */
    private void guess(Button v) {
        String guess = v.getText().toString();
        // Taps are ignored from a right answer until the next picture is set up.
        if(pause){
            return;
        }
        if(guess.equals(rightAnswer)){
            pause=true;
            points+=100;
            question+=1;
            bar.setProgress(0);
            // Prompts after the answers that bring question to 12, 24, and so on up to 84, unless
            // a rate button has already stored true.
            if(question%12==0){
                setting=getSharedPreferences(RATE,MODE_PRIVATE);
                rated=setting.getBoolean("key",false);
                if(!rated) {
                    addPopUp();
                }

            }
            // Reached by the 90th right answer; the score is saved and the run finishes before the
            // layer is removed or another picture is queued.
            if(question==91){
                values.put(sql.RECORD,points);
                db.insert(sql.TABLE_NAME, null, values);
                Intent i=new Intent(MainActivity.this,completeGame.class);
                startActivity(i);
                finish();
                return;
            }
            FragmentManager fm=getFragmentManager();
            FragmentTransaction ft=fm.beginTransaction();
            // Drops the current scratch layer before the next picture arrives.
            ft.remove(fragment);
            ft.commit();
            pointLabel.setTextColor(Color.YELLOW);
            handler.postDelayed(new Runnable() {
                public void run() {
                    answerLabel.setText("");
                    pointLabel.setTextColor(Color.WHITE);
                    pause=false;
                    nextPicture();
                }
            }, 400);
        }
        else{
            // A hidden, disabled button cannot be tapped again to lose a second attempt.
            v.setEnabled(false);
            v.setAlpha(0f);
            attempt-=1;
            attemptLabel.setText("Attempt \n"+attempt+"/3");
            attemptLabel.setTextColor(Color.RED);
            handler.postDelayed(new Runnable() {
                public void run() {
                    attemptLabel.setTextColor(Color.WHITE);
                }
            }, 700);
            // The score is saved, then rateGame or endGame receives it as the points extra, which
            // both read back under that name.
            if(attempt==0){
                values.put(sql.RECORD,points);
                db.insert(sql.TABLE_NAME, null, values);
                setting=getSharedPreferences(RATE,MODE_PRIVATE);
                rated=setting.getBoolean("key",false);
                if(!rated) {
                    Intent i = new Intent(MainActivity.this, rateGame.class);
                    i.putExtra("points",points);
                    startActivity(i);
                    finish();
                }
                else{
                    Intent i = new Intent(MainActivity.this, endGame.class);
                    i.putExtra("points",points);
                    startActivity(i);
                    finish();
                }
            }
        }
    }
    /**
     * fragment keeps the newest scratch layer so guess can remove it.
     */
    private void addFragment(){
        FragmentManager fm=getFragmentManager();
        FragmentTransaction ft=fm.beginTransaction();
        fragment=new BlankFragment();
        ft.add(R.id.container, fragment);
        ft.commit();
    }
    private void addPopUp(){
        try {
            LayoutInflater inflater = (LayoutInflater) MainActivity.this
                    .getSystemService(MainActivity.LAYOUT_INFLATER_SERVICE);
            final View layout = inflater.inflate(R.layout.rate,
                    (ViewGroup) findViewById(R.id.rateGame));
            // Fills the screen, so the prompt covers the game until one of its buttons dismisses
            // it.
            pw = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            pw.showAtLocation(layout, Gravity.TOP, 0, 0);
            TextView txt = (TextView) layout.findViewById(R.id.textPopUp);
            txt.setText("If You like this game, please rate it on Google Play !\nYou can also write a review about the game !   \nBest regards, developer.");
            Button noThanks =(Button) layout.findViewById(R.id.noThanksButton);
            noThanks.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pw.dismiss();
                }
            });
            Button rate =(Button) layout.findViewById(R.id.ratePopUpButton);
            rate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Storing true under key stops later prompts here and sends future endings to
                    // endGame instead of rateGame.
                    setting = getSharedPreferences(RATE, MODE_PRIVATE);
                    SharedPreferences.Editor editor = setting.edit();
                    editor.putBoolean("key", true);
                    editor.commit();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.elvara.footballkitscratch"));
                    startActivity(intent);
                    pw.dismiss();
                }
            });

        } catch (Exception e) {
            // Any failure while building the popup is printed and the game continues without it.
            e.printStackTrace();
        }
    }
}
