/*
 * Runs the object-level BFS calls: upload from a stream, create with no body, delete, download and
 * read metadata. Each call validates the bucket and key with BucketKeyValidator, builds a Request
 * with BfsRequestBuilder against the endpoint, wraps it in a context from
 * Operation.createExecuteContext with one JsonResponseHandlers handler, and sends it through
 * request. The handler stores in the response result either the parsed model or, on an error
 * status, a BfsErrorMessage. Each call checks the status code; on failure it calls abort and
 * throws a BfsClientException built from that message, and on success it returns the handler's
 * result.
 */
package com.ixvera.bfs.internal;

import com.ixvera.bfs.BfsClientException;
import com.ixvera.bfs.model.GetObjectRequest;
import com.ixvera.bfs.model.ObjectMetadata;
import com.ixvera.bfs.model.PutObjectResult;
import com.ixvera.bfs.model.SObject;
import com.ixvera.bfs.util.BfsUtils;
import com.ixvera.bfs.util.BucketKeyValidator;
import com.ixvera.ows.ExecutionContext;
import com.ixvera.ows.OWSService;
import com.ixvera.ows.Request;
import com.ixvera.ows.Response;
import com.ixvera.ows.auth.OWSCredentials;
import com.ixvera.ows.http.HttpMethod;
import com.ixvera.ows.util.Mimetypes;
import com.ixvera.ows.util.OWSUtils;
import com.ixvera.ows.util.StringUtils;

import java.io.InputStream;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

public class ObjectOperation extends Operation {

    public ObjectOperation(OWSService owsService, URI endpoint,  OWSCredentials credentials) {
        super(owsService, endpoint, credentials);
    }

    /**
     * Requires a non-null stream. A null metadata argument is replaced with an empty one, and a
     * blank content type is filled from the key's extension. When the caller's metadata is used,
     * that object is changed in place.
     */
    public PutObjectResult putObject(String bucket, String key, InputStream inputStream, ObjectMetadata objectMetadata) {
        BucketKeyValidator.ensureBucketValid(bucket);
        BucketKeyValidator.ensureKeyValid(key);
        if (inputStream == null) {
            throw new BfsClientException("输入流不能为空");
        }
        if (objectMetadata == null) {
            objectMetadata = new ObjectMetadata();
        }
        if(StringUtils.isBlank(objectMetadata.getContentType())){
            objectMetadata.setContentType(Mimetypes.getMimetype(key));
        }


        // BfsUtils copies the metadata into request headers, which are sent on the PUT with the
        // stream as the body.
        Map<String,String> headers = new HashMap<String, String>();
        BfsUtils.populateObjectMetadata(headers, objectMetadata);

        Request request = new BfsRequestBuilder().setEndpoint(getEndpoint())
                .setMethod(HttpMethod.PUT).setBucket(bucket).setKey(key)
                .setContent(inputStream).setHeaders(headers).build();

        // Because this is a PUT, createExecuteContext gives it a no-retry strategy.
        ExecutionContext context = createExecuteContext(request, bucket, key);
        context.addResponseHandler(JsonResponseHandlers.putObjectResult);
        Response  response = request(context);
        // On a non-200 status the handler's result is a BfsErrorMessage. The finally block runs
        // abort before the exception leaves the method.
        if (response.getStatusCode() != 200) {
            try {
                JsonResponseHandlers.BfsErrorMessage bfsErrorMessage = response.getResult();
                throw new BfsClientException(bfsErrorMessage.toString());
            } finally {
                abort();
            }
        }
        // The result is the PutObjectResult holding the response's Content-MD5 header.
        return response.getResult();
    }

