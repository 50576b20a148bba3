/*
 * Fluent builder that gathers a method (GET by default), endpoint, bucket, key, headers, query
 * parameters and body, then turns them into a Request. build stamps a Date header, ensures a
 * Content-Length header entry exists, derives the resource path from bucket and key, and hands new
 * map instances to the Request. A builder can be reused; each build takes a fresh timestamp.
 */
package com.ixvera.bfs.internal;

import com.ixvera.bfs.util.BfsUtils;
import com.ixvera.ows.Request;
import com.ixvera.ows.http.HttpMethod;
import com.ixvera.ows.util.CaseInsensitiveMap;
import com.ixvera.ows.util.DateTimeUtils;

import java.io.InputStream;
import java.net.URI;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class BfsRequestBuilder {
  private URI endpoint;

  private HttpMethod method = HttpMethod.GET;

  private String bucket;

  private String key;

  private Map<String, String> headers = new CaseInsensitiveMap();

  /**
   * The LinkedHashMap keeps insertion order only while building, since build copies it into a
   * HashMap.
   */
  private Map<String, String> parameters = new LinkedHashMap<String, String>();

  private InputStream content;

  /**
   * Passed to Request.setContentLength separately from the Content-Length header, which build
   * leaves empty unless a caller sets it.
   */
  private long contentLength = 0;

  public URI getEndpoint() {
    return endpoint;
  }

  public BfsRequestBuilder setEndpoint(URI endpoint) {
    this.endpoint = endpoint;
    return this;
  }

  public HttpMethod getMethod() {
    return method;
  }

  public BfsRequestBuilder setMethod(HttpMethod method) {
    this.method = method;
    return this;
  }

  public String getBucket() {
    return bucket;
  }

  public BfsRequestBuilder setBucket(String bucket) {
    this.bucket = bucket;
    return this;
  }

  public String getKey() {
    return key;
  }

  public BfsRequestBuilder setKey(String key) {
    this.key = key;
    return this;
  }

  public Map<String, String> getHeaders() {
    return headers;
  }

  /**
   * Replaces the map by reference, so the Date and Content-Length entries that build adds are also
   * written into the caller's map.
   */
  public BfsRequestBuilder setHeaders(Map<String, String> headers) {
    this.headers = headers;
    return this;
  }

  public Map<String, String> getParameters() {
    return parameters;
  }

  /**
   * Replaces the map by reference, so later setParameter calls write into the map the caller
   * passed in.
   */
  public BfsRequestBuilder setParameters(Map<String, String> parameters) {
    this.parameters = parameters;
    return this;
  }

  public BfsRequestBuilder setParameter(String key, String value) {
    this.parameters.put(key, value);
    return this;
  }

  public long getContentLength() {
    return contentLength;
  }

  public BfsRequestBuilder setContentLength(long contentLength) {
    this.contentLength = contentLength;
    return this;
  }

  public BfsRequestBuilder setHeader(String key, String value) {
    this.headers.put(key, value);
    return this;
  }

  public Request build() {
    // Overwrites any Date the caller set with the current time in RFC 822 format.
    headers.put("Date", DateTimeUtils.formatRfc822(new Date()));
    // An absent or null Content-Length is stored as an empty value, so the key exists in every
    // built request.
    if (null == headers.get("Content-Length")) {
      headers.put("Content-Length", "");
    }

    Request request = new Request();
    request.setMethod(method);
    request.setEndpoint(getEndpoint());
    // Bucket and key may both be null, as in listBuckets, which sets neither.
    request.setResourcePath(BfsUtils.makeResourcePath(bucket, key));
    request.setHeaders(new CaseInsensitiveMap(headers));
    request.setParameters(new HashMap<String, String>(parameters));
    request.setContent(content);
    request.setContentLength(contentLength);
    return request;
  }

  public InputStream getContent() {
    return content;
  }

  public BfsRequestBuilder setContent(InputStream content) {
    this.content = content;
    return this;
  }

}
