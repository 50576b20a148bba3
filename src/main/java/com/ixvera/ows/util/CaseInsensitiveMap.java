package com.ixvera.ows.util;

import java.util.Map;
import java.util.TreeMap;

/**
 * A map whose keys compare without case; each keeps the case it was first put with.
 */
public class CaseInsensitiveMap extends TreeMap<String, String> {

  private static final long serialVersionUID = -3326409207286330417L;

  public CaseInsensitiveMap() {
    super(String.CASE_INSENSITIVE_ORDER);
  }

  public CaseInsensitiveMap(Map<String, String> map) {
    this();
    putAll(map);
  }
}
