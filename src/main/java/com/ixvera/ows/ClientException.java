package com.ixvera.ows;

public class ClientException extends RuntimeException {

  private static final long serialVersionUID = 2093615436226440395L;

  public ClientException(Throwable cause) {
    super(cause);
  }

  public ClientException(String message) {
    super(message);
  }

  public ClientException(String message, Throwable cause) {
    super(message, cause);
  }

}
