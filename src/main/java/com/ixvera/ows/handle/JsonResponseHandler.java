package com.ixvera.ows.handle;

import com.ixvera.ows.ClientException;
import com.ixvera.ows.Response;
import com.ixvera.ows.ResponseHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Hands a 2xx response to doHandle, any other to doHandleError.
 */
public abstract class JsonResponseHandler implements ResponseHandler {

  @Override
  public void handle(Response response) {
    if (response.isSuccess()) {
      doHandle(response);
    } else {
      doHandleError(response);
    }
  }

  protected abstract void doHandle(Response response);

  protected void doHandleError(Response response) {
  }

  /**
   * @return the response's content as UTF-8 text, "" when there is none
   */
  protected String getContent(Response response) {
    if (response.getContent() == null) {
      return "";
    }
    try {
      return new String(response.getContent().readAllBytes(), StandardCharsets.UTF_8);
    } catch (IOException e) {
      throw new ClientException(e);
    }
  }
}
