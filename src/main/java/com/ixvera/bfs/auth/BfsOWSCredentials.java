/*
 * The no-argument constructor reads bfs/bfs.properties, and the other constructor takes a
 * caller-chosen location.
 */
package com.ixvera.bfs.auth;

import com.ixvera.ows.auth.PropertiesOWSCredentials;

/**
 * Credentials loaded from a properties file.
 */
public class BfsOWSCredentials extends PropertiesOWSCredentials {
  public BfsOWSCredentials() {
    this("bfs/bfs.properties");
  }

  public BfsOWSCredentials(final String location) {
    super(location);
  }

}
