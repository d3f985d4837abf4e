/*
 * Request for one project's details. The constructor fixes the endpoint path in RequestObject, and
 * pNumber stays null until the caller sets it.
 */
package com.lorbevo.healtheye.recipe.model;

import com.lorbevo.healtheye.base.http.RequestObject;

public class RqItemDetail extends RequestObject {

    private String pNumber;

    public RqItemDetail() {
        super("/v2.0/project/detailed_info/get");
    }

    public String getpNumber() {
        return pNumber;
    }

    public void setpNumber(String pNumber) {
        this.pNumber = pNumber;
    }
}
