package com.ixvera.bfs;

import com.ixvera.bfs.auth.BfsOWSCredentials;
import com.ixvera.ows.auth.OWSCredentials;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The client's settings, read from bfs/bfs.properties on the classpath.
 */
public class BfsConfig {
  private static final String LOCATION = "bfs/bfs.properties";

  private String endpoint;

  public BfsConfig() {
    Properties properties = new Properties();
    try (InputStream in = BfsConfig.class.getClassLoader().getResourceAsStream(LOCATION)) {
      if (in == null) {
        throw new BfsClientException("no " + LOCATION + " on the classpath");
      }
      properties.load(in);
    } catch (IOException e) {
      throw new BfsClientException("can't read " + LOCATION, e);
    }
    this.endpoint = properties.getProperty("endpoint");
  }

  public String getEndpoint() {
    return endpoint;
  }

  public OWSCredentials getCredentials() {
    return new BfsOWSCredentials(LOCATION);
  }
}
