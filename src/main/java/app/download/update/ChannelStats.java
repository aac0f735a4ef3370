/*
 * A plain holder with no logic, filled in elsewhere. It groups fields by update step: download,
 * patch, install, verify or unzip, check, extra and apply, each with its success flag, end time
 * and error or failure records.
 */
package app.download.update;

import com.bykv.vk.openvk.preload.geckox.statistic.model.StatisticModel;

import java.util.ArrayList;
import java.util.List;

/** Outcome and timing of each step of one channel's update, as StatsListeners records it. */
class ChannelStats {
    String channel;
    String accessKey;
    String groupName;
    String processTag;
    long fullPackageId;
    long patchId;

    String url;
    long downloadStartTime;
    long downloadEndTime;
    boolean downloadSuccess;
    /**
     * Starts as an empty list rather than null, so a failed attempt's record can be appended
     * without a null check.
     */
    List<StatisticModel.PackageStatisticModel.DownloadFailRecords> downloadFailRecords = new ArrayList<>();

    String patchUrl;
    long patchStartTime;
    long patchEndTime;
    boolean patchSuccess;
    List<StatisticModel.PackageStatisticModel.DownloadFailRecords> patchFailRecords = new ArrayList<>();

    boolean installSuccess;
    long installEndTime;
    String installError;

    boolean verifyOrUnzipSuccess;
    long verifyEndTime;
    long unzipEndTime;
    String verifyOrUnzipError;

    boolean checkSuccess;
    long checkEndTime;
    String checkError;

    boolean extraSuccess;
    long extraEndTime;
    String extraError;

    boolean applySuccess;
    long applyEndTime;
    String applyError;
}
