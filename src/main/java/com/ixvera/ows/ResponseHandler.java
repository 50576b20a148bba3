package com.ixvera.ows;

public interface ResponseHandler {
  public void handle(Response response);
}
