package com.ixvera.ows.util;

import com.ixvera.ows.Response;

import java.io.IOException;

public class OWSUtils {

  /**
   * Closes the response's content quietly.
   */
  public static void closeStream(Response response) {
    if (response == null || response.getContent() == null) {
      return;
    }
    try {
      response.getContent().close();
    } catch (IOException e) {
      // closed quietly
    }
  }
}
