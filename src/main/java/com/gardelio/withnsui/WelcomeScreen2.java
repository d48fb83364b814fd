/*
 * Second welcome screen: it sets an Overview action bar with -1 for both icon arguments and shows
 * a heading with INC in bold. moveToScreen3 opens the next screen, and both icon callbacks do
 * nothing.
 */
package com.gardelio.withnsui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

public class WelcomeScreen2 extends ActionBarClass {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(-1,-1,"Overview");
        setContentView(R.layout.welcome_screen2);
        Spannable heading = new SpannableString("With INC allows you to");


        // In "With INC allows you to", W is at offset 0 and the space at 4, so offsets 5 to 8
        // cover exactly "INC".
        heading.setSpan(new StyleSpan(Typeface.BOLD), 5, 8, 0);

        TextView headingView = (TextView) findViewById(R.id.welcome_screen2_bold_text_bold);
        headingView.setText(heading);
    }

    public void moveToScreen3(View view )
    {
        Intent intent = new Intent(getApplicationContext(), WelcomeScreen3.class);
        startActivity(intent);
    }


    @Override
    public void OnLeftIclconClick(View view) {

    }

    @Override
    public void OnRightIconClick(View view) {

    }

}
