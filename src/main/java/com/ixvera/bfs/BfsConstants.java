package com.ixvera.bfs;

/**
 * <p>
 * Constants recording UTF-8, DELIMITER and some request parameters.
 * </p>
 */
public interface BfsConstants {

  /**
   * A charset name as a string, for APIs that take a name rather than a Charset.
   */
  public static final String DEFAULT_ENCODING = "UTF-8";
  
  public static final String DELIMITER = "/";

  public static final String REQUEST_PARAMS_OBJECT_ID = "objectId";

  public static final String HEADER_GET_OBJECT_BY_ID_VALUE = "1";

}
