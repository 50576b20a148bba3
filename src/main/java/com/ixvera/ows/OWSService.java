package com.ixvera.ows;

public interface OWSService {
  public Response request(ExecutionContext context);

  /**
   * Drops the connection of the request last made.
   */
  public void abort();
}
