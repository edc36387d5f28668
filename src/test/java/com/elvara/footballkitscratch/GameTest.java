/*
 * Robolectric tests play the app from its menu activity, following each started intent into a
 * fully built activity and checking labels, buttons, the scratch layer, the saved records and the
 * "key" flag in the "Preferences" shared preferences. The helpers play, follow and clicked carry
 * control from screen to screen. The helpers answer, buttons and wrongButton read the quiz state,
 * and guessRight and loseAllAttempts advance it. Some state is read straight from the app: the
 * static Drawing.covered and MainActivity.mInterstitialAd, the package-visible pw, and the "BASE"
 * database that records and the table test open through sql.
 */
package com.elvara.footballkitscratch;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test plays one part of the app from the menu, as a player reaches it.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * Expected data string of the view intent from the menu rate button, the rate screen and the
     * rate pop-up alike.
     */
    private static final String KIT_STORE = "https://play.google.com/store/apps/details?id=com.elvara.footballkitscratch";

    @Test
    public void menuButtonsStartTheirScreens() {
        // setup() runs the activity up to resumed, so its views exist and clicks work; clicked
        // then hands back the intent the click started.
        First first = Robolectric.buildActivity(First.class).setup().get();
        assertEquals(MainActivity.class.getName(), clicked(first, R.id.play).getComponent().getClassName());
        assertEquals(Table.class.getName(), clicked(first, R.id.table).getComponent().getClassName());
        assertEquals(Help.class.getName(), clicked(first, R.id.help).getComponent().getClassName());
    }

    @Test
    public void helpExplainsTheGame() {
        First first = Robolectric.buildActivity(First.class).setup().get();
        first.findViewById(R.id.help).performClick();
        Help help = follow(first);
        // The cast requires Help's layout root, the first child of the content frame, to be a
        // TextView.
        TextView text = (TextView) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(text.getText().toString().contains("Three wrong guesses"));
    }

    @Test
    public void rateButtonOpensTheStorePage() {
        First first = Robolectric.buildActivity(First.class).setup().get();
        Intent store = clicked(first, R.id.rateButton);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(KIT_STORE, store.getDataString());
    }

    @Test
    public void quizRoundShowsLabelsPictureNamesAndLayer() throws Exception {
        MainActivity quiz = play();
        // label strips line breaks, so a label split over two lines still matches these one-line
        // strings.
        assertEquals("Question 1/90", label(quiz, R.id.question));
        assertEquals("Attempt 3/3", label(quiz, R.id.attempt));
        assertEquals("Point 0", label(quiz, R.id.points));
        // The top-left pixel of the shown picture must equal that of the asset image/<answer>.gif,
        // which ties the picture to the answer.
        assertEquals(assetColour(quiz, answer(quiz)), pictureColour(quiz));
        assertNamesHoldAnswer(quiz);
        // An untouched layer is opaque white.
        assertEquals(Color.WHITE, pixel(layer(quiz), 10, 10));
        // The database starts empty in each test and already holds one record of 0 right after the
        // quiz opens.
        assertEquals(Arrays.asList(0), records(quiz));
    }

    @Test
    public void scratchingErasesTheLayerUntil850() throws Exception {
        MainActivity quiz = play();
        Drawing layer = layer(quiz);
        ProgressBar bar = (ProgressBar) quiz.findViewById(R.id.progressBar4);
        stroke(layer, 15);
        assertEquals(Color.TRANSPARENT, pixel(layer, layer.getWidth() / 2, 15));
        // A fresh layer counts as 1000, so one stroke must lower covered and the bar shows what
        // has been cleared.
        assertTrue(Drawing.covered < 1000);
        assertEquals(1000 - Drawing.covered, bar.getProgress());
        // Strokes go every 30 px down the upper half until covered reaches 850. If that half runs
        // out first, the loop stops and the next assert fails.
        for (int y = 45; Drawing.covered > 850 && y < layer.getHeight() / 2; y += 30) {
            stroke(layer, y);
        }
        // Exactly 150 means covered stops at 850 rather than falling past it.
        assertEquals(150, bar.getProgress());
        int y = layer.getHeight() - 15;
        stroke(layer, y);
        // Past the threshold a stroke no longer erases, so the bottom row stays white.
        assertEquals(Color.WHITE, pixel(layer, layer.getWidth() / 2, y));
    }

    @Test
    public void rightGuessScoresAndBringsANewPicture() throws Exception {
        MainActivity quiz = play();
        String first = answer(quiz);
        Drawing firstLayer = layer(quiz);
        // The same answer is clicked twice and then a wrong button, all before the changeover
        // runs. Points end at 100, not 200, so the second click scores nothing.
        button(quiz, first).performClick();
        button(quiz, first).performClick();
        wrongButton(quiz).performClick();
        TextView points = (TextView) quiz.findViewById(R.id.points);
        assertEquals(Color.YELLOW, points.getCurrentTextColor());
        // idle() runs posted tasks without moving the clock. The old layer is already gone, but
        // the next question waits for the 500 ms below.
        shadowOf(quiz.getMainLooper()).idle();
        assertEquals(0, ((ViewGroup) quiz.findViewById(R.id.container)).getChildCount());
        shadowOf(quiz.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("Question 2/90", label(quiz, R.id.question));
        assertEquals("Point 100", label(quiz, R.id.points));
        assertEquals("Attempt 3/3", label(quiz, R.id.attempt));
        assertEquals(Color.WHITE, points.getCurrentTextColor());
        assertNotEquals(first, answer(quiz));
        assertNotEquals(assetColour(quiz, first), pictureColour(quiz));
        assertNamesHoldAnswer(quiz);
        // Each question gets a new Drawing instance, not a reset of the old one.
        assertNotSame(firstLayer, layer(quiz));
    }

    @Test
    public void wrongGuessHidesTheButtonAndCostsAnAttempt() {
        MainActivity quiz = play();
        Button wrong = wrongButton(quiz);
        wrong.performClick();
        assertFalse(wrong.isEnabled());
        // Alpha 0 hides the button while it stays in its row, so buttons() still finds all six.
        assertEquals(0f, wrong.getAlpha(), 0f);
        assertEquals("Attempt 2/3", label(quiz, R.id.attempt));
        assertEquals(Color.RED, ((TextView) quiz.findViewById(R.id.attempt)).getCurrentTextColor());
        assertFalse(quiz.isFinishing());
    }

    @Test
    public void thirdWrongGuessSavesTheScoreAndEndsTheGame() throws Exception {
        MainActivity quiz = play();
        guessRight(quiz);
        loseAllAttempts(quiz);
        assertTrue(quiz.isFinishing());
        // The 100 from one right guess is saved when the third wrong guess ends the game.
        assertTrue(records(quiz).contains(100));
        Intent over = shadowOf(quiz).getNextStartedActivity();
        assertEquals(rateGame.class.getName(), over.getComponent().getClassName());
        // The score travels to the rate screen as the int extra "points".
        assertEquals(100, over.getIntExtra("points", -1));
        // With "key" set, as the rate buttons set it, a lost game leads to endGame instead of
        // rateGame.
        quiz.getSharedPreferences("Preferences", 0).edit().putBoolean("key", true).commit();
        MainActivity next = play();
        loseAllAttempts(next);
        assertEquals(endGame.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rateScreenRatesOrPlaysAgain() {
        MainActivity quiz = play();
        loseAllAttempts(quiz);
        // follow builds rateGame from the started intent, so it receives the "points" extra.
        rateGame rate = follow(quiz);
        assertTrue(label(rate, R.id.scoredRate).startsWith("You scored 0 pts !"));
        Intent store = clicked(rate, R.id.menuRate);
        assertEquals(KIT_STORE, store.getDataString());
        // Pressing the rate screen's store button marks the game as rated.
        assertTrue(rate.getSharedPreferences("Preferences", 0).getBoolean("key", false));
        assertEquals(MainActivity.class.getName(), clicked(rate, R.id.againRate).getComponent().getClassName());
    }

    @Test
    public void endScreenGoesToMenuOrStartsAFreshQuiz() {
        MainActivity quiz = play();
        quiz.getSharedPreferences("Preferences", 0).edit().putBoolean("key", true).commit();
        guessRight(quiz);
        loseAllAttempts(quiz);
        endGame end = follow(quiz);
        assertTrue(label(end, R.id.scored).startsWith("You scored 100 pts!"));
        assertEquals(First.class.getName(), clicked(end, R.id.menu).getComponent().getClassName());
        end.findViewById(R.id.again).performClick();
        // The again button starts a MainActivity that opens at question 1 with full attempts and
        // zero points.
        MainActivity again = follow(end);
        assertEquals("Question 1/90", label(again, R.id.question));
        assertEquals("Attempt 3/3", label(again, R.id.attempt));
        assertEquals("Point 0", label(again, R.id.points));
    }

    @Test
    public void ratePopUpEveryTwelfthQuestionUntilRated() {
        MainActivity quiz = play();
        // Eleven right guesses bring up question 12, where the pop-up first shows.
        for (int i = 0; i < 11; i++) {
            guessRight(quiz);
        }
        PopupWindow popUp = quiz.pw;
        assertTrue(popUp.isShowing());
        assertTrue(((TextView) popUp.getContentView().findViewById(R.id.textPopUp)).getText().toString().startsWith("If You like this game"));
        // No thanks only closes the pop-up; "key" stays unset, so it returns twelve questions
        // later, at question 24.
        popUp.getContentView().findViewById(R.id.noThanksButton).performClick();
        assertFalse(popUp.isShowing());
        for (int i = 0; i < 12; i++) {
            guessRight(quiz);
        }
        popUp = quiz.pw;
        assertTrue(popUp.isShowing());
        // Rating closes the pop-up, sets "key" and starts the store intent checked below.
        popUp.getContentView().findViewById(R.id.ratePopUpButton).performClick();
        assertFalse(popUp.isShowing());
        assertTrue(quiz.getSharedPreferences("Preferences", 0).getBoolean("key", false));
        assertEquals(KIT_STORE, shadowOf(quiz).getNextStartedActivity().getDataString());
        for (int i = 0; i < 12; i++) {
            guessRight(quiz);
        }
        // Once rated, no new pop-up is made: pw is the same closed window after twelve more
        // questions.
        assertSame(popUp, quiz.pw);
        assertFalse(popUp.isShowing());
    }

    @Test
    public void ninetyRightAnswersWinTheGame() throws Exception {
        MainActivity quiz = play();
        Set<String> shown = new HashSet<String>();
        for (int i = 0; i < 90; i++) {
            shown.add(answer(quiz));
            // Each answer is read before it is guessed, so the set collects all 90 pictures and
            // proves none repeats.
            guessRight(quiz);
        }
        // A full second lets the final transition after the 90th guess run.
        shadowOf(quiz.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(90, shown.size());
        // 90 right answers at 100 points each give 9000, saved exactly once next to the 0 written
        // at the start.
        assertEquals(1, Collections.frequency(records(quiz), 9000));
        completeGame complete = follow(quiz);
        assertTrue(label(complete, R.id.win).startsWith("All the Football Kit guessed"));
        assertEquals(First.class.getName(), clicked(complete, R.id.menuComplete).getComponent().getClassName());
    }

    @Test
    public void tableListsSavedScoresHighestFirst() {
        // An activity built without setup is only a Context. The helper opens the same "BASE"
        // database, version 1, that the app uses.
        Context context = Robolectric.buildActivity(First.class).get();
        SQLiteDatabase db = new sql(context, "BASE", null, 1).getWritableDatabase();
        ContentValues values = new ContentValues();
        for (int record : new int[] {300, 900, 0, 500, 1000, 2000, 3000, 4000, 5000, 6000, 7000, 8000}) {
            values.put(sql.RECORD, record);
            db.insert(sql.TABLE_NAME, null, values);
            if (record == 500) {
                // After four inserts the table lists all four in descending order, 0 included.
                assertEquals(Arrays.asList("900", "500", "300", "0"), table());
            }
        }
        // Of twelve saved scores only the ten highest show: 300 and 0 drop off the list.
        assertEquals(Arrays.asList("8000", "7000", "6000", "5000", "4000", "3000", "2000", "1000", "900", "500"), table());
    }

    @Test
    public void gameOverShowsTheRequestedAd() {
        MainActivity quiz = play();
        // The stub's loadAd sets loaded and show clears it, so this tracks whether the ad was
        // shown.
        assertTrue(MainActivity.mInterstitialAd.isLoaded());
        loseAllAttempts(quiz);
        follow(quiz);
        // By the time the next screen is built, the loaded ad has been shown.
        assertFalse(MainActivity.mInterstitialAd.isLoaded());
    }

    private static Intent clicked(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Returns null if the click started nothing, and the caller then fails on that null.
        return shadowOf(activity).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T follow(Activity from) {
        // Reads the last intent started by from. follow must therefore come after the click or
        // game over that started it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // The activity is built with that intent, so extras reach it. The unchecked cast
            // throws ClassCastException if another screen was started than the caller expects.
            return (T) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static MainActivity play() {
        First first = Robolectric.buildActivity(First.class).setup().get();
        first.findViewById(R.id.play).performClick();
        MainActivity quiz = follow(first);
        // 100 ms of looper time lets the quiz's posted start-up work run, such as adding the
        // layer, before a test inspects it.
        shadowOf(quiz.getMainLooper()).idleFor(Duration.ofMillis(100));
        return quiz;
    }

    private static List<String> table() {
        First first = Robolectric.buildActivity(First.class).setup().get();
        first.findViewById(R.id.table).performClick();
        // Every call opens a fresh menu and Table, so the list shows the database as it is at that
        // moment.
        Table table = follow(first);
        ListView list = (ListView) table.findViewById(R.id.activity_table);
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.add((String) list.getAdapter().getItem(i));
        }
        return shown;
    }

    private static String label(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString().replace("\n", "");
    }

    private static String answer(MainActivity quiz) {
        try {
            // rightAnswer is private, so reflection reads it. Any lookup failure becomes an
            // AssertionError.
            java.lang.reflect.Field field = MainActivity.class.getDeclaredField("rightAnswer");
            field.setAccessible(true);
            return (String) field.get(quiz);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static List<Button> buttons(MainActivity quiz) {
        List<Button> buttons = new ArrayList<Button>();
        // The six answer buttons sit in the two rows layout1 and layout2, and every child is cast
        // to Button.
        for (int id : new int[] {R.id.layout1, R.id.layout2}) {
            ViewGroup row = (ViewGroup) quiz.findViewById(id);
            for (int i = 0; i < row.getChildCount(); i++) {
                buttons.add((Button) row.getChildAt(i));
            }
        }
        return buttons;
    }

    private static Button button(MainActivity quiz, String name) {
        for (Button button : buttons(quiz)) {
            if (button.getText().toString().equals(name)) {
                return button;
            }
        }
        throw new AssertionError("no button " + name);
    }

    private static Button wrongButton(MainActivity quiz) {
        for (Button button : buttons(quiz)) {
            // Disabled buttons are skipped, so each call finds a button not yet guessed. After
            // three wrong guesses, two of the six remain.
            if (button.isEnabled() && !button.getText().toString().equals(answer(quiz))) {
                return button;
            }
        }
        throw new AssertionError("no wrong button left");
    }

    private static void assertNamesHoldAnswer(MainActivity quiz) {
        Set<String> names = new HashSet<String>();
        for (Button button : buttons(quiz)) {
            assertTrue(button.isEnabled());
            names.add(button.getText().toString());
        }
        // Six distinct names, one of them the answer, all enabled at the start of a question.
        assertEquals(6, names.size());
        assertTrue(names.contains(answer(quiz)));
    }

    private static void guessRight(MainActivity quiz) {
        button(quiz, answer(quiz)).performClick();
        // 500 ms matches the wait that brings in the next question in
        // rightGuessScoresAndBringsANewPicture.
        shadowOf(quiz.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void loseAllAttempts(MainActivity quiz) {
        // Three wrong guesses use up "Attempt 3/3".
        for (int i = 0; i < 3; i++) {
            wrongButton(quiz).performClick();
        }
    }

    private static Drawing layer(MainActivity quiz) {
        ViewGroup container = (ViewGroup) quiz.findViewById(R.id.container);
        // The container must hold exactly one layer when this is called, which excludes the gap
        // between questions.
        assertEquals(1, container.getChildCount());
        return (Drawing) container.getChildAt(0);
    }

    private static int pixel(View view, int x, int y) {
        // Rendering into a new bitmap reads what is drawn, including erased areas. The view must
        // already be laid out with a non-zero size.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    private static int pictureColour(MainActivity quiz) {
        ImageView picture = (ImageView) quiz.findViewById(R.id.imageView);
        // The picture must be set as a BitmapDrawable for this cast to hold.
        return ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(0, 0);
    }

    private static int assetColour(Context context, String name) throws Exception {
        return android.graphics.BitmapFactory.decodeStream(context.getAssets().open("image/" + name + ".gif")).getPixel(0, 0);
    }

    private static List<Integer> records(Context context) {
        // Reads every saved record in storage order, with no sort, so callers test membership or
        // counts.
        Cursor c = new sql(context, "BASE", null, 1).getReadableDatabase().query(sql.TABLE_NAME, new String[] {sql.RECORD}, null, null, null, null, null);
        List<Integer> records = new ArrayList<Integer>();
        while (c.moveToNext()) {
            records.add(c.getInt(0));
        }
        c.close();
        return records;
    }

    /** A finger dragged across the layer at height y, held until Drawing's scan has measured it. */
    private static void stroke(Drawing layer, int y) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
        // Moves in 20 px steps from x 0 up to the full width, so the stroke crosses the whole
        // layer.
        for (int x = 0; x <= layer.getWidth(); x += 20) {
            layer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // Real sleeps, not looper time, give the scan time to measure. idle() then runs the tasks
        // posted to the main looper before the caller reads covered or the bar.
        Thread.sleep(300);
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, layer.getWidth(), y, 0));
        Thread.sleep(100);
        shadowOf(layer.getContext().getMainLooper()).idle();
    }
}
