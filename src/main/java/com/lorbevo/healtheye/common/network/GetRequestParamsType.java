package com.lorbevo.healtheye.common.network;

import com.a.a.c.a_2;

import java.util.Map;

/**
 * Supplies the Map<String, String> type used to flatten request objects into query parameters.
 */
final class GetRequestParamsType extends a_2<Map<String, String>> {
}
