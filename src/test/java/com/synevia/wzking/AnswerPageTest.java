package com.synevia.wzking;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.download.update.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AnswerPageTest {
    private TestBackend backend;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        backend = TestBackend.start(null);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        backend.stop();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void smoke() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        TestBackend.await(() -> !text(R.id.tv_question_title).isEmpty());
        System.out.println("TITLE " + text(R.id.tv_question_title) + " level " + text(R.id.tv_music_level));
        RecyclerView answers = activity.findViewById(R.id.recycler_question);
        assertEquals(3, answers.getAdapter().getItemCount());
    }
}
