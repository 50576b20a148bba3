package com.ixvera.bfs.model;

import java.util.ArrayList;
import java.util.List;

public class ObjectListing {

    private String bucket;

    private String prefix;

    private Integer page;

    private Integer rows;

    private Integer total;

    private List<ObjectSummary> objectSummaries = new ArrayList<ObjectSummary>();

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

    public Integer getPage() {
        return page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public Integer getRows() {
        return rows;
    }

    public void setRows(Integer rows) {
        this.rows = rows;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public List<ObjectSummary> getObjectSummaries() {
        return objectSummaries;
    }

    public void addObjectSummary(ObjectSummary objectSummary) {
        objectSummaries.add(objectSummary);
    }
}