    /**
     * Creates an object with no body. The key must also pass ensureDirObjectValid, and the
     * returned metadata is parsed from the response headers by the objectMetadata handler.
     */
    public ObjectMetadata putObject(String bucket, String key, ObjectMetadata objectMetadata){

        BucketKeyValidator.ensureBucketValid(bucket);
        BucketKeyValidator.ensureKeyValid(key);
        BucketKeyValidator.ensureDirObjectValid(key);
        if (objectMetadata == null) {
            objectMetadata = new ObjectMetadata();
        }
        Map<String,String> headers = new HashMap<String, String>();
        BfsUtils.populateObjectMetadata(headers, objectMetadata);

        Request request = new BfsRequestBuilder().setEndpoint(getEndpoint())
                .setMethod(HttpMethod.PUT).setBucket(bucket)
                .setKey(key).setHeaders(headers).build();

        ExecutionContext context = createExecuteContext(request, bucket, key);
        context.addResponseHandler(JsonResponseHandlers.objectMetadata);
        Response  response = request(context);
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

    public void deleteObject(String bucket, String key) {
        BucketKeyValidator.ensureBucketValid(bucket);
        // Unlike the put methods, the key is checked with ensureFileObjectValid, and the VOID
        // handler means that success returns nothing.
        BucketKeyValidator.ensureFileObjectValid(key);

        Request request = new BfsRequestBuilder().setEndpoint(getEndpoint())
                .setMethod(HttpMethod.DELETE).setBucket(bucket)
                .setKey(key).build();

        ExecutionContext context = createExecuteContext(request, bucket, key);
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
        if (response.getResult() != null) {
            abort();
        }
    }

    /**
     * Gets the object stored in BFS under the bucket and key of the request.
     * Response header overrides of the request are applied to the returned metadata.
     *
     * @param getObjectRequest The request object specifying the bucket, key and
     *                         response header overrides.
     *
     * @return An <code>SObject</code> containing the specified object's
     *         metadata and contents.
     *
     * @throws BfsClientException
     *
     */
    public SObject getObject(GetObjectRequest getObjectRequest) {
        BucketKeyValidator.ensureBucketValid(getObjectRequest.getBucket());
        BucketKeyValidator.ensureFileObjectValid(getObjectRequest.getKey());

        String bucket= getObjectRequest.getBucket();
        String key=getObjectRequest.getKey();
        Request request = new BfsRequestBuilder().setEndpoint(getEndpoint())
                .setMethod(HttpMethod.GET).setBucket(bucket)
                .setKey(key).build();
        // The range is read as a two-element array of inclusive byte offsets. For example, {0, 99}
        // gives "bytes=0-99", the first 100 bytes.
        long[] range = getObjectRequest.getRange();
        if (range != null) {
            request.addHeader("Range", "bytes=" + range[0] + "-" + range[1]);
        }

        ExecutionContext context = createExecuteContext(request, bucket, key);
        // The SObject holds the response content itself, so the response is left open for the
        // caller to read and close.
        context.setAutoClosedResponse(false);
        context.addResponseHandler(new JsonResponseHandlers.GetResponseHandler(getObjectRequest.getResponseHeaders()));
        Response response = null;
        SObject sObject = null;
        try{
            response= request(context);
            // 206 is accepted because the server returns Partial Content for a Range request.
            if (response.getStatusCode() != 200 && response.getStatusCode() != 206) {
                try {
                    JsonResponseHandlers.BfsErrorMessage bfsErrorMessage = response.getResult();
                    throw new BfsClientException(bfsErrorMessage.toString());
                } finally {
                    abort();
                }
            }
            handleObjectNotFound(response, bucket, key);
            // The handler knows neither the bucket nor the key, so both are set on the SObject
            // here.
            if(response.isSuccess()){
                sObject= response.getResult();
                if (sObject != null) {
                    sObject.setBucket(bucket);
                    sObject.setKey(key);
                }
            }
        } catch (Exception e){
            OWSUtils.closeStream(response);
            throw new BfsClientException(e);
        }
        return sObject;
    }

    /**
     * Throws for a 404 status with the key in the message. Any other status passes through.
     */
    private void handleObjectNotFound(Response response,String bucket,String key) {
        if (response != null  && response.getStatusCode() == 404) {
            throw new BfsClientException("object not found:["+key+"]");
        }
    }

    /**
     * Gets the object stored in BFS under the specified bucket and key.
     *
     * @param bucket The name of the bucket containing the desired object.
     * @param key    The key in the specified bucket under which the desired object
     *               is stored.
     * @return An <code>SObject</code> containing the specified object's
     *         metadata and contents.
     *
     * @throws BfsClientException If any errors occurred while trying to
     *                            process the request.
     */
    public SObject getObject(String bucket, String key) {
        // Requests the whole object with no overrides, so no Range header is sent and the metadata
        // comes only from the headers.
        GetObjectRequest getObjectRequest = new GetObjectRequest();
        getObjectRequest.setBucket(bucket);
        getObjectRequest.setKey(key);
        getObjectRequest.setRange(null);
        getObjectRequest.setResponseHeaders(null);

        return getObject(getObjectRequest);
    }

    public ObjectMetadata getObjectMetadata(String bucket, String key){
        BucketKeyValidator.ensureBucketValid(bucket);
        BucketKeyValidator.ensureFileObjectValid(key);
        // A HEAD request returns only headers, and the objectMetadata handler maps them. The 404
        // check runs before the status check, so a missing object reports "object not found", and
        // both exceptions are wrapped by the catch below.
        Request request = new BfsRequestBuilder().setEndpoint(getEndpoint())
                .setMethod(HttpMethod.HEAD).setBucket(bucket)
                .setKey(key).build();

        ExecutionContext context = createExecuteContext(request, bucket, key);
        context.addResponseHandler(JsonResponseHandlers.objectMetadata);
        Response response = null;
        try{
            response = request(context);
            handleObjectNotFound(response, bucket, key);
            if (response.getStatusCode() != 200) {
                try {
                    JsonResponseHandlers.BfsErrorMessage bfsErrorMessage = response.getResult();
                    throw new BfsClientException(bfsErrorMessage.toString());
                } finally {
                    abort();
                }
            }
        } catch (Exception e){
            OWSUtils.closeStream(response);
            throw new BfsClientException(e);
        }
        return response.getResult();
    }





}
