package com.ixvera.ows.auth;

public interface OWSCredentials {
  public String getAccessKeyId();

  public String getAccessKeySecret();
}
