/*
 * Request descriptor for the conversation endpoint, built on RequestObject.
 */
package com.lorbevo.healtheye.service.expression;

import com.lorbevo.healtheye.base.http.RequestObject;

public class RqFaceInfo extends RequestObject {

    public RqFaceInfo() {
        super("/fn/conversation/get");
    }
}
