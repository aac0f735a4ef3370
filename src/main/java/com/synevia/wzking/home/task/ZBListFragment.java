/*
 * Shows the ZB task list in a RecyclerView fed by a paging loader. onCreateView builds the list,
 * hands the loader itself to ZBListAdapter, refreshes the adapter after every load, starts the
 * first load and asks for the next page when the user scrolls down to the last loaded row. The
 * loader is a field of the fragment, so it outlives a recreated view; its pending request is
 * cancelled in onDestroyView.
 */
package com.synevia.wzking.home.task;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.download.update.BaseDataLoader;
import app.download.update.PostRequestDataLoader;
import app.download.update.ToastUtils;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.request.PostRequest;
import com.google.gson.Gson;
import com.synevia.wzking.R;
import com.synevia.wzking.home.task.entity.ZBTaskEntry;

import org.json.JSONObject;

import java.util.List;

/** The ZB task list, loaded page by page; scrolling to its end loads the next page. */
public class ZBListFragment extends Fragment {
    private final Loader loader = new Loader();

    /** Loads /tasks/zb_task_list pages, each a ZBTaskEntry. */
    class Loader extends PostRequestDataLoader<ZBTaskEntry.DataBean.ZbTaskDataBean.ZbTaskListBean> {
        Loader() {
            super(true, true);
            // Sets the inherited page size to 10 after the base constructor has run, so the value
            // is in place before any load starts.
            pageSize = 10;
        }

        @Override
        protected void onLoadFailed(int code, String errMsg) {
            // Every failure shows one fixed network-error toast; code and errMsg are not
            // displayed.
            ToastUtils.show(requireContext(), "网络错误，请稍后重试");
        }

        @Override
        protected PostRequest createRequest(int page, int pageSize) {
            // Page numbers and sizes go as string params; page 2 with size 10 becomes page "2" and
            // page_size "10".
            return RetrofitHttpManager.post("http://api.example/tasks/zb_task_list")
                    .params("page", String.valueOf(page)).params("page_size", String.valueOf(pageSize));
        }

        @Override
        protected List<ZBTaskEntry.DataBean.ZbTaskDataBean.ZbTaskListBean> parseList(JSONObject reply) {
            // Turns the JSONObject back into text, parses the whole reply with Gson, then walks
            // data, zb_task_data and zb_task_list. If the reply lacks one of those levels, a
            // getter here is called on null and throws.
            return new Gson().fromJson(reply.toString(), ZBTaskEntry.class).getData().getZb_task_data().getZb_task_list();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recycler = (RecyclerView) inflater.inflate(R.layout.fragment_zb_list, container, false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recycler.setLayoutManager(layoutManager);
        ZBListAdapter adapter = new ZBListAdapter(getContext(), loader);
        recycler.setAdapter(adapter);
        // All three load kinds redraw the whole list, whether the load succeeded or not.
        loader.setListener(new BaseDataLoader.LoadListener() {
            public void loadNormal(boolean success, int count, Object extra) {
                adapter.notifyDataSetChanged();
            }

            public void loadPullDown(boolean success, int count, Object extra) {
                adapter.notifyDataSetChanged();
            }

            public void loadPullUp(boolean success, int count, Object extra) {
                adapter.notifyDataSetChanged();
            }
        });
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // dy > 0 ignores upward scrolls and layout passes with dy 0. The idle check
                // prevents a second page request while one is running, and the position test waits
                // until the last visible row reaches the loader's last index.
                if (dy > 0 && loader.getLoadState() == BaseDataLoader.STATE_IDLE
                        && layoutManager.findLastVisibleItemPosition() >= loader.getLastIndex()) {
                    loader.loadPullUp(null);
                }
            }
        });
        // Runs after the listener is set, so the first page's result refreshes the adapter.
        loader.loadNormal(null);
        return recycler;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops a pending request so its reply does not update an adapter whose view is gone.
        loader.cancelRequest();
    }
}
