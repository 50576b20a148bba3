/*
 * Adds an Authorization header built from the method, bucket and key given at construction plus
 * the credential pair. When both id and secret are non-empty, it signs the string
 * "method=M,bucket=B,key=K" with OWSSigner and sends "BFS id:signature". When only the id is
 * non-empty, it sends the bare id. Otherwise it adds no header.
 */
package com.ixvera.bfs.auth;

import com.ixvera.ows.ClientException;
import com.ixvera.ows.Request;
import com.ixvera.ows.RequestSigner;
import com.ixvera.ows.auth.OWSCredentials;
import com.ixvera.ows.auth.OWSSigner;

/**
 * Client request signer to signing bfs requests
 * 
 */
public class BfsRequestSigner implements RequestSigner {

    private String method;

    private String bucket;
    
    private String key;
    
    private OWSCredentials credentials;
    
    public BfsRequestSigner(String method, String bucket, String key, OWSCredentials credentials) {
   this.method = method;
   this.bucket = bucket;
   this.key = key;
   this.credentials = credentials;
    }

    public void sign(Request request) throws ClientException {
      String secretAccessKey = credentials.getAccessKeySecret();
      String accessId = credentials.getAccessKeyId();
      // A null bucket or key becomes an empty string and overwrites the field. For example, method
      // GET with bucket b and no key signs "method=GET,bucket=b,key=".
      bucket = (bucket != null) ? bucket : "";
      key = (key != null) ? key : "";
      // Both credential values must be non-null, or length() throws.
      if (accessId.length() > 0 && secretAccessKey.length() > 0) {
        StringBuilder builder = new StringBuilder();
        builder.append("method=").append(method).append(",");
        builder.append("bucket=").append(bucket).append(",");
        builder.append("key=").append(key);
        
        final String signature=OWSSigner.sign(secretAccessKey, builder.toString());
        request.addHeader("Authorization", "BFS " + accessId + ":" + signature);
      }else if (accessId.length() > 0) {
        request.addHeader("Authorization", accessId);
      }
    }
    public static void main(String[] args) {
      
      
    }

}
