package app.download.update;

import java.util.ArrayList;
import java.util.List;

/** A paged list loader: normal load, pull-down refresh and pull-up more, its data, load state and listener. */
public abstract class BaseDataLoader<T> implements DataLoader<T> {
    /** Load states: 1 idle (loaded), 2 the normal load failed, 3 loading. */
    public static final int STATE_IDLE = 1;
    public static final int STATE_FAILED = 2;
    public static final int STATE_LOADING = 3;

    protected boolean enablePaging;
    protected boolean replaceOnRefresh;
    protected int pageSize = 20;
    protected List<T> data = new ArrayList<>();
    protected LoadListener listener;
    private int loadState = STATE_IDLE;

    /** Told the outcome of each load: whether it worked and how many items it brought. */
    public interface LoadListener {
        void loadNormal(boolean success, int count, Object extra);

        void loadPullDown(boolean success, int count, Object extra);

        void loadPullUp(boolean success, int count, Object extra);
    }

    public void setListener(LoadListener listener) {
        this.listener = listener;
    }

    public abstract void loadNormal(Object param);

    public abstract void loadPullDown(Object param);

    public abstract void loadPullUp(Object param);

    public abstract void cancelRequest();

    public abstract boolean isEmpty(Object param);

    protected void setLoadState(int loadState) {
        this.loadState = loadState;
    }

    public int getLoadState() {
        return loadState;
    }

    /** Called after each successful load with the new and the total item count; subclasses may react. */
    protected void onLoadComplete(int type, int newCount, int totalCount) {
    }

    @Override
    public List<T> getData() {
        return data;
    }

    @Override
    public int getLastIndex() {
        return data == null ? -1 : data.size() - 1;
    }
}
