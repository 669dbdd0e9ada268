package com.soltetia.cartoon.common.view;

import java.util.HashMap;
import java.util.Map;

/** Where a tap on an ad went down and came up, as the click trackers want them (IT_CLK_PNT_*). */
public class ClickDescriptor {
    private final Map<String, Object> params = new HashMap<>();

    public Map<String, Object> getParams() {
        return params;
    }
}
