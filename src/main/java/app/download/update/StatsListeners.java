/*
 * Builds task listeners that record per-channel outcomes for download, patch, install, verify,
 * unzip, check, extra and apply into a StatsRegistry shared by task id. A separate listener hands
 * that registry to StatsReporter. Each recording callback first calls the superclass, then looks
 * up the registry with StatsRegistry.forId(info.getId()) and the ChannelStats for the channel of
 * the UpdatePackage in the task's event. As a result, listeners on different tasks with the same
 * id write into one object. Times come from SystemClock.uptimeMillis, so end minus start gives a
 * duration, and the reporter sends whatever the other listeners wrote by the time its callback
 * runs.
 */
package app.download.update;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.bykv.vk.openvk.preload.geckox.model.UpdatePackage;
import com.bykv.vk.openvk.preload.geckox.statistic.model.StatisticModel;

/**
 * Factories only: each call returns a new anonymous TaskListener, so registering one factory for
 * several request classes gives each class its own instance.
 */
class StatsListeners {

    /**
     * Sends the registry for the task id to StatsReporter on success, error and failure alike; it
     * writes no stats itself and leaves onStart and onFinish to the base class.
     */
    static TaskListener createTaskListener(final DownloadConfig config) {
        return new TaskListener() {
            @Override
            public <T> void onSuccess(Task<T> task, TaskInfo info) {
                super.onSuccess(task, info);
                // forId creates an empty registry if none exists yet for this id, so a report can
                // go out with no channels recorded.
                final StatsRegistry registry = StatsRegistry.forId(info.getId());
                StatsReporter.report(config, registry);
            }

            @Override
            public <T> void onError(Task<T> task, TaskInfo info, Throwable error) {
                super.onError(task, info, error);
                final StatsRegistry registry = StatsRegistry.forId(info.getId());
                // An error report sends the same registry as a success; the outcome is read from
                // the per-channel flags other listeners set, not from this callback.
                StatsReporter.report(config, registry);
            }

            @Override
            public <T> void onFailure(Task<T> task, TaskInfo info, Throwable error) {
                super.onFailure(task, info, error);
                final StatsRegistry registry = StatsRegistry.forId(info.getId());
                // A task that reaches both onError and onFailure sends the registry twice.
                StatsReporter.report(config, registry);
            }
        };
    }

    /**
     * Records the full-package download for a channel: onStart fills identity fields and the start
     * time, onFinish marks success, and onError marks failure and appends the URL and message to
     * downloadFailRecords.
     */
    static TaskListener createPackageDownloadListener(final Context context) {
        return new TaskListener() {
            @Override
            public <T> void onStart(Task<T> task, TaskInfo info) {
                // The base implementation runs before any stats are written, in every callback of
                // this file.
                super.onStart(task, info);
                final StatsRegistry registry = StatsRegistry.forId(info.getId());
                // The event is read as a Pair whose first element is the download URI and whose
                // second is the UpdatePackage; the cast is unchecked, so the compiler does not
                // verify the event type.
                @SuppressWarnings("unchecked") final Pair<Uri, UpdatePackage> event =
                        task.getEvent(PackageDownloadEvent.class);
                // forChannel creates the ChannelStats on first use, so onFinish and onError reach
                // the same object again through the channel name.
                final ChannelStats stats = registry.forChannel(event.second.getChannel());
                stats.url = event.first.toString();
                stats.processTag = ProcessTag.getTag(context);
                // Uptime in milliseconds: with a start of 1000 and onFinish at 1450, the download
                // took 450 ms.
                stats.downloadStartTime = SystemClock.uptimeMillis();
                // fullPackageId and channel are overwritten on every start, so a restarted
                // download keeps the latest values.
                stats.fullPackageId = event.second.getFullPackage().getId();
                stats.channel = event.second.getChannel();
                // Access key and group name are written only when non-empty, so an empty value
                // never overwrites one stored earlier.
                if (!TextUtils.isEmpty(event.second.getAccessKey()))
                    stats.accessKey = event.second.getAccessKey();
                if (!TextUtils.isEmpty(event.second.getGroupName()))
                    stats.groupName = event.second.getGroupName();
            }

            @Override
            public <T> void onFinish(Task<T> task, TaskInfo info) {
                super.onFinish(task, info);
                final StatsRegistry registry = StatsRegistry.forId(info.getId());
                @SuppressWarnings("unchecked") final Pair<Uri, UpdatePackage> event =
                        task.getEvent(PackageDownloadEvent.class);
                final ChannelStats stats = registry.forChannel(event.second.getChannel());
                // Failure records from earlier errors are kept when a later attempt succeeds; only
                // the flag and end time change.
                stats.downloadSuccess = true;
                stats.downloadEndTime = SystemClock.uptimeMillis();
            }

            @Override
            public <T> void onError(Task<T> task, TaskInfo info, Throwable error) {
                super.onError(task, info, error);
                final StatsRegistry registry = StatsRegistry.forId(info.getId());
                @SuppressWarnings("unchecked") final Pair<Uri, UpdatePackage> event =
                        task.getEvent(PackageDownloadEvent.class);
                final ChannelStats stats = registry.forChannel(event.second.getChannel());
                final String url = event.first.toString();
                stats.downloadSuccess = false;
                stats.downloadEndTime = SystemClock.uptimeMillis();
                // Each error adds one record, so repeated errors on the same channel accumulate
                // rather than replace; error.getMessage() may be null and is stored as given.
                stats.downloadFailRecords.add(new StatisticModel.PackageStatisticModel.DownloadFailRecords(url
                        , error.getMessage()));
            }
        };
    }

