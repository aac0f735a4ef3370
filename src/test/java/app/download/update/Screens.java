package app.download.update;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

/** What the page tests do on screen: a fresh session, dialogs, list rows. */
public class Screens {

    /**
     * A returning user (agreed, novice awards seen), signed out, no click remembered: the debounce and the account
     * live for the process, each test's app not.
     */
    public static void newSession() throws Exception {
        PrefsHelper.putBoolean("file_user_data", "is_first_enter", false);
        PrefsHelper.putBoolean("file_user_data", "is_first_enter_home", false);
        set(ClickUtils.class, null, "lastViewId", 0);
        set(ClickUtils.class, null, "lastAnyClickTime", -10_000L);
        set(AccountManager.class, AccountManager.getInstance(), "loggedIn", false);
    }

    public static void set(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static String title(Dialog dialog) {
        TextView title = dialog == null ? null : dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        return title == null ? "" : title.getText().toString();
    }

    public static String message(Dialog dialog) {
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    /** Presses a button of the latest dialog; its listener runs on the main looper. */
    public static void press(int button) {
        ((AlertDialog) dialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Destroys and builds again the view of the page in the container; the page itself lives on. */
    public static void rebuildView(FragmentActivity activity, int containerId) {
        FragmentManager fragments = activity.getSupportFragmentManager();
        Fragment page = fragments.findFragmentById(containerId);
        fragments.beginTransaction().detach(page).commitNow();
        fragments.beginTransaction().attach(page).commitNow();
    }

    /** The row at position, after laying the list out tall enough to hold it. */
    public static View row(View root, int recyclerId, int position) {
        RecyclerView recycler = root.findViewById(recyclerId);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        recycler.layout(0, 0, 1000, 5000);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }
}
