/*
 * Builds click-event tracking parameters, putting each non-null argument under its fixed key and
 * leaving null ones out.
 */
package app.download.update;

import java.util.HashMap;

/**
 * 点击事件的参数生产器
 * **/
public class TrackParamsBuilder {

    /**
     * 参数事件构造
     *
     * actModule       事件模块
     * actItem         事件item
     * actItemIndex    事件item index
     * toModule        to事件模块
     * toPage          to事件页面
     * **/
    public static HashMap<String, String> buildActivityParams(String actModule, String toPage, String toModule, String actItem, String actItemIndex) {
        // Arguments come in the order actModule, toPage, toModule, actItem, actItemIndex. For
        // example, ("m", null, null, "a", "0") yields only act_module, act_item and act_itemindex.
        HashMap<String, String> params = new HashMap();
        if (actModule != null)
            params.put("act_module", actModule);
        if (toPage != null)
            params.put("to_page", toPage);
        if (toModule != null)
            params.put("to_module", toModule);
        if (actItem != null)
            params.put("act_item", actItem);
        if (actItemIndex != null)
            params.put("act_itemindex", actItemIndex);
        return params;
    }
}
