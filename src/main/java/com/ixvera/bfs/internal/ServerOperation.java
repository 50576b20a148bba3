/*
 * Server-level calls with no bucket or key: a liveness ping and a storage status query. Each is a
 * GET to the endpoint, marked by its own custom header and built with the single-argument
 * createExecuteContext, which adds a trailing slash to the endpoint.
 */
package com.ixvera.bfs.internal;

import com.ixvera.bfs.model.StorageStatus;
import com.ixvera.ows.ExecutionContext;
import com.ixvera.ows.OWSService;
import com.ixvera.ows.Request;
import com.ixvera.ows.Response;
import com.ixvera.ows.auth.OWSCredentials;
import com.ixvera.ows.http.HttpMethod;

import java.net.URI;
import java.util.List;

public class ServerOperation extends Operation {
    public ServerOperation(OWSService owsService, URI endpoint, OWSCredentials credentials) {
        super(owsService, endpoint, credentials);
    }

    /**
     * Sends a GET to the endpoint with header x-bfs-ping:1.
     * Returns true when the server answers with status 200.
     */
    public boolean ping() {
        Request request = new BfsRequestBuilder().setEndpoint(getEndpoint())
                .setMethod(HttpMethod.GET).setHeader("x-bfs-ping", "1").build();
        ExecutionContext context = createExecuteContext(request);
        // Only the status code decides the answer. On success this handler just copies
        // Content-MD5, which ping never reads.
        context.addResponseHandler(JsonResponseHandlers.putObjectResult);
        Response response = request(context);
        boolean alive = false;
        if (response.getStatusCode() == 200) {
            alive = true;
        } else if (response.getResult() != null) {
            abort();
        }
        return alive;

    }

    /**
     * Returns the handler's result without checking the status code. A successful blank body gives
     * an empty list.
     */
    public List<StorageStatus> status() {


        Request request = new BfsRequestBuilder().setEndpoint(getEndpoint())
                .setMethod(HttpMethod.GET).setHeader("x-bfs-status", "1").build();
        ExecutionContext context = createExecuteContext(request);
        context.addResponseHandler(JsonResponseHandlers.statusResult);
        Response response = request(context);
        return response.getResult();
    }

}
