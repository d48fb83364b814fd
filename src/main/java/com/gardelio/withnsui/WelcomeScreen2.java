package com.gardelio.withnsui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Second welcome page; bolds "INC" in the heading and moves on to the third page.
 */
public class WelcomeScreen2 extends ActionBarClass {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(-1,-1,"Overview");
        setContentView(R.layout.welcome_screen2);
        Spannable gh = new SpannableString("With INC allows you to");


        // Offsets 5 to 8 cover "INC" in "With INC allows you to".
        gh.setSpan(new StyleSpan(1), 5, 8, 0);

        TextView tt = (TextView) findViewById(R.id.welcome_screen2_bold_text_bold);
        tt.setText(gh);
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
