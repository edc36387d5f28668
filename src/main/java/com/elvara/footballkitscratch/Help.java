/*
 * Shows the static help layout in fullscreen and does nothing else.
 */
package com.elvara.footballkitscratch;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class Help  extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
    }
}
