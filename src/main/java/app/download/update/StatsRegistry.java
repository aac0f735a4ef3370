/*
 * Keeps one statistics registry per task id for the life of the process, each holding one
 * ChannelStats per channel name, created on first lookup.
 */
package app.download.update;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Per-task statistics, one {@link ChannelStats} per channel, shared by task id. */
class StatsRegistry {

  /**
   * No entry is ever removed from this map, so each registry lives as long as the class.
   */
  private static final Map<Long, StatsRegistry> instances = new HashMap<>();

  static StatsRegistry forId(long id) {
    synchronized (instances) {
      StatsRegistry instance = instances.get(id);
      if (instance == null) {
        instances.put(id, instance = new StatsRegistry());
      }
      return instance;
    }
  }

  private final Map<String, ChannelStats> statsByChannel = new HashMap<>();

  ChannelStats forChannel(String channel) {
    synchronized (statsByChannel) {
      ChannelStats stats = statsByChannel.get(channel);
      if (stats == null) {
        statsByChannel.put(channel, stats = new ChannelStats());
      }
      return stats;
    }
  }

  List<ChannelStats> allChannels() {
    synchronized (statsByChannel) {
      // Returns a copy taken under the lock, so callers can iterate while listeners add channels.
      return new ArrayList<>(statsByChannel.values());
    }
  }
}
