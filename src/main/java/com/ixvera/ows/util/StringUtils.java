package com.ixvera.ows.util;

public class StringUtils {

  public static boolean hasText(String s) {
    return s != null && !s.trim().isEmpty();
  }

  public static boolean isBlank(String s) {
    return !hasText(s);
  }
}
