package com.ixvera.ows.auth;

import com.ixvera.ows.ClientException;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class OWSSigner {

  /**
   * @return Base64 of the HMAC-SHA1 of data under secret, both as UTF-8
   */
  public static String sign(String secret, String data) {
    try {
      Mac mac = Mac.getInstance("HmacSHA1");
      mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
      return Base64.getEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    } catch (GeneralSecurityException e) {
      throw new ClientException("can't sign the request", e);
    }
  }
}