    /**
     * Same pattern as the package download listener but for the patch: URL, timing and outcome go
     * into the patch fields, and onStart stores both the patch id and the full package id.
     */
    static TaskListener createPatchDownloadListener(final Context context) {
        return new TaskListener() {
            @Override
            public <T> void onStart(Task<T> task, TaskInfo info) {
                super.onStart(task, info);
                final StatsRegistry registry = StatsRegistry.forId(info.getId());
                @SuppressWarnings("unchecked") final Pair<Uri, UpdatePackage> event =
                        task.getEvent(PatchDownloadEvent.class);
                final ChannelStats stats = registry.forChannel(event.second.getChannel());
                stats.patchUrl = event.first.toString();
                stats.processTag = ProcessTag.getTag(context);
                // patchStartTime and patchEndTime give the patch duration the same way the
                // download times do.
                stats.patchStartTime = SystemClock.uptimeMillis();
                stats.patchId = event.second.getPatch().getId();
                stats.fullPackageId = event.second.getFullPackage().getId();
                stats.channel = event.second.getChannel();
            }

            @Override
            public <T> void onFinish(Task<T> task, TaskInfo info) {
                super.onFinish(task, info);
                final StatsRegistry registry = StatsRegistry.forId(info.getId());
                @SuppressWarnings("unchecked") final Pair<Uri, UpdatePackage> event =
                        task.getEvent(PatchDownloadEvent.class);
                final ChannelStats stats = registry.forChannel(event.second.getChannel());
                stats.patchSuccess = true;
                stats.patchEndTime = SystemClock.uptimeMillis();
            }

            @Override
            public <T> void onError(Task<T> task, TaskInfo info, Throwable error) {
                super.onError(task, info, error);
                final StatsRegistry registry = StatsRegistry.forId(info.getId());
                @SuppressWarnings("unchecked") final Pair<Uri, UpdatePackage> event =
                        task.getEvent(PatchDownloadEvent.class);
                final ChannelStats stats = registry.forChannel(event.second.getChannel());
                final String url = event.first.toString();
                stats.patchSuccess = false;
                stats.patchEndTime = SystemClock.uptimeMillis();
                // Patch failures go to patchFailRecords, kept apart from the full-package
                // downloadFailRecords.
                stats.patchFailRecords.add(new StatisticModel.PackageStatisticModel.DownloadFailRecords(url,
                        error.getMessage()));
            }
        };
    }

