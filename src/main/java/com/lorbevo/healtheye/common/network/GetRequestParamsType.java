/*
 * Captures Map<String, String> so Gson can flatten request objects.
 */
package com.lorbevo.healtheye.common.network;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

final class GetRequestParamsType extends TypeToken<Map<String, String>> {
}
