/*
 * Drives the download listeners that EventListenerRegistrar puts into a ListenerRegistry by acting
 * out a task's lifecycle, then checks two things: the per-channel ChannelStats they fill, and the
 * JSON report that the config's callback receives. setUp gives each test a fresh task id and
 * registers the listeners with a callback that collects each report's data. It also stores on the
 * task the full-package and patch URIs together with one UpdatePackage. Each test calls listeners
 * by request class in a set order, then reads StatsRegistry by task id and channel name.
 */
package app.download.update;

import android.net.Uri;
import android.util.Pair;

import com.bykv.vk.openvk.preload.geckox.model.UpdatePackage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DownloadStatsTest {
    /**
     * Static, so ids keep rising across tests in the same JVM: each setUp takes the next one,
     * starting at 101, and stats keyed by an earlier test's id are never read again.
     */
    private static final AtomicLong IDS = new AtomicLong(100);

    private final ListenerRegistry registry = new ListenerRegistry();
    /**
     * Every report data object the callback was given, in the order sent; the message argument is
     * dropped, and a report is counted by the size of this list.
     */
    private final List<JSONObject> reports = new ArrayList<>();
    private final Task<Object> task = new Task<>();
    private TaskInfo info;

    @Before
    public void setUp() {
        info = new TaskInfo(IDS.incrementAndGet());
        EventListenerRegistrar.register(registry, new DownloadConfig(RuntimeEnvironment.getApplication(),
                (message, data) -> reports.add(data)));
        // Channel "skins" with package ids 7 and 8 and access key "key-1"; the asserts read these
        // exact numbers back as fullPackageId, patchId and accessKey, and expect groupName to be
        // null.
        UpdatePackage pkg = new UpdatePackage("skins", new UpdatePackage.Package(7),
                new UpdatePackage.Package(8), "key-1", "");
        // Each event class maps to the URI and package its listener reads: the full URI is
        // expected in stats.url, the patch URI in the patch fail record.
        task.putEvent(PackageDownloadEvent.class, Pair.create(Uri.parse("http://cdn.example/full.zip"), pkg));
        task.putEvent(PatchDownloadEvent.class, Pair.create(Uri.parse("http://cdn.example/patch.zip"), pkg));
    }

    @Test
    public void aTaskFillsItsChannelAndItsEndSendsTheReport() throws Exception {
        // None of the check, config or verify steps sends a report, as the isEmpty assert after
        // them shows; they only fill the channel.
        for (TaskListener listener : registry.get(CheckRequest.class)) {
            listener.onStart(task, info);
            listener.onFinish(task, info);
        }
        for (TaskListener listener : registry.get(ConfigRequest.class)) {
            listener.onStart(task, info);
            // The test expects this config error to become the patch fail record, with reason
            // "timeout", and patchSuccess to stay false.
            listener.onError(task, info, new IOException("timeout"));
        }
        registry.get(VerifyRequest.class).get(0).onFinish(task, info);
        assertTrue(reports.isEmpty());

        // A full-package success is the end that sends the single report; downloadSuccess and
        // applySuccess are then both expected true.
        for (TaskListener listener : registry.get(FullPackageRequest.class)) {
            listener.onSuccess(task, info);
        }

        ChannelStats stats = StatsRegistry.forId(info.getId()).forChannel("skins");
        assertEquals("http://cdn.example/full.zip", stats.url);
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), stats.processTag);
        assertEquals(7, stats.fullPackageId);
        assertEquals(8, stats.patchId);
        assertEquals("key-1", stats.accessKey);
        assertNull(stats.groupName);
        assertTrue(stats.downloadSuccess);
        // Only the order of the two times is checked, as both come from the clock.
        assertTrue(stats.downloadEndTime >= stats.downloadStartTime);
        assertFalse(stats.patchSuccess);
        assertTrue(stats.applySuccess);

        assertEquals(1, reports.size());
        // The report holds a channels array whose first entry is this task's only channel.
        JSONObject channel = reports.get(0).getJSONArray("channels").getJSONObject(0);
        assertEquals("skins", channel.getString("channel"));
        assertTrue(channel.getBoolean("downloadSuccess"));
        JSONObject record = channel.getJSONArray("patchFailRecords").getJSONObject(0);
        assertEquals("http://cdn.example/patch.zip", record.getString("url"));
        assertEquals("timeout", record.getString("reason"));
    }

    @Test
    public void errorAndFailureOfAPackageTaskAlsoReport() throws Exception {
        // The apply error and the status failure fill fields without reporting; the package error
        // and full-package failure that follow are expected to give two reports.
        registry.get(ApplyRequest.class).get(0).onError(task, info, new IOException("bad zip"));
        registry.get(StatusRequest.class).get(0).onFailure(task, info, new IOException("gone"));

        registry.get(PackageRequest.class).get(0).onError(task, info, new IOException("x"));
        registry.get(FullPackageRequest.class).get(0).onFailure(task, info, new IOException("y"));

        assertEquals(2, reports.size());
        // The second report carries checkError "bad zip" from the apply error, plus applySuccess
        // false and applyError "gone" from the status failure.
        JSONObject channel = reports.get(1).getJSONArray("channels").getJSONObject(0);
        assertEquals("bad zip", channel.getString("checkError"));
        assertFalse(channel.getBoolean("applySuccess"));
        assertEquals("gone", channel.getString("applyError"));
    }
}
