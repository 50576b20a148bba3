package com.ixvera.ows;

import com.ixvera.ows.http.HttpMethod;
import com.ixvera.ows.util.CaseInsensitiveMap;

import java.io.InputStream;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

public class Request {
  private HttpMethod method = HttpMethod.GET;

  private URI endpoint;

  private String resourcePath;

  private Map<String, String> headers = new CaseInsensitiveMap();

  private Map<String, String> parameters = new HashMap<String, String>();

  private InputStream content;

  private long contentLength;

  public HttpMethod getMethod() {
    return method;
  }

  public void setMethod(HttpMethod method) {
    this.method = method;
  }

  public URI getEndpoint() {
    return endpoint;
  }

  public void setEndpoint(URI endpoint) {
    this.endpoint = endpoint;
  }

  public String getResourcePath() {
    return resourcePath;
  }

  public void setResourcePath(String resourcePath) {
    this.resourcePath = resourcePath;
  }

  public Map<String, String> getHeaders() {
    return headers;
  }

  public void setHeaders(Map<String, String> headers) {
    this.headers = headers;
  }

  public void addHeader(String name, String value) {
    headers.put(name, value);
  }

  public Map<String, String> getParameters() {
    return parameters;
  }

  public void setParameters(Map<String, String> parameters) {
    this.parameters = parameters;
  }

  public InputStream getContent() {
    return content;
  }

  public void setContent(InputStream content) {
    this.content = content;
  }

  public long getContentLength() {
    return contentLength;
  }

  public void setContentLength(long contentLength) {
    this.contentLength = contentLength;
  }
}
