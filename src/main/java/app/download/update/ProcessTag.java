package app.download.update;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

/** Names the process that records a statistic. */
class ProcessTag {

    /** The current process name, or the package name when the system does not list the process. */
    static String getTag(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                if (process.pid == Process.myPid()) {
                    return process.processName;
                }
            }
        }
        return context.getPackageName();
    }
}
