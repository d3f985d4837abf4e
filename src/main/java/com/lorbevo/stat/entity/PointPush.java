/*
 * Request payload that sends a list of PointEvent entries to the "/stat/pointEvent" path, with
 * tokens inherited from BaseRequest.
 */
package com.lorbevo.stat.entity;

import java.util.List;

public class PointPush extends BaseRequest {

    private List<PointEvent> submitData;

    public PointPush() {
        super("/stat/pointEvent");
    }

    public List<PointEvent> getSubmitData() {
        return submitData;
    }

    public void setSubmitData(List<PointEvent> submitData) {
        this.submitData = submitData;
    }
}
