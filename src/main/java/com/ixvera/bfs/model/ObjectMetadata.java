package com.ixvera.bfs.model;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * An object's metadata: the standard HTTP headers sent with it, the user's
 * (x-bfs-meta-) and general (x-bfs-general-) metadata, and the length and
 * last-modified time read from a response.
 */
public class ObjectMetadata {

    private Map<String, Object> metadata = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);

    private Map<String, String> userMetadata = new HashMap<String, String>();

    private Map<String, String> generalMetadata = new HashMap<String, String>();

    private long contentLength;

    private Date lastModified;

    public Map<String, Object> getMetadata() {
        return metadata;
    }

    public void setHeader(String name, Object value) {
        metadata.put(name, value);
    }

    public String getContentType() {
        return (String) metadata.get("Content-Type");
    }

    public void setContentType(String contentType) {
        metadata.put("Content-Type", contentType);
    }

    public void setCacheControl(String cacheControl) {
        metadata.put("Cache-Control", cacheControl);
    }

    public void setContentDisposition(String contentDisposition) {
        metadata.put("Content-Disposition", contentDisposition);
    }

    public void setContentEncoding(String contentEncoding) {
        metadata.put("Content-Encoding", contentEncoding);
    }

    public void setContentLanguage(String contentLanguage) {
        metadata.put("Content-Language", contentLanguage);
    }

    public void setExpires(String expires) {
        metadata.put("Expires", expires);
    }

    public Map<String, String> getUserMetadata() {
        return userMetadata;
    }

    public void addUserMetadata(String key, String value) {
        userMetadata.put(key, value);
    }

    public Map<String, String> getGeneralMetadata() {
        return generalMetadata;
    }

    public void addGeneralMetadata(String key, String value) {
        generalMetadata.put(key, value);
    }

    public long getContentLength() {
        return contentLength;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public Date getLastModified() {
        return lastModified;
    }

    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }
}
