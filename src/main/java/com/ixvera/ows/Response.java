package com.ixvera.ows;

import com.ixvera.ows.util.CaseInsensitiveMap;

import java.io.InputStream;
import java.util.Map;

public class Response {
  private int statusCode;

  private Map<String, String> headers = new CaseInsensitiveMap();

  private InputStream content;

  private Object result;

  public int getStatusCode() {
    return statusCode;
  }

  public void setStatusCode(int statusCode) {
    this.statusCode = statusCode;
  }

  public boolean isSuccess() {
    return statusCode >= 200 && statusCode < 300;
  }

  public Map<String, String> getHeaders() {
    return headers;
  }

  public void setHeaders(Map<String, String> headers) {
    this.headers = headers;
  }

  public InputStream getContent() {
    return content;
  }

  public void setContent(InputStream content) {
    this.content = content;
  }

  @SuppressWarnings("unchecked")
  public <T> T getResult() {
    return (T) result;
  }

  public void setResult(Object result) {
    this.result = result;
  }
}
