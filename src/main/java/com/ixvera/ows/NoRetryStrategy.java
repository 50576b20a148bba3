package com.ixvera.ows;

/**
 * Never sends a request again, for requests whose body can't be sent twice.
 */
public class NoRetryStrategy extends RetryStrategy {
  @Override
  public boolean shouldRetry(int retries, int maxErrorRetry) {
    return false;
  }
}
