/*
 * Checks the value BfsRequestSigner writes: "BFS id:" plus an HMAC signature when both keys are
 * given, the bare id when the secret is empty, and no header at all when the id is empty.
 */
package com.ixvera.bfs.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixvera.ows.Request;
import com.ixvera.ows.auth.BasicOWSCredentials;
import org.junit.Test;

public class BfsRequestSignerTest {

    /**
     * Signs a fresh Request and returns whatever the signer stored under the lowercase header
     * name, or null if it stored nothing.
     */
    private static String authorization(String method, String bucket, String key, String id, String secret) {
        Request request = new Request();
        new BfsRequestSigner(method, bucket, key, new BasicOWSCredentials(id, secret)).sign(request);
        return request.getHeaders().get("authorization");
    }

    @Test
    public void signsMethodBucketAndKey() {
        // Base64(HMAC-SHA1("secret", "method=PUT,bucket=b,key=/k"))
        assertEquals("BFS id:im85DGYlH9lAwQPitBCSsoMTDcs=", authorization("PUT", "b", "/k", "id", "secret"));
        // "method=GET,bucket=,key="
        assertEquals("BFS id:lKVj28qNcTt3O5xvXNpOTGU6LD0=", authorization("GET", null, null, "id", "secret"));
    }

    @Test
    public void idOnlyOrNoKeys() {
        assertEquals("id", authorization("GET", "b", "/k", "id", ""));
        // An empty id gives no header, even when a secret is present.
        assertNull(authorization("GET", "b", "/k", "", "secret"));
        assertNull(authorization("GET", "b", "/k", "", ""));
    }
}
