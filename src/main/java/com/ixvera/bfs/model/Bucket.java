package com.ixvera.bfs.model;

import java.util.Date;

public class Bucket {

    private String name;

    private Date cdatatime;

    private long usedCapacity;

    private long totalCapacity;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getCdatatime() {
        return cdatatime;
    }

    public void setCdatatime(Date cdatatime) {
        this.cdatatime = cdatatime;
    }

    public long getUsedCapacity() {
        return usedCapacity;
    }

    public void setUsedCapacity(long usedCapacity) {
        this.usedCapacity = usedCapacity;
    }

    public long getTotalCapacity() {
        return totalCapacity;
    }

    public void setTotalCapacity(long totalCapacity) {
        this.totalCapacity = totalCapacity;
    }
}
