package com.lorbevo.healtheye.recipe.model;

import com.lorbevo.healtheye.common.network.RequestObject;

public class RqItemsInfo_All extends RequestObject {

    /**
     * Carries no fields; only the probably_info_all path distinguishes this request.
     */
    public RqItemsInfo_All() {
        super("/v2.0/project/probably_info_all/get");
    }
}
