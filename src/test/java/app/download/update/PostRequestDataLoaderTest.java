/*
 * Runs PostRequestDataLoader against a local backend that pages a /list endpoint. It checks which
 * pages the loader asks for, how replies merge into its data, which listener callback reports each
 * load, and the load state. setUp starts the backend and points RetrofitHttpManager's api.base
 * property at it. Replies arrive on the main looper, so each load waits in TestBackend.await until
 * a new report appears. Loader records every requested page and every report into the test's
 * lists.
 */
package app.download.update;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.request.PostRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PostRequestDataLoaderTest {
    private PagedBackend backend;
    private final List<String> reports = new ArrayList<>();
    private final List<String> requestedPages = new ArrayList<>();
    private String failure;

    /** Answers /list with two items on pages 1 and 2 and none after; /broken is unknown (404). */
    static class PagedBackend extends TestBackend {
        PagedBackend() throws IOException {
            super(Paths.get("stubs/backend-data.json"));
        }

        @Override
        protected JsonElement reply(String path, Map<String, String> form) {
            // The parent call records the path in paths; any path other than /list then gets null,
            // which the /broken test sees as code 404.
            super.reply(path, form);
            if (!path.equals("/list")) {
                return null;
            }
            int page = Integer.parseInt(form.get("page"));
            // Page 1 gives p1a and p1b, page 2 gives p2a and p2b, and page 3 or later an empty
            // data array, each wrapped with code 1.
            String items = page > 2 ? "" : "\"p" + page + "a\", \"p" + page + "b\"";
            return JsonParser.parseString("{\"code\": 1, \"data\": [" + items + "]}");
        }
    }

    private class Loader extends PostRequestDataLoader<String> {
        String path = "/list";

        /**
         * The first super argument is true in every test; replaceOnRefresh decides what a
         * pull-down does, as the first two tests show.
         */
        Loader(boolean replaceOnRefresh) {
            super(true, replaceOnRefresh);
            setListener(new LoadListener() {
                public void loadNormal(boolean success, int count, Object extra) {
                    reports.add("normal " + success + " " + count);
                }

                public void loadPullDown(boolean success, int count, Object extra) {
                    reports.add("down " + success + " " + count);
                }

                public void loadPullUp(boolean success, int count, Object extra) {
                    reports.add("up " + success + " " + count);
                }
            });
        }

        @Override
        protected void onLoadFailed(int code, String errMsg) {
            // Keeps only the code, as text, so the test can compare it with "404".
            failure = code + "";
        }

        @Override
        protected PostRequest createRequest(int page, int pageSize) {
            // Recorded as page/pageSize, e.g. "1/20", so tests see both the page number and the
            // page size of 20 the loader chose.
            requestedPages.add(page + "/" + pageSize);
            return RetrofitHttpManager.post("http://api.example" + path).params("page", page + "");
        }

        @Override
        protected List<String> parseList(JSONObject reply) {
            // Expects a data array; each element becomes a string, in reply order.
            JSONArray array = reply.optJSONArray("data");
            List<String> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
            return list;
        }
    }

    @Before
    public void setUp() throws IOException {
        backend = new PagedBackend();
        System.setProperty(RetrofitHttpManager.API_BASE, backend.start());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void load(Runnable load) throws InterruptedException {
        // The count is taken before the call, so the wait ends on this load's own report and not
        // on an earlier one.
        int before = reports.size();
        load.run();
        TestBackend.await(() -> reports.size() > before);
    }

    @Test
    public void pagesAreNumberedAndMerged() throws Exception {
        Loader loader = new Loader(false);

        loader.loadNormal(null);
        // Still LOADING right after the call, because the reply can only be delivered once await
        // runs the main looper.
        assertEquals(BaseDataLoader.STATE_LOADING, loader.getLoadState());
        TestBackend.await(() -> reports.size() == 1);
        assertEquals(BaseDataLoader.STATE_IDLE, loader.getLoadState());
        load(() -> loader.loadPullUp(null));
        load(() -> loader.loadPullUp(null));
        // Without replaceOnRefresh a pull-down asks for the next page and puts it in front.
        load(() -> loader.loadPullDown(null));

        // Normal loads page 1 and the two pull-ups load pages 2 and 3; page 3 came back empty, so
        // the pull-down asks for page 3 again and adds nothing in front.
        assertEquals(Arrays.asList("1/20", "2/20", "3/20", "3/20"), requestedPages);
        assertEquals(Arrays.asList("normal true 2", "up true 2", "up true 0", "down true 0"), reports);
        assertEquals(Arrays.asList("p1a", "p1b", "p2a", "p2b"), loader.getData());
        // Index 3 is the position of the fourth item, p2b.
        assertEquals(3, loader.getLastIndex());
    }

    @Test
    public void pullDownWithReplaceStartsAgainFromTheFirstPage() throws Exception {
        Loader loader = new Loader(true);

        load(() -> loader.loadNormal(null));
        load(() -> loader.loadPullUp(null));
        load(() -> loader.loadPullDown(null));
        load(() -> loader.loadPullUp(null));

        // With replaceOnRefresh the pull-down restarts at page 1 and replaces the data, so the
        // next pull-up asks for page 2 and the list ends with four items, not eight.
        assertEquals(Arrays.asList("1/20", "2/20", "1/20", "2/20"), requestedPages);
        assertEquals(Arrays.asList("p1a", "p1b", "p2a", "p2b"), loader.getData());
    }

    @Test
    public void anErrorIsReportedAndCallsOnLoadFailed() throws Exception {
        Loader loader = new Loader(false);
        loader.path = "/broken";

        load(() -> loader.loadNormal(null));
        // A failed normal load leaves the state FAILED; after the following failed pull-up it is
        // expected to be IDLE.
        assertEquals(BaseDataLoader.STATE_FAILED, loader.getLoadState());
        load(() -> loader.loadPullUp(null));

        assertEquals(Arrays.asList("normal false 0", "up false 0"), reports);
        assertEquals("404", failure);
        assertEquals(BaseDataLoader.STATE_IDLE, loader.getLoadState());
        assertTrue(loader.isEmpty(null));
    }

    @Test
    public void cancelRequestDropsTheReply() throws Exception {
        Loader loader = new Loader(false);

        // The cancel comes right after sending, yet the request still reaches the backend; the
        // test waits for the path, then sleeps and runs the looper so a late reply would get its
        // chance to be delivered.
        loader.loadNormal(null);
        loader.cancelRequest();
        TestBackend.await(() -> backend.paths.contains("/list"));
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();

        // A disposed request, no report and no data together show the reply was dropped.
        assertTrue(loader.disposable.isDisposed());
        assertTrue(reports.isEmpty());
        assertTrue(loader.getData().isEmpty());
    }
}
