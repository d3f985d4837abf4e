/*
 * Captures the ResponseObject type for Gson parsing of POST replies.
 */
package com.lorbevo.healtheye.common.network;

import com.lorbevo.healtheye.base.http.ResponseObject;
import com.google.gson.reflect.TypeToken;

final class PostRequestResponseType extends TypeToken<ResponseObject> {	
}
