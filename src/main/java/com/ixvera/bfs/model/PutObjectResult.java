/*
 * Mutable holder for a single content MD5 string, read and written through its getter and setter.
 */
package com.ixvera.bfs.model;

public class PutObjectResult {

    private String contentMd5;

    public String getContentMd5() {
        return contentMd5;
    }

    public void setContentMd5(String contentMd5) {
        this.contentMd5 = contentMd5;
    }
}
