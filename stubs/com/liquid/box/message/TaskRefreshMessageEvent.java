// Stand-in for the maker's host library (com.liquid.box.message): tells the earnings page to reload, posted on
// EventBus.
package com.liquid.box.message;

public class TaskRefreshMessageEvent {
}
