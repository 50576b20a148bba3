package com.ixvera.bfs;

/**
 * <p> Constants for the non-standard HTTP headers used in BFS service
 * client interaction.
 * </p>
 */
public enum BfsHeaders {;
/**
 * The prefix string for BFS user metadata, in HTTP headers.
 */
    public static final String BFS_USER_META_PREFIX = "x-bfs-meta-";

    /**
     * The enum has no constants, so it only holds these strings and can never be instantiated.
     */
    public static final String BFS_GENERAL_META_PREFIX = "x-bfs-general-";

    public static final String BFS_VERSION_KEY = "x-bfs-version-key";

    public static final String BFS_GET_OBJECT_BY_ID = "x-bfs-get-object-by-id";


}
