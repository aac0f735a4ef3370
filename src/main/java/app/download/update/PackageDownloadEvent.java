package app.download.update;

/** Key of a task's event: the Pair of download Uri and UpdatePackage of the full-package download. */
class PackageDownloadEvent {
}
