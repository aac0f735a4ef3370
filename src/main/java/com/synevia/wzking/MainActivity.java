package com.synevia.wzking;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.download.update.AppConfig;
import app.download.update.BoxTrackerReporter;
import app.download.update.ConfigListener;
import app.download.update.DialogHelper;
import app.download.update.PrefsHelper;

import com.liquid.box.base.AppBoxBaseActivity;
import com.synevia.wzking.home.answer.AnswerFragment;
import com.synevia.wzking.home.answer.AnswerReviewFragment;
import com.synevia.wzking.home.task.TaskMoneyActivityNew;

/**
 * The launcher: asks for the app's settings, then hosts the answer page, or its review-mode page while
 * AppConfig.reviewing is 1, and the entry to the earnings page (not in review mode). On the first start it asks
 * for the user agreement.
 */
public class MainActivity extends AppBoxBaseActivity implements ConfigListener {

    @Override
    public String getPageId() {
        return "p_main";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.tv_task_entry).setOnClickListener(v -> startActivity(new Intent(this, TaskMoneyActivityNew.class)));
        // A fresh start, or one recreated before its page was added, asks for the settings.
        if (getSupportFragmentManager().findFragmentById(R.id.layout_main_content) == null) {
            AppConfig.addListener(this);
            AppConfig.requestConfig();
        } else {
            showTaskEntry();
        }
        if (PrefsHelper.getBoolean("file_user_data", "is_first_enter", true)) {
            DialogHelper.showAgreementDialog(this, (dialog, which) -> {
                AppConfig.requestAgreement();
                BoxTrackerReporter.reportCachedEvents();
            });
        }
    }

    @Override
    public void onConfigLoaded() {
        AppConfig.removeListener(this);
        showTaskEntry();
        getSupportFragmentManager().beginTransaction().add(R.id.layout_main_content,
                AppConfig.reviewing == 1 ? new AnswerReviewFragment() : new AnswerFragment()).commitAllowingStateLoss();
    }

    private void showTaskEntry() {
        findViewById(R.id.tv_task_entry).setVisibility(AppConfig.reviewing == 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        AppConfig.removeListener(this);
        super.onDestroy();
    }
}
