package app.download.update;

/** One step of a resource update, the key under which EventListenerRegistrar attaches its listeners. */
class ProgressRequest {
}
