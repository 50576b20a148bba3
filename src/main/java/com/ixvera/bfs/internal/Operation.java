/*
 * Base for the BFS operation classes. It holds the OWSService, endpoint and credentials, and
 * builds the ExecutionContext for each request. createExecuteContext sets the charset, the
 * request, a BfsRequestSigner for the method, bucket and key, and for POST and PUT a no-retry
 * strategy. Subclasses then add a response handler and pass the context to request, which
 * delegates to the service. Endpoint and credentials are mutable fields read at each call, so
 * changes affect only later requests.
 */
package com.ixvera.bfs.internal;

import com.ixvera.bfs.BfsConstants;
import com.ixvera.bfs.auth.BfsRequestSigner;
import com.ixvera.ows.ExecutionContext;
import com.ixvera.ows.NoRetryStrategy;
import com.ixvera.ows.OWSService;
import com.ixvera.ows.Request;
import com.ixvera.ows.RequestSigner;
import com.ixvera.ows.Response;
import com.ixvera.ows.auth.OWSCredentials;
import com.ixvera.ows.http.HttpMethod;

import java.net.URI;

abstract class Operation {
    protected OWSService owsService;
    protected URI endpoint;
    protected OWSCredentials credentials;

    public Operation(OWSService owsService, URI endpoint, OWSCredentials credentials) {
        this.owsService = owsService;
        this.endpoint = endpoint;
        this.credentials = credentials;
    }

    public OWSCredentials getCredentials() {
        return credentials;
    }

    public void setCredentials(OWSCredentials credentials) {
        this.credentials = credentials;
    }

    public URI getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(URI endpoint) {
        this.endpoint = endpoint;
    }

    protected Response request(ExecutionContext context) {
        return owsService.request(context);
    }

    protected void abort() {
        owsService.abort();
    }

    /**
     * The signer captures the credentials held at this call, so setCredentials does not change a
     * context that was already built.
     */
    protected ExecutionContext createExecuteContext(Request request, String bucket, String key) {
        ExecutionContext context = new ExecutionContext();
        context.setCharset(BfsConstants.DEFAULT_ENCODING);
        context.setRequest(request);
        //the request is not closed automatically
        context.setAutoClosedRequest(false);
        context.setSigner(createSigner(request.getMethod(), bucket, key));
        if (request.getMethod() == HttpMethod.POST || request.getMethod() == HttpMethod.PUT) {
            //no retries for requests that send a body
            context.setRetryStrategy(new NoRetryStrategy());
        }
        return context;
    }


    /**
     * The method is passed by name, for example "PUT". Bucket and key may be null for bucket-level
     * and server-level calls.
     */
    private RequestSigner createSigner(HttpMethod method, String bucket, String key) {
        return new BfsRequestSigner(method.toString(), bucket, key, credentials);
    }

    /**
     * Used for bucket-level requests, which sign with a null key.
     */
    protected ExecutionContext createExecuteContext(Request request, String bucket) {
        return createExecuteContext(request, bucket, null);
    }

    /**
     * For server-level requests: the request's own endpoint is rewritten in place with a trailing
     * "/", so an endpoint E becomes E/, and it is signed with a null bucket and key.
     */
    protected ExecutionContext createExecuteContext(Request request) {
        request.setEndpoint(URI.create(request.getEndpoint().toString() + "/"));
        return createExecuteContext(request, null, null);
    }

}
