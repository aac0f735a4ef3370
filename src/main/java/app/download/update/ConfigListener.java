package app.download.update;

public interface ConfigListener {

}
