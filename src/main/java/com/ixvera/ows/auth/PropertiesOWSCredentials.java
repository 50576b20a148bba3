package com.ixvera.ows.auth;

import com.ixvera.ows.ClientException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Credentials read from a properties resource on the classpath: keys accessKeyId
 * and accessKeySecret.
 */
public class PropertiesOWSCredentials extends BasicOWSCredentials {

  public PropertiesOWSCredentials(String location) {
    this(load(location));
  }

  private PropertiesOWSCredentials(Properties properties) {
    super(properties.getProperty("accessKeyId", ""), properties.getProperty("accessKeySecret", ""));
  }

  private static Properties load(String location) {
    Properties properties = new Properties();
    try (InputStream in = PropertiesOWSCredentials.class.getClassLoader().getResourceAsStream(location)) {
      if (in == null) {
        throw new ClientException("no credentials resource " + location + " on the classpath");
      }
      properties.load(in);
    } catch (IOException e) {
      throw new ClientException("can't read " + location, e);
    }
    return properties;
  }
}
