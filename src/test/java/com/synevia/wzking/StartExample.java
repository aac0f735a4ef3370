package com.synevia.wzking;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.download.update.Screens;
import app.download.update.TestBackend;

import com.appbox.backend.BackendServer;
import com.appbox.retrofithttp.RetrofitHttpManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;
import java.nio.file.Paths;

/**
 * The start, with Robolectric as the host: starts the backend stand-in, points api.base at it before the app
 * starts, launches MainActivity, waits for the page, prints the texts on screen and draws the screen to
 * target/answer-page.png.
 * Run with the README's start command (surefire leaves it out of the tests).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class StartExample {
    private static TestBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new TestBackend(Paths.get(System.getProperty(BackendServer.DATA, "stubs/backend-data.json")));
        System.setProperty(RetrofitHttpManager.API_BASE, backend.start());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void start() throws Exception {
        // The host has no audio: every stream plays silently for a minute.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A first start asks for the user agreement first; the example agrees.
        AlertDialog agreement = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
        System.out.println("dialog: " + Screens.title(agreement) + " -> 同意");
        agreement.getButton(Dialog.BUTTON_POSITIVE).performClick();
        TestBackend.await(() -> activity.findViewById(R.id.tv_question_title) != null
                && (text(activity, R.id.tv_question_title).length() > 0 || text(activity, R.id.tv_end_text).length() > 0));
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();

        View root = activity.getWindow().getDecorView();
        printTexts(root);
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/answer-page.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/answer-page.png");
    }

    private static CharSequence text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText();
    }

    /** Prints the texts on screen; view animations are ended first, as a drawing outside the window's own. */
    private static void printTexts(View view) {
        view.clearAnimation();
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).setLayoutAnimation(null);
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
