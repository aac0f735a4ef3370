package app.download.update;

import java.util.List;

/** The data behind a list: what a list adapter reads. */
public interface DataLoader<T> {

    List<T> getData();

    int getLastIndex();
}
