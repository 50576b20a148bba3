package com.ixvera.ows.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.util.List;
import java.util.Map;

/**
 * JSON to lists and maps; whole numbers are read as Long.
 */
public class JsonUtils {
  private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

  @SuppressWarnings("unchecked")
  public static <T> List<T> toList(String json) {
    return GSON.fromJson(json, List.class);
  }

  @SuppressWarnings("unchecked")
  public static <K, V> Map<K, V> toMap(String json) {
    return GSON.fromJson(json, Map.class);
  }
}
