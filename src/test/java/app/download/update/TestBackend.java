package app.download.update;

import com.appbox.backend.BackendServer;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.google.gson.JsonElement;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/** The backend stand-in on this machine for a test, recording the paths it was asked for. */
public class TestBackend extends BackendServer {
    public final List<String> paths = Collections.synchronizedList(new ArrayList<>());

    public TestBackend(Path data) throws IOException {
        super(data);
    }

    /** Starts on the shipped data file, or on the given JSON text, and points api.base at it. */
    public static TestBackend start(String json) throws IOException {
        Path data = Paths.get("stubs/backend-data.json");
        if (json != null) {
            data = Files.createTempFile("backend", ".json");
            Files.write(data, json.getBytes(StandardCharsets.UTF_8));
        }
        TestBackend backend = new TestBackend(data);
        System.setProperty(RetrofitHttpManager.API_BASE, backend.start());
        return backend;
    }

    @Override
    protected JsonElement reply(String path, Map<String, String> form) {
        paths.add(path);
        return super.reply(path, form);
    }

    /** How many times the path was asked for; holds the list's lock while the backend's threads add to it. */
    public int requests(String path) {
        synchronized (paths) {
            return (int) paths.stream().filter(path::equals).count();
        }
    }

    /** Runs the main looper until the condition holds (replies arrive there), failing after ten seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
