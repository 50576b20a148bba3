/*
 * Pins down three helpers: how a bucket and key become an encoded request path, how a bucket is
 * appended to an endpoint URI, and how ObjectMetadata is copied into request headers.
 */
package com.ixvera.bfs.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ixvera.bfs.model.ObjectMetadata;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;

public class BfsUtilsTest {

    @Test
    public void makeResourcePath() {
        // A null bucket yields an empty path whatever the key, and a null key yields just the
        // bucket.
        assertEquals("", BfsUtils.makeResourcePath(null, "/a"));
        assertEquals("/b", BfsUtils.makeResourcePath("b", null));
        assertEquals("/b/", BfsUtils.makeResourcePath("b", "/"));
        // A key without a leading slash gets one.
        assertEquals("/b/k", BfsUtils.makeResourcePath("b", "k"));
        // The space and the ampersand are percent-encoded, while the slashes between segments are
        // kept.
        assertEquals("/b/dir/a%20b%26c.txt", BfsUtils.makeResourcePath("b", "/dir/a b&c.txt"));
        assertEquals("/b/%E7%9B%AE%E5%BD%95/", BfsUtils.makeResourcePath("b", "/目录/"));
    }

    @Test
    public void makeBucketEndpoint() {
        assertEquals(URI.create("http://localhost:8800/b"), BfsUtils.makeBucketEndpoint(URI.create("http://localhost:8800"), "b"));
    }

    @Test
    public void populateObjectMetadata() {
        Map<String, String> headers = new HashMap<String, String>();
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setCacheControl("no-cache");
        metadata.addUserMetadata(" owner ", "me");
        metadata.addUserMetadata(" ", "dropped");
        metadata.addGeneralMetadata("checksum", null);
        // The expected headers are four: the defaulted Content-Type, Cache-Control, the trimmed
        // user key under x-bfs-meta-, and the general key under x-bfs-general- with its null value
        // turned into "". The blank user key is dropped.
        BfsUtils.populateObjectMetadata(headers, metadata);
        assertEquals("application/octet-stream", headers.get("Content-Type"));
        assertEquals("no-cache", headers.get("Cache-Control"));
        assertEquals("me", headers.get("x-bfs-meta-owner"));
        assertEquals("", headers.get("x-bfs-general-checksum"));
        assertEquals(4, headers.size());

        // The same map is filled a second time, so the content type set here must replace the
        // default.
        metadata.setContentType("text/plain");
        BfsUtils.populateObjectMetadata(headers, metadata);
        assertEquals("text/plain", headers.get("Content-Type"));
        assertFalse(headers.containsKey("x-bfs-meta-"));
    }
}
