/*
 * Request for summary info on all projects at once, with its path fixed by the constructor. The
 * two lists have getters but no setters in this class, so code that reads them must allow for
 * null.
 */
package com.lorbevo.healtheye.recipe.model;

import com.lorbevo.healtheye.base.http.RequestObject;

import java.util.List;

public class RqItemsInfo_All extends RequestObject {

    /** 下线与上线的条目，每种类型（recipe/test/train）一个ItemsInfo，由回复填入 */
    private List<ItemsInfo> offlineItemList;
    private List<ItemsInfo> onlineItemList;

    public RqItemsInfo_All() {
        super("/v2.0/project/probably_info_all/get");
    }

    public List<ItemsInfo> getOfflineItemList() {
        return offlineItemList;
    }

    public List<ItemsInfo> getOnlineItemList() {
        return onlineItemList;
    }
}
