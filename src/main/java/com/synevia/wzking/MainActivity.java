package com.synevia.wzking;

import android.content.Intent;
import android.os.Bundle;

import app.download.update.AppConfig;

import com.liquid.box.base.AppBoxBaseActivity;
import com.synevia.wzking.home.answer.AnswerFragment;
import com.synevia.wzking.home.answer.AnswerReviewFragment;
import com.synevia.wzking.home.task.TaskMoneyActivityNew;

/**
 * The launcher: hosts the answer page, or its review-mode page while AppConfig.reviewing is 1, and the entry to
 * the earnings page.
 */
public class MainActivity extends AppBoxBaseActivity {

    @Override
    public String getPageId() {
        return "p_main";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.tv_task_entry).setOnClickListener(v -> startActivity(new Intent(this, TaskMoneyActivityNew.class)));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.layout_main_content,
                    AppConfig.reviewing == 1 ? new AnswerReviewFragment() : new AnswerFragment()).commit();
        }
    }
}
