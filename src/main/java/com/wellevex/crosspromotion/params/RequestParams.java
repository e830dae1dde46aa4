package com.wellevex.crosspromotion.params;

import java.util.HashMap;

import com.wellevex.crosspromotion.MapHelper;

public abstract class RequestParams {
    public static HashMap buildAdParams(int adSpaceId) {
        HashMap hashMap = new HashMap();
        MapHelper.putPair(3, hashMap, "ad_type", 0, "ad_space_id");
        // The second call overwrites ad_space_id 0, giving ad_type 3, need_icon 0 and ad_space_id
        // adSpaceId.
        MapHelper.putPair(0, hashMap, "need_icon", adSpaceId, "ad_space_id");
        return hashMap;
    }
}