    /**
     * Marks the install result for the channel of the task's PatchDownloadEvent; onError also
     * stamps installEndTime and keeps the error message, while onFinish sets only the success
     * flag.
     */
    static TaskListener createInstallListener() {
        return new TaskListener() {
            @Override
            public <T> void onFinish(Task<T> task, TaskInfo info) {
                super.onFinish(task, info);
                final StatsRegistry registry = StatsRegistry.forId(info.getId());
                @SuppressWarnings("unchecked") final Pair<Uri, UpdatePackage> event =
                        task.getEvent(PatchDownloadEvent.class);
                final ChannelStats stats = registry.forChannel(event.second.getChannel());
                stats.installSuccess = true;
            }

            @Override
            public <T> void onError(Task<T> task, TaskInfo info, Throwable error) {
                super.onError(task, info, error);
                final StatsRegistry registry = StatsRegistry.forId(info.getId());
                @SuppressWarnings("unchecked") final Pair<Uri, UpdatePackage> event =
                        task.getEvent(PatchDownloadEvent.class);
                final ChannelStats stats = registry.forChannel(event.second.getChannel());
                stats.installSuccess = false;
                stats.installEndTime = SystemClock.uptimeMillis();
                // A later onFinish sets installSuccess back to true but leaves this message in
                // installError.
                stats.installError = error.getMessage();
            }
        };
    }

    /**
     * Verify and unzip both write verifyOrUnzipSuccess and verifyOrUnzipError, so whichever
     * callback runs last decides the shared flag; only the end times are kept apart, in
     * verifyEndTime and unzipEndTime.
     */
    static TaskListener createVerifyListener() {
        return new TaskListener() {
            @Override
            public <T> void onFinish(Task<T> task, TaskInfo info) {
                super.onFinish(task, info);
                final StatsRegistry registry = StatsRegistry.forId(info.getId());
                @SuppressWarnings("unchecked") final Pair<Uri, UpdatePackage> event =
                        task.getEvent(PatchDownloadEvent.class);
                final ChannelStats stats = registry.forChannel(event.second.getChannel());
                stats.verifyOrUnzipSuccess = true;
                // For example, verify finishing at 2000 and unzip failing at 2100 leaves
                // verifyOrUnzipSuccess false with both end times set.
                stats.verifyEndTime = SystemClock.uptimeMillis();
            }

            @Override
            public <T> void onError(Task<T> task, TaskInfo info, Throwable error) {
                super.onError(task, info, error);
                final StatsRegistry registry = StatsRegistry.forId(info.getId());
                @SuppressWarnings("unchecked") final Pair<Uri, UpdatePackage> event =
                        task.getEvent(PatchDownloadEvent.class);
                final ChannelStats stats = registry.forChannel(event.second.getChannel());
                stats.verifyOrUnzipSuccess = false;
                stats.verifyEndTime = SystemClock.uptimeMillis();
                stats.verifyOrUnzipError = error.getMessage();
            }
        };
    }

    /**
     * Unzip outcome: same shared success flag and error field as the verify listener, with its own
     * unzipEndTime.
     */
    static TaskListener createUnzipListener() {
        return new TaskListener() {
            @Override
            public <T> void onFinish(Task<T> task, TaskInfo info) {
                super.onFinish(task, info);
                final StatsRegistry registry = StatsRegistry.forId(info.getId());
                @SuppressWarnings("unchecked") final Pair<Uri, UpdatePackage> event =
                        task.getEvent(PatchDownloadEvent.class);
                final ChannelStats stats = registry.forChannel(event.second.getChannel());
                stats.verifyOrUnzipSuccess = true;
                stats.unzipEndTime = SystemClock.uptimeMillis();
            }

            @Override
            public <T> void onError(Task<T> task, TaskInfo info, Throwable error) {
                super.onError(task, info, error);
                final StatsRegistry registry = StatsRegistry.forId(info.getId());
                @SuppressWarnings("unchecked") final Pair<Uri, UpdatePackage> event =
                        task.getEvent(PatchDownloadEvent.class);
                final ChannelStats stats = registry.forChannel(event.second.getChannel());
                stats.verifyOrUnzipSuccess = false;
                stats.unzipEndTime = SystemClock.uptimeMillis();
                stats.verifyOrUnzipError = error.getMessage();
            }
        };
    }

