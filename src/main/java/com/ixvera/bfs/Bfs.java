/*
 * Contract for a bucket and object storage client. Buckets can be created, listed and deleted.
 * Objects can be uploaded from a stream or as metadata alone, fetched by request or by bucket and
 * key, inspected for metadata, listed and deleted. The server can be pinged and asked for status.
 */
package com.ixvera.bfs;

import com.ixvera.bfs.model.Bucket;
import com.ixvera.bfs.model.GetObjectRequest;
import com.ixvera.bfs.model.ListObjectsRequest;
import com.ixvera.bfs.model.ObjectListing;
import com.ixvera.bfs.model.ObjectMetadata;
import com.ixvera.bfs.model.PutObjectResult;
import com.ixvera.bfs.model.SObject;
import com.ixvera.bfs.model.StorageStatus;
import com.ixvera.ows.ClientException;

import java.io.InputStream;
import java.util.List;

public interface Bfs {
  public List<Bucket> listBuckets() throws BfsException, ClientException;

  public Bucket createBucket(String bucket);

  /**
   * Metadata-only upload with no content stream; it returns ObjectMetadata rather than a
   * PutObjectResult.
   */
  public ObjectMetadata putObject(String bucket, String key, ObjectMetadata metadata);

  public PutObjectResult putObject(String bucket, String key, InputStream input);

  public PutObjectResult putObject(String bucket, String key, InputStream input, ObjectMetadata metadata);

  public void deleteBucket(String bucket);

  public void deleteObject(String bucket, String key);

  public SObject getObject(GetObjectRequest getObjectRequest);

  public SObject getObject(String bucket, String key);

  public ObjectListing listObjects(ListObjectsRequest listObjectsRequest);

  public ObjectMetadata getObjectMetadata(String bucket, String key);

  public boolean ping();

  public List<StorageStatus> status();

}
