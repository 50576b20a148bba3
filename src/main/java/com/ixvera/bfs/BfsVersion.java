/*
 * Holds a fixed version string as a compile-time constant.
 */
package com.ixvera.bfs;

public class BfsVersion {

  public static final String VERSION = "1.0.0";
  
}
