/*
 * Sends bucket-level requests: list all buckets, list a bucket's objects, create a bucket and
 * delete a bucket. Each method that takes a bucket validates its name first, so an invalid name
 * fails before any request is sent. It then builds the Request, wraps it in an execution context
 * from Operation, attaches the JSON handler for the expected result and sends it. A status other
 * than 200 makes the method read the result as an error message and throw it as
 * BfsClientException; abort runs in a finally block, so it still happens as the exception leaves.
 */
package com.ixvera.bfs.internal;

import com.ixvera.bfs.BfsClientException;
import com.ixvera.bfs.model.Bucket;
import com.ixvera.bfs.model.ListObjectsRequest;
import com.ixvera.bfs.model.ObjectListing;
import com.ixvera.bfs.util.BucketKeyValidator;
import com.ixvera.ows.ClientConfig;
import com.ixvera.ows.ExecutionContext;
import com.ixvera.ows.OWSService;
import com.ixvera.ows.Request;
import com.ixvera.ows.Response;
import com.ixvera.ows.auth.OWSCredentials;
import com.ixvera.ows.http.HttpMethod;
import com.ixvera.ows.http.HttpOWSService;

import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BucketOperation extends Operation {

  public BucketOperation(OWSService owsService, URI endpoint, OWSCredentials credentials) {
    super(owsService, endpoint, credentials);
  }

  public List<Bucket> listBuckets() {
    Request request = new BfsRequestBuilder().setEndpoint(getEndpoint()).setMethod(HttpMethod.GET).build();
    // No bucket is passed to the context here, unlike the other calls, because the request has
    // neither bucket nor key.
    ExecutionContext context = createExecuteContext(request);
    context.addResponseHandler(JsonResponseHandlers.listBuckets);
    Response response = request(context);
    if (response.getStatusCode() != 200) {
      try {
        // getResult is generic: it is read as BfsErrorMessage on failure and as List<Bucket> on
        // success, the type coming from the assignment target.
        JsonResponseHandlers.BfsErrorMessage bfsErrorMessage = response.getResult();
        throw new BfsClientException(bfsErrorMessage.toString());
      } finally {
        abort();
      }
    }
    return response.getResult();
  }

  public ObjectListing listObjects(ListObjectsRequest listObjectsRequest) {
    BucketKeyValidator.ensureBucketValid(listObjectsRequest.getBucket());
    String bucket = listObjectsRequest.getBucket();
    Map<String, String> params = new HashMap<String, String>();
    // Only the options the request reports as set become query parameters. For example, prefix
    // "img/" and page 2 with no rows gives prefix=img/ and page=2.
    if (listObjectsRequest.hasPrefix()) {
      params.put("prefix", listObjectsRequest.getPrefix());
    }
    if (listObjectsRequest.hasPage()) {
      params.put("page", String.valueOf(listObjectsRequest.getPage()));
    }
    if (listObjectsRequest.hasRows()) {
      params.put("rows", String.valueOf(listObjectsRequest.getRows()));
    }
    Request request = new BfsRequestBuilder().setEndpoint(getEndpoint()).setMethod(HttpMethod.GET).setBucket(bucket)
        .setParameters(params).build();
    ExecutionContext context = createExecuteContext(request, bucket);
    context.addResponseHandler(JsonResponseHandlers.objectListing);
    Response response = request(context);
    if (response.getStatusCode() != 200) {
      try {
        JsonResponseHandlers.BfsErrorMessage bfsErrorMessage = response.getResult();
        throw new BfsClientException(bfsErrorMessage.toString());
      } finally {
        abort();
      }
    }
    return response.getResult();
  }

  public Bucket createBucket(String bucket) {
    BucketKeyValidator.ensureBucketValid(bucket);
    Request request = new BfsRequestBuilder().setEndpoint(getEndpoint()).setMethod(HttpMethod.PUT).setBucket(bucket)
        .build();
    ExecutionContext context = createExecuteContext(request, bucket);
    // A successful create returns the Bucket that the JSON handler parsed from the response.
    context.addResponseHandler(JsonResponseHandlers.bucket);
    Response response = request(context);
    if (response.getStatusCode() != 200) {
      try {
        JsonResponseHandlers.BfsErrorMessage bfsErrorMessage = response.getResult();
        throw new BfsClientException(bfsErrorMessage.toString());
      } finally {
        abort();
      }
    }
    return response.getResult();
  }

  public void deleteBucket(String bucket) {
    BucketKeyValidator.ensureBucketValid(bucket);
    Request request = new BfsRequestBuilder().setEndpoint(getEndpoint()).setMethod(HttpMethod.DELETE).setBucket(bucket)
        .build();
    ExecutionContext context = createExecuteContext(request, bucket);
    context.addResponseHandler(JsonResponseHandlers.VOID);
    Response response = request(context);
    if (response.getStatusCode() != 200) {
      try {
        JsonResponseHandlers.BfsErrorMessage bfsErrorMessage = response.getResult();
        throw new BfsClientException(bfsErrorMessage.toString());
      } finally {
        abort();
      }
    }
    // abort is also called on success here, because no result is read back.
    abort();
  }

  /**
   * Sends a bare Request through its own HttpOWSService to a fixed endpoint, with no handler
   * attached and without going through the Operation base, and prints whatever result comes back.
   */
  public static void main(String[] args) {
    ClientConfig config=new ClientConfig();
    HttpOWSService ows=new HttpOWSService(config);
    Request request=new Request();
    request.setEndpoint(URI.create("http://sports.sina.com.cn/nba"));
    ExecutionContext context=new ExecutionContext(request);
    Response r=ows.request(context);
    System.out.println((Object) r.getResult());
    
  }
}
