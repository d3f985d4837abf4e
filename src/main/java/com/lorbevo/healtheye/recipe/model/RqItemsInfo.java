/*
 * Request for summary project info, with its path fixed by the constructor. type is its only field
 * and stays null unless setType is called.
 */
package com.lorbevo.healtheye.recipe.model;

import com.lorbevo.healtheye.base.http.RequestObject;

public class RqItemsInfo extends RequestObject {

    private String type;

    public RqItemsInfo() {
        super("/v2.0/project/probably_info/get");
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
