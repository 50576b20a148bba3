/*
 * Drives one client through a full round trip against a running server, printing each result as it
 * goes, so the output stops at the first call that throws.
 */
package com.ixvera.bfs;

import com.ixvera.bfs.model.ListObjectsRequest;
import com.ixvera.bfs.model.ObjectSummary;
import com.ixvera.bfs.model.SObject;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * A short example: main(endpoint [accessKeyId accessKeySecret]) makes a bucket, uploads a
 * file, lists the bucket, reads the file and its metadata back, and deletes both.
 */
public class BfsExample {
  public static void main(String[] args) throws Exception {
    // More than two arguments pick the signing constructor; with exactly two, args[1] is ignored
    // and the endpoint-only constructor is used.
    Bfs bfs = args.length > 2 ? new BfsClient(args[0], args[1], args[2]) : new BfsClient(args[0]);
    System.out.println("ping: " + bfs.ping());
    System.out.println("created bucket: " + bfs.createBucket("example").getName());
    // These are ten ASCII characters, so ten bytes in UTF-8, and the listing below should report
    // that size.
    byte[] text = "Hello, BFS".getBytes(StandardCharsets.UTF_8);
    // The key begins with "/", as the key rules in the validator tests require.
    System.out.println("uploaded, Content-MD5: "
        + bfs.putObject("example", "/docs/hello.txt", new ByteArrayInputStream(text)).getContentMd5());
    for (ObjectSummary summary : bfs.listObjects(new ListObjectsRequest("example")).getObjectSummaries()) {
      System.out.println("listed: /" + summary.getParentDir() + summary.getName() + ", " + summary.getSize() + " bytes");
    }
    SObject object = bfs.getObject("example", "/docs/hello.txt");
    // The try-with-resources block closes the content stream before the object is deleted.
    try (InputStream in = object.getContent()) {
      System.out.println("read back: " + new String(in.readAllBytes(), StandardCharsets.UTF_8));
    }
    System.out.println("metadata: " + bfs.getObjectMetadata("example", "/docs/hello.txt").getMetadata());
    // The file is deleted before the bucket that holds it.
    bfs.deleteObject("example", "/docs/hello.txt");
    bfs.deleteBucket("example");
    System.out.println("deleted the file and the bucket");
  }
}
