package com.ixvera.ows.http;

import com.ixvera.ows.ClientConfig;
import com.ixvera.ows.ClientException;
import com.ixvera.ows.ExecutionContext;
import com.ixvera.ows.OWSService;
import com.ixvera.ows.Request;
import com.ixvera.ows.Response;
import com.ixvera.ows.ResponseHandler;
import com.ixvera.ows.util.CaseInsensitiveMap;
import com.ixvera.ows.util.OWSUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * OWSService over the JDK's HttpURLConnection.
 */
public class HttpOWSService implements OWSService {
  private ClientConfig config;

  private volatile HttpURLConnection connection;

  public HttpOWSService(ClientConfig config) {
    this.config = config;
  }

  @Override
  public Response request(ExecutionContext context) {
    Request request = context.getRequest();
    if (context.getSigner() != null) {
      context.getSigner().sign(request);
    }
    try {
      for (int retries = 0; ; retries++) {
        try {
          return send(context);
        } catch (IOException e) {
          if (!context.getRetryStrategy().shouldRetry(retries, config.getMaxErrorRetry())) {
            throw new ClientException(e);
          }
        }
      }
    } finally {
      if (context.isAutoClosedRequest() && request.getContent() != null) {
        try {
          request.getContent().close();
        } catch (IOException e) {
          // closed quietly
        }
      }
    }
  }

  private Response send(ExecutionContext context) throws IOException {
    Request request = context.getRequest();
    StringBuilder url = new StringBuilder(request.getEndpoint().toString());
    if (request.getResourcePath() != null) {
      url.append(request.getResourcePath());
    }
    char separator = '?';
    for (Map.Entry<String, String> e : request.getParameters().entrySet()) {
      url.append(separator).append(URLEncoder.encode(e.getKey(), context.getCharset()))
          .append('=').append(URLEncoder.encode(e.getValue(), context.getCharset()));
      separator = '&';
    }

    HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
    connection = conn;
    conn.setConnectTimeout(config.getConnectionTimeout());
    conn.setReadTimeout(config.getSocketTimeout());
    conn.setRequestMethod(request.getMethod().name());
    for (Map.Entry<String, String> e : request.getHeaders().entrySet()) {
      if (e.getValue() != null && !e.getValue().isEmpty()) {
        conn.setRequestProperty(e.getKey(), e.getValue());
      }
    }
    if (request.getContent() != null) {
      conn.setDoOutput(true);
      if (request.getContentLength() > 0) {
        conn.setFixedLengthStreamingMode(request.getContentLength());
      } else {
        conn.setChunkedStreamingMode(0);
      }
      try (OutputStream out = conn.getOutputStream()) {
        request.getContent().transferTo(out);
      }
    }

    Response response = new Response();
    response.setStatusCode(conn.getResponseCode());
    Map<String, String> headers = new CaseInsensitiveMap();
    for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
      if (e.getKey() != null && !e.getValue().isEmpty()) {
        headers.put(e.getKey(), e.getValue().get(0));
      }
    }
    response.setHeaders(headers);
    InputStream content = response.getStatusCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
    response.setContent(content);
    try {
      for (ResponseHandler handler : context.getResponseHandlers()) {
        handler.handle(response);
      }
    } finally {
      if (context.isAutoClosedResponse()) {
        OWSUtils.closeStream(response);
      }
    }
    return response;
  }

  @Override
  public void abort() {
    HttpURLConnection conn = connection;
    if (conn != null) {
      conn.disconnect();
    }
  }
}
