// Stand-in for the ad SDK's bundled resource-update model (geckox): one channel's package, with the members
// the download statistics read.
package com.bykv.vk.openvk.preload.geckox.model;

public class UpdatePackage {
    private final String channel;
    private final Package fullPackage;
    private final Package patch;
    private final String accessKey;
    private final String groupName;

    public UpdatePackage(String channel, Package fullPackage, Package patch, String accessKey, String groupName) {
        this.channel = channel;
        this.fullPackage = fullPackage;
        this.patch = patch;
        this.accessKey = accessKey;
        this.groupName = groupName;
    }

    public String getChannel() {
        return channel;
    }

    public Package getFullPackage() {
        return fullPackage;
    }

    public Package getPatch() {
        return patch;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getGroupName() {
        return groupName;
    }

    public static class Package {
        private final long id;

        public Package(long id) {
            this.id = id;
        }

        public long getId() {
            return id;
        }
    }
}
