/*
 * Runs paged POST list loads: subclasses build the request for a page and parse a reply into
 * items, while this class tracks the next page, the load state and the merged data. Each load
 * cancels the previous request and reports the outcome to listener by load type. It then merges
 * the new items and calls onLoadComplete. A reply that is not valid JSON is handled as an error
 * with code -1.
 */
package app.download.update;

import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.appbox.retrofithttp.request.PostRequest;

import io.reactivex.disposables.Disposable;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PostRequestDataLoader<T> extends BaseDataLoader<T> {
    /**
     * In practice this is the next page to request; it advances by one after each non-empty
     * successful load.
     */
    private int page = 1; // 当前页, 从1开始

    protected Disposable disposable;

    PostRequest request;

    public PostRequestDataLoader(boolean enablePaging, boolean replaceOnRefresh) {
        this.enablePaging = enablePaging;
        this.replaceOnRefresh = replaceOnRefresh;
    }

    public PostRequestDataLoader(boolean enablePaging) {
        this(enablePaging, true);
    }

    @Override
    public void loadNormal(Object param) {
        loadPage(1);
    }

    @Override
    public void loadPullDown(Object param) {
        loadPage(2);
    }

    @Override
    public void loadPullUp(Object param) {
        loadPage(3);
    }

    @Override
    public void cancelRequest() {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    // type: 1 = 普通加载, 2 = 下拉刷新, 3 = 上拉加载
    private void loadPage(final int type) {
        setLoadState(STATE_LOADING);

        // Normal loads always restart at page 1, and a pull-down restarts only when refresh
        // replaces the data. Without replaceOnRefresh, a pull-down requests the current page again
        // and prepends what it gets.
        if ((replaceOnRefresh && type == 2)
                || type == 1) {
            page = 1;
        }

        int toLoadPage = page;

        Logger.log("PostRequestDataLoaderImp", "   page=" + toLoadPage);

        // Disposing the earlier request first keeps only the latest one subscribed.
        if (disposable != null) {
            disposable.dispose();
        }

        request = createRequest(toLoadPage, pageSize);
        if (request == null) {
            throw new RuntimeException("baseRequest is null");
        }
        disposable = request.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                if (type == 1) {
                    setLoadState(STATE_FAILED);
                    listener.loadNormal(false, 0, null);
                } else if (type == 2) {
                    setLoadState(STATE_IDLE);
                    listener.loadPullDown(false, 0, null);
                } else if (type == 3) {
                    setLoadState(STATE_IDLE);
                    listener.loadPullUp(false, 0, null);
                }

                // onLoadFailed runs after the listener for every load type, including for the -1
                // code from a bad JSON reply.
                onLoadFailed(e.getCode(), e.getMessage());
            }

            @Override
            public void onSuccess(String response) {
                setLoadState(STATE_IDLE);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                    onError(new ApiException(-1, e.getMessage()));
                    return;
                }

                List<T> morePage = parseList(jsonObject);

                int addSize = morePage == null ? 0 : morePage.size();

                // Example with 20-item pages: a normal load returning 20 sets page to 2, and a
                // pull-up returning 20 moves it to 3. A pull-up returning nothing leaves it at 3,
                // so the next pull-up asks for page 3 again.
                if (type == 1) {
                    listener.loadNormal(true, addSize, null);
                    if (addSize > 0) {
                        page += 1;
                    }
                } else if (type == 2) {
                    listener.loadPullDown(true, addSize, null);
                    if (replaceOnRefresh && addSize > 0) {
                        page += 1;
                    }
                } else if (type == 3) {
                    listener.loadPullUp(true, addSize, null);
                    if (addSize > 0) {
                        page += 1;
                    }
                }

                // The listener has already been told, so at that moment data does not yet hold the
                // new items. onLoadComplete then gets both the new count and the merged total.
                data = mergeData(morePage, type);

                onLoadComplete(type, morePage == null ? 0 : morePage.size(),
                        data == null ? 0 : data.size());
            }
        });

    }

    @Override
    public boolean isEmpty(Object param) {
        return data == null || data.size() == 0;
    }

    /**
     * 将新获取到的数据添加到已有的数据集合中,根据需要可重写
     *
     * @param newData 新获取到的数据
     * @param type    刷新数据的类型
     * @return 当前的数据集合
     */
    protected List<T> mergeData(List<T> newData, int type) {
        // A null or empty page keeps the current list. Pull-down without replace inserts at the
        // front and pull-up appends, both on the existing list, so both expect an earlier load to
        // have set data.
        if (newData == null || newData.size() == 0) {
            return data;
        }

        if (type == 1) {
            data = newData;
        } else if (type == 2) {
            if (replaceOnRefresh) {
                data = newData;
            } else {
                data.addAll(0, newData);
            }
        } else if (type == 3) {
            data.addAll(newData);
        }
        return data;
    }

    /**
     * @param code   错误码
     * @param errMsg 错误消息
     */
    protected abstract void onLoadFailed(int code, String errMsg);

    protected abstract PostRequest createRequest(int page, int pageSize);

    protected abstract List<T> parseList(JSONObject reply);
}