    /**
     * Records the check step, keyed by the channel in the task's PackageDownloadEvent.
     */
    static TaskListener createCheckListener() {
        return new TaskListener() {
            @Override
            public <T> void onFinish(Task<T> task, TaskInfo info) {
                super.onFinish(task, info);
                final StatsRegistry registry = StatsRegistry.forId(info.getId());
                @SuppressWarnings("unchecked") final Pair<Uri, UpdatePackage> event =
                        task.getEvent(PackageDownloadEvent.class);
                final ChannelStats stats = registry.forChannel(event.second.getChannel());
                stats.checkSuccess = true;
                stats.checkEndTime = SystemClock.uptimeMillis();
            }

            @Override
            public <T> void onError(Task<T> task, TaskInfo info, Throwable error) {
                super.onError(task, info, error);
                final StatsRegistry registry = StatsRegistry.forId(info.getId());
                @SuppressWarnings("unchecked") final Pair<Uri, UpdatePackage> event =
                        task.getEvent(PackageDownloadEvent.class);
                final ChannelStats stats = registry.forChannel(event.second.getChannel());
                stats.checkSuccess = false;
                stats.checkEndTime = SystemClock.uptimeMillis();
                // The message stays in checkError if a later onFinish sets checkSuccess back to
                // true.
                stats.checkError = error.getMessage();
            }
        };
    }

    /**
     * Records the extra step in extraSuccess, extraEndTime and extraError, keyed by the package
     * event's channel.
     */
    static TaskListener createExtraListener() {
        return new TaskListener() {
            @Override
            public <T> void onFinish(Task<T> task, TaskInfo info) {
                super.onFinish(task, info);
                final StatsRegistry registry = StatsRegistry.forId(info.getId());
                @SuppressWarnings("unchecked") final Pair<Uri, UpdatePackage> event =
                        task.getEvent(PackageDownloadEvent.class);
                final ChannelStats stats = registry.forChannel(event.second.getChannel());
                stats.extraSuccess = true;
                stats.extraEndTime = SystemClock.uptimeMillis();
            }

            @Override
            public <T> void onError(Task<T> task, TaskInfo info, Throwable error) {
                super.onError(task, info, error);
                final StatsRegistry registry = StatsRegistry.forId(info.getId());
                @SuppressWarnings("unchecked") final Pair<Uri, UpdatePackage> event =
                        task.getEvent(PackageDownloadEvent.class);
                final ChannelStats stats = registry.forChannel(event.second.getChannel());
                stats.extraSuccess = false;
                stats.extraEndTime = SystemClock.uptimeMillis();
                stats.extraError = error.getMessage();
            }
        };
    }

    /**
     * Records the apply step for the channel of the task's PatchDownloadEvent.
     */
    static TaskListener createApplyListener() {
        return new TaskListener() {
            @Override
            public <T> void onFinish(Task<T> task, TaskInfo info) {
                super.onFinish(task, info);
                final StatsRegistry registry = StatsRegistry.forId(info.getId());
                @SuppressWarnings("unchecked") final Pair<Uri, UpdatePackage> event =
                        task.getEvent(PatchDownloadEvent.class);
                final ChannelStats stats = registry.forChannel(event.second.getChannel());
                stats.applySuccess = true;
                stats.applyEndTime = SystemClock.uptimeMillis();
            }

            @Override
            public <T> void onError(Task<T> task, TaskInfo info, Throwable error) {
                super.onError(task, info, error);
                final StatsRegistry registry = StatsRegistry.forId(info.getId());
                @SuppressWarnings("unchecked") final Pair<Uri, UpdatePackage> event =
                        task.getEvent(PatchDownloadEvent.class);
                final ChannelStats stats = registry.forChannel(event.second.getChannel());
                stats.applySuccess = false;
                // Here the message is stored before the end time, which leaves the same state as
                // the other listeners' order.
                stats.applyError = error.getMessage();
                stats.applyEndTime = SystemClock.uptimeMillis();
            }
        };
    }

