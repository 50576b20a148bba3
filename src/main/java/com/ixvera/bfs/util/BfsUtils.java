/*
 * Static helpers that turn a bucket and key into request URIs and resource paths, and copy object
 * metadata into a header map. Both path builders put the bucket first, and makeResourcePath
 * percent-encodes the key one segment at a time through encodeObject. populateObjectMetadata
 * writes plain metadata, then prefixed user metadata, then prefixed general metadata, so a later
 * header with the same name overwrites an earlier one.
 */
package com.ixvera.bfs.util;

import com.ixvera.bfs.BfsClientException;
import com.ixvera.bfs.BfsConstants;
import com.ixvera.bfs.BfsHeaders;
import com.ixvera.bfs.model.ObjectMetadata;
import com.ixvera.ows.ClientException;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 工具类
 */
public abstract class BfsUtils {

    /**
     * Puts the bucket before the endpoint's path, so path /v1 with bucket b gives /b/v1. User
     * info, query and fragment are dropped, and a null bucket leaves the path unchanged.
     */
    public static URI makeBucketEndpoint(URI endpoint, String bucket) {
        try {
            String schemeSpecificPart = bucket;
            if (schemeSpecificPart == null) {
                schemeSpecificPart = "";
            } else {
                if (!schemeSpecificPart.startsWith("/"))
                    schemeSpecificPart = "/" + schemeSpecificPart;
            }

            return new URI(endpoint.getScheme(),
                    null,
                    endpoint.getHost(),
                    endpoint.getPort(),
                    schemeSpecificPart + endpoint.getPath(),
                    null,
                    null);
        } catch (URISyntaxException e) {
            throw new ClientException(e);
        }
    }

    /**
     * Bucket b with key a.txt gives /b/a.txt, while key /x/ gives /b/x/ because a slash is added
     * only when the key lacks one. A null bucket yields an empty path, and a null key yields just
     * /b.
     */
    public static String makeResourcePath(String bucket, String key) {
        if (bucket == null)
            return "";

        StringBuilder builder = new StringBuilder();
        builder.append("/").append(bucket);
        if (key == null) {
            return builder.toString();
        } else if (!key.startsWith("/")) {
            builder.append("/");
        }
        try {
            builder.append(encodeObject(key));
        } catch (UnsupportedEncodingException e) {
            throw new BfsClientException(e);
        }

        return builder.toString();
    }

    /**
     * Keeps the leading and trailing slashes and encodes each segment. For example, /dir/my
     * file+1.txt becomes /dir/my%20file%2B1.txt, because URLEncoder turns a literal + into %2B
     * before the replace turns the space's + into %20.
     */
    private static String encodeObject(String object) throws UnsupportedEncodingException {
        if (object == null)
            return null;
        if (object.equals("/"))
            return object;

        String prefix = "";
        if (object.startsWith("/")) {
            prefix = "/";
            object = object.substring(1);
        }

        String postfix = "";
        if (object.endsWith("/")) {
            postfix = "/";
            object = object.substring(0, object.length() - 1);
        }

        String[] nodes = object.split("/");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < nodes.length; i++) {
            String node = nodes[i];
            sb.append(URLEncoder.encode(node, BfsConstants.DEFAULT_ENCODING).replace("+", "%20"));
            if (i + 1 < nodes.length)
                sb.append("/");
        }
        sb.insert(0, prefix).append(postfix);

        return sb.toString();
    }

    public static void populateObjectMetadata(Map<String, String> headers, ObjectMetadata objectMetadata) {

        Map<String, Object> metadata = objectMetadata.getMetadata();
        if (metadata != null) {
            for (Map.Entry<String, Object> e : metadata.entrySet()) {
                Object value = e.getValue();
                // A null value becomes an empty string, so every copied entry has a header value.
                headers.put(e.getKey(), value != null ? value.toString() : "");
            }

            // The octet-stream default applies only when a metadata map exists; with a null map no
            // Content-Type header is set here.
            if (!metadata.containsKey("Content-Type")) {
                headers.put("Content-Type", "application/octet-stream");
            }
        }

        Map<String, String> userMetadata = objectMetadata.getUserMetadata();
        if (userMetadata != null) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : userMetadata.entrySet()) {
                String key = e.getKey();
                String value = e.getValue();
                if (key != null) {
                    key = key.trim();
                    if (!key.isEmpty()) {
                        // Keys are trimmed and blank ones skipped. The builder is cleared after
                        // each put so that prefixes and keys don't pile up.
                        headers.put(sb.append(BfsHeaders.BFS_USER_META_PREFIX).append(key).toString(), value != null ? value : "");
                        sb.delete(0, sb.length());
                    }
                }
            }
        }

        Map<String, String> generalMetadata = objectMetadata.getGeneralMetadata();
        if (generalMetadata != null) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : generalMetadata.entrySet()) {
                String key = e.getKey();
                String value = e.getValue();
                if (key != null) {
                    key = key.trim();
                    if (!key.isEmpty()) {
                        // Same trimming, skipping and clearing as user metadata, but with the
                        // general prefix.
                        headers.put(sb.append(BfsHeaders.BFS_GENERAL_META_PREFIX).append(key).toString(), value != null ? value : "");
                        sb.delete(0, sb.length());
                    }
                }
            }
        }
    }

}
