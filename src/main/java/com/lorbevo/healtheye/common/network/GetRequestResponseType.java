package com.lorbevo.healtheye.common.network;

import com.a.a.c.a_2;

/**
 * Subclassed once so getType() can supply the ResponseObject type for GetRequest.
 */
final class GetRequestResponseType extends a_2<ResponseObject> {
}
