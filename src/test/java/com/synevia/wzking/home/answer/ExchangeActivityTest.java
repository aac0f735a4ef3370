package com.synevia.wzking.home.answer;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.download.update.TestBackend;

import com.synevia.wzking.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ExchangeActivityTest {
    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start(null);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static String text(ExchangeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void smoke() throws Exception {
        ActivityController<ExchangeActivity> controller = Robolectric.buildActivity(ExchangeActivity.class).setup();
        ExchangeActivity activity = controller.get();
        TestBackend.await(() -> !text(activity, R.id.tv_universal_count).isEmpty());
        RecyclerView rewards = activity.findViewById(R.id.recycler_reward);
        assertEquals(3, rewards.getAdapter().getItemCount());
        System.out.println("TITLE " + text(activity, R.id.tv_title));
    }
}
