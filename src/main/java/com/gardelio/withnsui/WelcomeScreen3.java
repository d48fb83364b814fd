/*
 * Third welcome screen: it sets a Membership Overview action bar with -1 for both icon arguments
 * and shows "With INC" with INC in bold. moveToLogin opens LoginActivity, and both icon callbacks
 * do nothing.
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

public class WelcomeScreen3 extends ActionBarClass {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBar(-1,-1,"Membership Overview");
        setContentView(R.layout.welcome_screen3);
        Spannable heading = new SpannableString("With INC");


        heading.setSpan(new StyleSpan(Typeface.BOLD), 5, 8, 0);

        TextView headingView = (TextView) findViewById(R.id.mwithINC);
        headingView.setText(heading);

    }

    public void moveToLogin(View view )
    {
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void OnLeftIclconClick(View view) {

    }

    @Override
    public void OnRightIconClick(View view) {

    }
}
