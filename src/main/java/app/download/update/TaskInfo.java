package app.download.update;

/** Identifies a task; every listener of one task records into StatsRegistry.forId(getId()). */
public class TaskInfo {
    private final long id;

    public TaskInfo(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
