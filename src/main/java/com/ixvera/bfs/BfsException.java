/*
 * Unchecked exception named in the throws clause of listBuckets; because it is unchecked, callers
 * are not forced to catch it.
 */
package com.ixvera.bfs;

public class BfsException extends RuntimeException {

  private static final long serialVersionUID = -8095034566165355802L;

  public BfsException() {
  }

  public BfsException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
    super(message, cause, enableSuppression, writableStackTrace);
  }

  public BfsException(String message, Throwable cause) {
    super(message, cause);
  }

  public BfsException(String message) {
    super(message);
  }

  public BfsException(Throwable cause) {
    super(cause);
  }

}
