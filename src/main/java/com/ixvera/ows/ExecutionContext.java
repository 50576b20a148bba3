package com.ixvera.ows;

import java.util.ArrayList;
import java.util.List;

public class ExecutionContext {
  private Request request;

  private String charset = "UTF-8";

  private RequestSigner signer;

  private RetryStrategy retryStrategy = new RetryStrategy();

  /** the service closes the request's content once it is sent */
  private boolean autoClosedRequest = true;

  /** the service closes the response's content once the handlers ran */
  private boolean autoClosedResponse = true;

  private List<ResponseHandler> responseHandlers = new ArrayList<ResponseHandler>();

  public ExecutionContext() {
  }

  public ExecutionContext(Request request) {
    this.request = request;
  }

  public Request getRequest() {
    return request;
  }

  public void setRequest(Request request) {
    this.request = request;
  }

  public String getCharset() {
    return charset;
  }

  public void setCharset(String charset) {
    this.charset = charset;
  }

  public RequestSigner getSigner() {
    return signer;
  }

  public void setSigner(RequestSigner signer) {
    this.signer = signer;
  }

  public RetryStrategy getRetryStrategy() {
    return retryStrategy;
  }

  public void setRetryStrategy(RetryStrategy retryStrategy) {
    this.retryStrategy = retryStrategy;
  }

  public boolean isAutoClosedRequest() {
    return autoClosedRequest;
  }

  public void setAutoClosedRequest(boolean autoClosedRequest) {
    this.autoClosedRequest = autoClosedRequest;
  }

  public boolean isAutoClosedResponse() {
    return autoClosedResponse;
  }

  public void setAutoClosedResponse(boolean autoClosedResponse) {
    this.autoClosedResponse = autoClosedResponse;
  }

  public List<ResponseHandler> getResponseHandlers() {
    return responseHandlers;
  }

  public void addResponseHandler(ResponseHandler responseHandler) {
    responseHandlers.add(responseHandler);
  }
}
