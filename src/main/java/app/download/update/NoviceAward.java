package app.download.update;

/** One award of the novice award list in the config reply. */
public class NoviceAward {
    private String icon;
    private String name;

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
