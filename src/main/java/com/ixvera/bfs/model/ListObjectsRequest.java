package com.ixvera.bfs.model;

public class ListObjectsRequest {

    private String bucket;

    private String prefix;

    private Integer page;

    private Integer rows;

    public ListObjectsRequest() {
    }

    public ListObjectsRequest(String bucket) {
        this.bucket = bucket;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public boolean hasPrefix() {
        return prefix != null;
    }

    public Integer getPage() {
        return page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public boolean hasPage() {
        return page != null;
    }

    public Integer getRows() {
        return rows;
    }

    public void setRows(Integer rows) {
        this.rows = rows;
    }

    public boolean hasRows() {
        return rows != null;
    }
}
