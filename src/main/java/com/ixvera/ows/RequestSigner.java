package com.ixvera.ows;

public interface RequestSigner {
  public void sign(Request request) throws ClientException;
}
