package com.ixvera.ows;

/**
 * Settings of the HTTP service: timeouts in milliseconds and how many times a
 * request that fails with an I/O error is sent again.
 */
public class ClientConfig {
  private int connectionTimeout = 50000;

  private int socketTimeout = 50000;

  private int maxErrorRetry = 3;

  public int getConnectionTimeout() {
    return connectionTimeout;
  }

  public void setConnectionTimeout(int connectionTimeout) {
    this.connectionTimeout = connectionTimeout;
  }

  public int getSocketTimeout() {
    return socketTimeout;
  }

  public void setSocketTimeout(int socketTimeout) {
    this.socketTimeout = socketTimeout;
  }

  public int getMaxErrorRetry() {
    return maxErrorRetry;
  }

  public void setMaxErrorRetry(int maxErrorRetry) {
    this.maxErrorRetry = maxErrorRetry;
  }
}
