package com.ixvera.ows;

/**
 * Sends a request that failed with an I/O error again, up to maxErrorRetry times.
 */
public class RetryStrategy {
  public boolean shouldRetry(int retries, int maxErrorRetry) {
    return retries < maxErrorRetry;
  }
}
