/*
 * Unchecked exception that BucketOperation throws when the server answers with a status other than
 * 200; its message is the parsed error text.
 */
package com.ixvera.bfs;

public class BfsClientException extends RuntimeException {

  private static final long serialVersionUID = 4487881168511280430L;

  public BfsClientException() {
  }

  public BfsClientException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
    super(message, cause, enableSuppression, writableStackTrace);
  }

  public BfsClientException(String message, Throwable cause) {
    super(message, cause);
  }

  public BfsClientException(String message) {
    super(message);
  }

  public BfsClientException(Throwable cause) {
    super(cause);
  }

}
