package com.ixvera.ows.util;

import java.net.URLConnection;

public class Mimetypes {

  /**
   * @return the MIME type of the key's extension, application/octet-stream when unknown
   */
  public static String getMimetype(String key) {
    String type = URLConnection.guessContentTypeFromName(key);
    return type != null ? type : "application/octet-stream";
  }
}
