/*
 * Implements Bfs by forwarding each call unchanged to one of three operation objects, which share
 * one HTTP service, endpoint URI and credential set. Every constructor chains into the (endpoint,
 * credentials, ClientConfig) form, either directly or through the (BfsConfig) and (endpoint,
 * credentials) forms. That constructor builds an HttpOWSService, parses the endpoint and then
 * calls initialize. The no-argument form takes both endpoint and credentials from a default
 * BfsConfig. Bucket, object and server calls each go to their own operation.
 */
package com.ixvera.bfs;

import com.ixvera.bfs.auth.BfsOWSCredentials;
import com.ixvera.bfs.internal.BucketOperation;
import com.ixvera.bfs.internal.ObjectOperation;
import com.ixvera.bfs.internal.ServerOperation;
import com.ixvera.bfs.model.Bucket;
import com.ixvera.bfs.model.GetObjectRequest;
import com.ixvera.bfs.model.ListObjectsRequest;
import com.ixvera.bfs.model.ObjectListing;
import com.ixvera.bfs.model.ObjectMetadata;
import com.ixvera.bfs.model.PutObjectResult;
import com.ixvera.bfs.model.SObject;
import com.ixvera.bfs.model.StorageStatus;
import com.ixvera.ows.ClientConfig;
import com.ixvera.ows.ClientException;
import com.ixvera.ows.OWSService;
import com.ixvera.ows.auth.BasicOWSCredentials;
import com.ixvera.ows.auth.OWSCredentials;
import com.ixvera.ows.http.HttpOWSService;

import java.io.InputStream;
import java.net.URI;
import java.util.List;

public class BfsClient implements Bfs {
  /**
   * Must be assigned before initialize runs, because each operation receives this value when it is
   * constructed.
   */
  private URI endpoint;

  private BucketOperation bucketOperation;
  private ObjectOperation objectOperation;
  private ServerOperation serverOperation;

  public BfsClient() {
    this(new BfsConfig());
  }

  /**
   * A null bfsConfig throws NullPointerException here, before any service is created.
   */
  public BfsClient(BfsConfig bfsConfig) {
    this(bfsConfig.getEndpoint(), bfsConfig.getCredentials());
  }

  /**
   * Credentials are read from the default properties location that BfsOWSCredentials uses.
   */
  public BfsClient(String endpoint) {
    this(endpoint, new BfsOWSCredentials());
  }

  public BfsClient(String endpoint, OWSCredentials credentials) {
    this(endpoint, credentials, new ClientConfig());
  }

  public BfsClient(String endpoint, OWSCredentials credentials, ClientConfig config) {
    OWSService owsService = new HttpOWSService(config);
    // URI.create throws IllegalArgumentException for a malformed endpoint string, so the client
    // never finishes construction with a bad endpoint.
    this.endpoint = URI.create(endpoint);
    initialize(credentials, owsService);
  }

  /**
   * The key pair is wrapped as BasicOWSCredentials and paired with a fresh default ClientConfig.
   */
  public BfsClient(String endpoint, String accessKeyId, String accessKeySecret) {
    this(endpoint, new BasicOWSCredentials(accessKeyId, accessKeySecret), new ClientConfig());
  }

  public BfsClient(String endpoint, String accessKeyId, String accessKeySecret, ClientConfig config) {
    this(endpoint, new BasicOWSCredentials(accessKeyId, accessKeySecret), config);
  }

  @Override
  public Bucket createBucket(String bucket) {
    return bucketOperation.createBucket(bucket);
  }

  @Override
  public void deleteBucket(String bucket) {
    bucketOperation.deleteBucket(bucket);
  }

  @Override
  public void deleteObject(String bucket, String key) {
    objectOperation.deleteObject(bucket, key);
  }

  @Override
  public SObject getObject(GetObjectRequest getObjectRequest) {
    return objectOperation.getObject(getObjectRequest);
  }

  @Override
  public SObject getObject(String bucket, String key) {
    return objectOperation.getObject(bucket, key);
  }

  @Override
  public ObjectMetadata getObjectMetadata(String bucket, String key) {
    return objectOperation.getObjectMetadata(bucket, key);
  }

  /**
   * All three operations get the same OWSService instance, so they share whatever connection
   * handling it keeps.
   */
  private void initialize(OWSCredentials credentials, OWSService owsService) {
    this.bucketOperation = new BucketOperation(owsService, endpoint, credentials);
    this.objectOperation = new ObjectOperation(owsService, endpoint, credentials);
    this.serverOperation = new ServerOperation(owsService, endpoint, credentials);
  }

  @Override
  public List<Bucket> listBuckets() throws BfsException, ClientException {
    return bucketOperation.listBuckets();
  }

  @Override
  public ObjectListing listObjects(ListObjectsRequest listObjectsRequest) {
    // Object listing is served by the bucket operation, not the object operation.
    return bucketOperation.listObjects(listObjectsRequest);
  }

  @Override
  public boolean ping() {
    return serverOperation.ping();
  }

  @Override
  public PutObjectResult putObject(String bucket, String key, InputStream input) {
    // An empty ObjectMetadata is supplied so the operation gets non-null metadata when the caller
    // has none.
    return objectOperation.putObject(bucket, key, input, new ObjectMetadata());
  }

  @Override
  public PutObjectResult putObject(String bucket, String key, InputStream input, ObjectMetadata objectMetadata) {
    return objectOperation.putObject(bucket, key, input, objectMetadata);
  }

  @Override
  public ObjectMetadata putObject(String bucket, String key, ObjectMetadata metadata) {
    return objectOperation.putObject(bucket, key, metadata);
  }

  @Override
  public List<StorageStatus> status() {
    return serverOperation.status();
  }
}
