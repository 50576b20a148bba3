package com.ixvera.ows.http;

public enum HttpMethod {
  GET, PUT, POST, DELETE, HEAD
}
