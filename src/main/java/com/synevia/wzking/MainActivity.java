package com.synevia.wzking;

import android.os.Bundle;

import com.liquid.box.base.AppBoxBaseActivity;
import com.synevia.wzking.home.answer.AnswerFragment;

/** The launcher: hosts the answer page. */
public class MainActivity extends AppBoxBaseActivity {

    @Override
    public String getPageId() {
        return "p_main";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.layout_main_content, new AnswerFragment()).commit();
        }
    }
}
