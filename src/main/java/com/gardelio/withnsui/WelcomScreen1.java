/*
 * First welcome screen: it sets a Welcome action bar with -1 for both icon arguments, shows its
 * layout and builds a heading with INC in bold. moveToScreen2 opens WelcomeScreen2, and both icon
 * callbacks do nothing.
 */
package com.gardelio.withnsui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;

public class WelcomScreen1 extends ActionBarClass {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(-1,-1,"Welcome");
        setContentView(R.layout.welcome_screen1);
        Spannable heading = new SpannableString("\n With INC is your connect to the Indian National Congress.");


        // Offsets 6 to 10 cover " INC", since the text starts with a newline and a space.
        heading.setSpan(new StyleSpan(Typeface.BOLD), 6, 10, 0);

    }

    @Override
    public void OnLeftIclconClick(View view) {

    }

    @Override
    public void OnRightIconClick(View view) {

    }

    /**
     * The intent uses the application context, and the View argument is not read.
     */
    public void moveToScreen2(View view )
    {
        Intent intent = new Intent(getApplicationContext(), WelcomeScreen2.class);
        startActivity(intent);
    }
}