    /**
     * Writes the same extra fields as createExtraListener, but from onSuccess, onError and
     * onFailure instead of onFinish and onError; a task reaching both onError and onFailure ends
     * with the later message and time.
     */
    static TaskListener createRetryListener() {
        return new TaskListener() {
            @Override
            public <T> void onError(Task<T> task, TaskInfo info, Throwable error) {
                super.onError(task, info, error);
                final StatsRegistry registry = StatsRegistry.forId(info.getId());
                @SuppressWarnings("unchecked") final Pair<Uri, UpdatePackage> event =
                        task.getEvent(PackageDownloadEvent.class);
                final ChannelStats stats = registry.forChannel(event.second.getChannel());
                stats.extraSuccess = false;
                stats.extraEndTime = SystemClock.uptimeMillis();
                stats.extraError = error.getMessage();
            }

            @Override
            public <T> void onFailure(
                    Task<T> task,
                    TaskInfo info,
                    Throwable error) {
                super.onFailure(task, info, error);
                final StatsRegistry registry = StatsRegistry.forId(info.getId());
                @SuppressWarnings("unchecked") final Pair<Uri, UpdatePackage> event =
                        task.getEvent(PackageDownloadEvent.class);
                final ChannelStats stats = registry.forChannel(event.second.getChannel());
                stats.extraSuccess = false;
                stats.extraEndTime = SystemClock.uptimeMillis();
                stats.extraError = error.getMessage();
            }

            @Override
            public <T> void onSuccess(Task<T> task, TaskInfo info) {
                super.onSuccess(task, info);
                final StatsRegistry registry = StatsRegistry.forId(info.getId());
                @SuppressWarnings("unchecked") final Pair<Uri, UpdatePackage> event =
                        task.getEvent(PackageDownloadEvent.class);
                final ChannelStats stats = registry.forChannel(event.second.getChannel());
                // extraError from an earlier error or failure is left in place when success is
                // recorded.
                stats.extraSuccess = true;
                stats.extraEndTime = SystemClock.uptimeMillis();
            }
        };
    }

    /**
     * Writes the apply fields from onSuccess, onError and onFailure; onFinish only defers to the
     * base class, so a task that finishes without reaching one of the other three leaves the apply
     * fields untouched.
     */
    static TaskListener createCancelListener() {
        return new TaskListener() {
            @Override
            public <T> void onFinish(Task<T> task, TaskInfo info) {
                super.onFinish(task, info);
            }

            @Override
            public <T> void onError(Task<T> task, TaskInfo info, Throwable error) {
                super.onError(task, info, error);
                final StatsRegistry registry = StatsRegistry.forId(info.getId());
                @SuppressWarnings("unchecked") final Pair<Uri, UpdatePackage> event =
                        task.getEvent(PatchDownloadEvent.class);
                final ChannelStats stats = registry.forChannel(event.second.getChannel());
                // Both onError and onFailure clear applySuccess, stamp applyEndTime and record
                // the message in applyError.
                stats.applySuccess = false;
                stats.applyEndTime = SystemClock.uptimeMillis();
                stats.applyError = error.getMessage();
            }

            @Override
            public <T> void onFailure(Task<T> task, TaskInfo info, Throwable error) {
                super.onFailure(task, info, error);
                final StatsRegistry registry = StatsRegistry.forId(info.getId());
                @SuppressWarnings("unchecked") final Pair<Uri, UpdatePackage> event =
                        task.getEvent(PatchDownloadEvent.class);
                final ChannelStats stats = registry.forChannel(event.second.getChannel());
                // Same writes as onError, so a failure after an error leaves the failure's message
                // and time.
                stats.applySuccess = false;
                stats.applyEndTime = SystemClock.uptimeMillis();
                stats.applyError = error.getMessage();
            }

            @Override
            public <T> void onSuccess(Task<T> task, TaskInfo info) {
                super.onSuccess(task, info);
                final StatsRegistry registry = StatsRegistry.forId(info.getId());
                @SuppressWarnings("unchecked") final Pair<Uri, UpdatePackage> event =
                        task.getEvent(PatchDownloadEvent.class);
                final ChannelStats stats = registry.forChannel(event.second.getChannel());
                // Success does not clear applyError, so a message from an earlier error stays set
                // alongside applySuccess true.
                stats.applySuccess = true;
                stats.applyEndTime = SystemClock.uptimeMillis();
            }
        };
    }
}
