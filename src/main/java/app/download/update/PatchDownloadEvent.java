package app.download.update;

/** Key of a task's event: the Pair of download Uri and UpdatePackage of the patch download. */
class PatchDownloadEvent {
}
