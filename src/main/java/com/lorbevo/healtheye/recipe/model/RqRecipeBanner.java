/*
 * Request for knowledge content about one project. The constructor fixes the endpoint path, and
 * pNumber stays null unless the caller sets it.
 */
package com.lorbevo.healtheye.recipe.model;

import com.lorbevo.healtheye.base.http.RequestObject;

public class RqRecipeBanner extends RequestObject {
    private String pNumber;
    public RqRecipeBanner() {
        super("/v2.0/project/knowledge/get");
    }


    public String getpNumber() {
        return pNumber;
    }

    public void setpNumber(String pNumber) {
        this.pNumber = pNumber;
    }
}
