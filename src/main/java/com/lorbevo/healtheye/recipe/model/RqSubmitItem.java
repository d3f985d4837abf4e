/*
 * Request that stores a result for a project. The constructor fixes the endpoint path, and the
 * caller sets pNumber and result, which are null until set.
 */
package com.lorbevo.healtheye.recipe.model;

import com.lorbevo.healtheye.base.http.RequestObject;

public class RqSubmitItem extends RequestObject {

    private String pNumber;
    /**
     * The result is a single string, so any structured outcome has to be encoded into text by the
     * caller before setResult.
     */
    private String result;

    public RqSubmitItem() {
        super("/v2.0/project/data/create");
    }

    public String getpNumber() {
        return pNumber;
    }

    public void setpNumber(String pNumber) {
        this.pNumber = pNumber;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
