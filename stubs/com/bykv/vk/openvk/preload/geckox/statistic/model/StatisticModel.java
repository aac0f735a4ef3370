// Stand-in for the ad SDK's bundled resource-update statistics model (geckox): the failed-download record.
package com.bykv.vk.openvk.preload.geckox.statistic.model;

public class StatisticModel {

    public static class PackageStatisticModel {

        public static class DownloadFailRecords {
            String url;
            String reason;

            public DownloadFailRecords(String url, String reason) {
                this.url = url;
                this.reason = reason;
            }
        }
    }
}
