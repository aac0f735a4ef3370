/*
 * Shows a questionnaire built from the answer list passed in the intent, collects answers through
 * QuestionTaskListAdapter and submits them. initData creates one empty answer record per question,
 * hands both lists to the adapter, and wires the submit button, which posts only when the adapter
 * reports every question answered. A successful submit notifies AccountManager, posts
 * TaskRefreshMessageEvent so the task screen reloads, and closes this screen. The submit button's
 * background follows whether all questions are answered.
 */
package com.synevia.wzking.home.task;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.download.update.AccountManager;
import app.download.update.BoxTrackerReporter;
import app.download.update.Logger;
import app.download.update.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.gyf.immersionbar.ImmersionBar;
import com.liquid.box.BaseApplication;
import com.liquid.box.base.AppBoxBaseActivity;
import com.liquid.box.message.TaskRefreshMessageEvent;
import com.synevia.wzking.R;
import com.synevia.wzking.home.answer.entity.QuestionnaireEntity;
import com.synevia.wzking.home.task.entity.TaskEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class TaskQuestionActivity extends AppBoxBaseActivity {

    private RecyclerView questionRecycler;
    private TextView submitButton;

    @Override
    public String getPageId() {
        return "p_task_question";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        submitButton = findViewById(R.id.tv_submit);
        questionRecycler = findViewById(R.id.recyclerview_task_question);
        findViewById(R.id.btn_personal_settings_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The caller must put a serializable list of AnswerListBean under "answerList"; initData
        // iterates over it directly.
        initData((List<TaskEntity.AnswerListBean>) getIntent().getSerializableExtra("answerList"));
    }

    public void initData(List<TaskEntity.AnswerListBean> answerList) {
        // Creates one entry per question, in the same order, copying id, is_many and question and
        // starting with an empty answer list. For three questions this gives three entries, where
        // index i matches question i.
        final List<QuestionnaireEntity> selectedList = new ArrayList<>();
        for (int i = 0; i < answerList.size(); i++) {
            QuestionnaireEntity entity = new QuestionnaireEntity();
            entity.setId(answerList.get(i).getId());
            entity.setIs_many(answerList.get(i).getIs_many());
            entity.setQuestion(answerList.get(i).getQuestion());
            entity.setAnswer_list(new ArrayList<>());
            selectedList.add(entity);
        }
        // Horizontal scrolling is switched off, so the list scrolls only vertically.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        questionRecycler.setLayoutManager(linearLayoutManager);
        final QuestionTaskListAdapter adapter = new QuestionTaskListAdapter(this, answerList, selectedList);
        questionRecycler.setAdapter(adapter);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter.isAllAnswered()) {
                    // The adapter's answers are turned into a JSON string with fastjson, parsed
                    // back into a JSONArray and printed again, which gives the array text sent as
                    // answer_list.
                    String answerJson = JSONArray.parseArray(JSON.toJSONString(
                            adapter.getAnswers())).toString();
                    final HashMap<String, String> params = new HashMap<>(4);
                    params.put("source", "task");
                    params.put("answer_list", answerJson);
                    // Posts source=task together with the answers. A failed request is only
                    // logged, and the screen stays open so the user can tap submit again.
                    RetrofitHttpManager.post("http://api.example/behaviors/answer_summit")
                            .params(params)
                            .execute(new SimpleCallBack<String>() {
                                @Override
                                public void onError(ApiException e) {
                                    Logger.log("TaskQuestionActivity", e.getMessage());
                                }

                                @Override
                                public void onSuccess(String response) {
                                    try {
                                        BoxTrackerReporter.reportEvent("u_task_question_submit", null);
                                        JSONObject object = new JSONObject(response);
                                        // Only code 1 counts as accepted. The refresh event is
                                        // posted before finish, so the task screen reloads its
                                        // data. For any other code, the server's message is shown
                                        // if it is non-empty, and the screen stays open.
                                        if (object.optInt("code") == 1) {
                                            AccountManager.getInstance().onQuestionnaireSubmitted();
                                            EventBus.getDefault().post(new TaskRefreshMessageEvent());
                                            ToastUtils.show(BaseApplication.getContext(), "提交成功", Toast.LENGTH_SHORT);
                                            finish();
                                        } else {
                                            String message = object.optString("message");
                                            if (!TextUtils.isEmpty(message)) {
                                                ToastUtils.show(BaseApplication.getContext(), message, Toast.LENGTH_SHORT);
                                            }
                                        }
                                    } catch (Exception e) {
                                        // A response that is not valid JSON is logged, and the
                                        // screen stays as it was.
                                        Logger.log("TaskQuestionActivity", "error:" + e.getMessage());
                                    }
                                }
                            });
                } else {
                    // Tapping with unanswered questions shows a short toast and sends nothing.
                    Toast.makeText(TaskQuestionActivity.this, "请完成问卷后再提交", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The adapter calls this on every answer change, and the background switches between the
        // clickable and the non-clickable drawable to match isAllAnswered. Until the first change,
        // the layout's own background is shown.
        adapter.setOnAnswerChangeListener(new QuestionTaskListAdapter.OnAnswerChangeListener() {
            @Override
            public void onAnswerChanged(int position) {
                if (adapter.isAllAnswered()) {
                    submitButton.setBackgroundResource(R.drawable.continue_task_answer_click);
                } else {
                    submitButton.setBackgroundResource(R.drawable.continue_task_answer_no_click);
                }
            }
        });
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this).statusBarColor(R.color.setting_title_bg).statusBarDarkFont(true).fitsSystemWindows(true).init();
    }
}
