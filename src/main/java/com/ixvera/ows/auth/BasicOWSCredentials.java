package com.ixvera.ows.auth;

public class BasicOWSCredentials implements OWSCredentials {
  private String accessKeyId;

  private String accessKeySecret;

  public BasicOWSCredentials(String accessKeyId, String accessKeySecret) {
    this.accessKeyId = accessKeyId;
    this.accessKeySecret = accessKeySecret;
  }

  @Override
  public String getAccessKeyId() {
    return accessKeyId;
  }

  @Override
  public String getAccessKeySecret() {
    return accessKeySecret;
  }
}
