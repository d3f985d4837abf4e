/*
 * Request payload that sends a list of StayTime entries to the "/stat/stayTime" path, with tokens
 * inherited from BaseRequest.
 */
package com.lorbevo.stat.entity;

import java.util.List;

public class StayPush extends BaseRequest {

    private List<StayTime> submitData;

    public StayPush() {
        super("/stat/stayTime");
    }

    public List<StayTime> getSubmitData() {
        return submitData;
    }

    public void setSubmitData(List<StayTime> submitData) {
        this.submitData = submitData;
    }
}
