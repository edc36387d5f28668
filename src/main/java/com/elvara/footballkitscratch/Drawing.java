/*
 * A scratch-off view: a white bitmap fills the view, and finger strokes drawn in CLEAR mode erase
 * it to transparent. While a finger is down, a background thread keeps measuring how much white
 * remains. It writes the result to the static covered and reports it through setTransparent to the
 * single static listener. Erasing stops once covered drops to 850 or less, and MainActivity resets
 * covered to 1000 for each new picture. onSizeChanged must run before the first touch, because
 * touch handling reads the bitmap it creates.
 */
package com.elvara.footballkitscratch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class Drawing extends View{
    private Path drawPath;
    private Paint drawPaint;
    private int paintColor = 0xead538;
    int whitePixels=0;
    private Canvas drawCanvas;
    private Bitmap canvasBitmap;
    private Paint canvasPaint;
    private Integer strokeWidth;
    /**
     * Share of the bitmap still white, in per-mille; it is static, so every instance shares it.
     */
    public static Integer covered=1000;
    public static float perMille;
    Handler h;
    public static Integer cs=5;
    public static boolean fingerDown;
    volatile boolean up=true;
    int scaledArea;
    int width,height;
    public static int transparent;
    /**
     * Only one listener is kept, and addListener replaces any earlier one. It must be set before a
     * touch starts measuring, because setTransparent calls it directly.
     */
    private static TransparentListener listener;
    public Drawing(Context c, AttributeSet a){
        super(c,a);
        drawPath = new Path();
        drawPaint = new Paint();
        setPaint();
    }

    /**
     * Stroke width is 4.5% of the display height using integer division, e.g. height 1920 gives
     * 1920*45/1000 = 86 px; below 500 px it is fixed at 30. CLEAR mode turns stroked pixels
     * transparent whatever the colour.
     */
    public void setPaint(){
        drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        strokeWidth=Math.round(MainActivity.height*45/1000);
        drawPaint.setAntiAlias(true);
        drawPaint.setStrokeWidth(strokeWidth);
        if(MainActivity.height<500){
            drawPaint.setStrokeWidth(30);
        }
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);
        drawPaint.setColor(Color.WHITE);
        drawPaint.setAlpha(0);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event){
        float touchX = event.getX();
        float touchY = event.getY();
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                fingerDown=true;
                width=  canvasBitmap.getWidth();
                height= canvasBitmap.getHeight();
                // One percent of the full bitmap matches, up to rounding, the pixel count of the
                // tenth-by-tenth scaled copy, e.g. 1000x1500 gives 15000 both ways, so the ratio
                // below is a plain share.
                scaledArea=width*height/100;
                h = new Handler();
                up=false;
                // Measures the still-covered share of the bitmap while the finger is down
                new Thread(new Runnable() {
                    public void run() {
                        // Loops with no pause until ACTION_UP sets the volatile up flag; each
                        // touch down starts a new thread.
                        while (!up) {
                            whitePixels = 0;
                            Bitmap scaledBmp = Bitmap.createScaledBitmap(canvasBitmap, width/10, height/10, true);
                            for (int i = 0; i < scaledBmp.getWidth(); i++) {
                                for (int j = 0; j < scaledBmp.getHeight(); j++) {
                                    int color = scaledBmp.getPixel(i, j);
                                    if (color == Color.WHITE) {
                                        whitePixels++;
                                    }
                                }
                            }
                            // Integer math happens before the float store: 13500 white pixels out
                            // of 15000 gives 900. Only exactly opaque white counts, so partly
                            // erased antialiased edges count as uncovered.
                            perMille=whitePixels*1000/scaledArea;
                            covered=Math.round(perMille);
                            // This runs on the measuring thread, so the listener is called off the
                            // UI thread.
                            setTransparent(covered);
                        }
                    }
                }).start();
                drawPath.moveTo(touchX, touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                // Strokes erase only while more than 850 per-mille is still covered; nextPicture
                // resets covered to 1000.
                if (covered > 850) {
                    // The paint is rebuilt on each move because reset below wipes its mode, width
                    // and style.
                    setPaint();
                    drawPath.lineTo(touchX, touchY);
                    drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                    // Each segment is drawn straight into the bitmap, then the path restarts at
                    // the current point, so drawPath never holds more than one segment.
                    drawCanvas.drawPath(drawPath, drawPaint);
                    drawPaint.reset();
                    drawPath.reset();
                    drawPath.moveTo(touchX, touchY);
                }
                break;
            case MotionEvent.ACTION_UP:
                up =true;
                fingerDown=false;
                break;
            default:
                // Other actions are not consumed and skip invalidate.
                return false;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh){
        super.onSizeChanged(w, h, oldw, oldh);
        // A new white bitmap on every size change discards anything already erased.
        canvasBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        drawCanvas = new Canvas(canvasBitmap);
        canvasBitmap.eraseColor(Color.WHITE);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        canvasPaint=new Paint();
        super.onDraw(canvas);
        canvas.drawBitmap(canvasBitmap, 0, 0, canvasPaint);
        canvas.drawPath(drawPath, drawPaint);
    }
        static public void setTransparent(int _transparent) {
        transparent = _transparent;
        listener.transparentChanged();
    }

    static public void addListener(TransparentListener _listener) {
        listener = _listener;
    }
    interface TransparentListener {
        void transparentChanged();
    }
}
