package com.ixvera.bfs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import bfsstub.BfsStubServer;
import com.ixvera.bfs.model.Bucket;
import com.ixvera.bfs.model.GetObjectRequest;
import com.ixvera.bfs.model.ListObjectsRequest;
import com.ixvera.bfs.model.ObjectListing;
import com.ixvera.bfs.model.ObjectMetadata;
import com.ixvera.bfs.model.ObjectSummary;
import com.ixvera.bfs.model.ResponseHeaders;
import com.ixvera.bfs.model.SObject;
import com.ixvera.bfs.model.StorageStatus;
import com.ixvera.ows.ClientException;
import com.ixvera.ows.auth.BasicOWSCredentials;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Each job of BfsClient against the stand-in BFS server in stubs/, started with a key pair.
 */
public class BfsClientTest {
  private static final String ID = "test-id";
  private static final String SECRET = "test-secret";

  private Server server;
  private String endpoint;
  private Bfs bfs;

  @Before
  public void start() throws Exception {
    server = BfsStubServer.start(0, ID, SECRET);
    endpoint = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
    bfs = new BfsClient(endpoint, ID, SECRET);
    bfs.createBucket("bkt");
  }

  @After
  public void stop() throws Exception {
    server.stop();
  }

  private static InputStream stream(String text) {
    return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
  }

  private static String read(SObject object) throws Exception {
    try (InputStream in = object.getContent()) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  @Test
  public void pingAndStatus() {
    assertTrue(bfs.ping());
    bfs.putObject("bkt", "/a", stream("hello"));
    StorageStatus status = bfs.status().get(0);
    assertEquals(5L, (long) status.getUsed());
    assertEquals(status.getCapacity() - 5, (long) status.getRemaining());
  }

  @Test
  public void createListAndDeleteBuckets() {
    Bucket created = bfs.createBucket("a-photos");
    assertEquals("a-photos", created.getName());
    assertEquals(0, created.getUsedCapacity());
    assertNotNull(created.getCdatatime());
    bfs.putObject("bkt", "/a", stream("hello"));
    List<Bucket> buckets = bfs.listBuckets();
    assertEquals(List.of("a-photos", "bkt"), buckets.stream().map(Bucket::getName).collect(Collectors.toList()));
    assertEquals(5, buckets.get(1).getUsedCapacity());
    bfs.deleteBucket("a-photos");
    assertEquals(1, bfs.listBuckets().size());
  }

  @Test
  public void putObjectOfAStream() {
    // Base64(MD5("hello"))
    assertEquals("XUFAKrxLKna5cZ2REBfFkg==", bfs.putObject("bkt", "/dir/a b.txt", stream("hello")).getContentMd5());
    assertEquals("text/plain", bfs.getObjectMetadata("bkt", "/dir/a b.txt").getContentType());
    bfs.putObject("bkt", "/noextension", stream("x"));
    assertEquals("application/octet-stream", bfs.getObjectMetadata("bkt", "/noextension").getContentType());
  }

  @Test
  public void putObjectOfADirectory() {
    ObjectMetadata metadata = new ObjectMetadata();
    metadata.addUserMetadata("owner", "me");
    assertEquals("me", bfs.putObject("bkt", "/dir/", metadata).getUserMetadata().get("x-bfs-meta-owner"));
    ObjectSummary summary = bfs.listObjects(new ListObjectsRequest("bkt")).getObjectSummaries().get(0);
    assertTrue(summary.isDir());
    assertEquals("dir/", summary.getName());
  }

  @Test
  public void getObjectByKey() throws Exception {
    ObjectMetadata metadata = new ObjectMetadata();
    metadata.setContentType("application/json");
    metadata.addUserMetadata("owner", "me");
    metadata.addGeneralMetadata("checksum", "abc");
    bfs.putObject("bkt", "/目录/a.json", stream("{\"a\":1}"), metadata);
    SObject object = bfs.getObject("bkt", "/目录/a.json");
    assertEquals("/目录/a.json", object.getKey());
    assertEquals("{\"a\":1}", read(object));
    assertEquals("application/json", object.getMetadata().getContentType());
    assertEquals(7, object.getMetadata().getContentLength());
    assertEquals("me", object.getMetadata().getUserMetadata().get("x-bfs-meta-owner"));
    assertEquals("abc", object.getMetadata().getGeneralMetadata().get("x-bfs-general-checksum"));
  }

  @Test
  public void getObjectWithResponseHeaderOverridesAndRange() throws Exception {
    bfs.putObject("bkt", "/a.txt", stream("hello"));
    GetObjectRequest request = new GetObjectRequest();
    request.setBucket("bkt");
    request.setKey("/a.txt");
    ResponseHeaders overrides = new ResponseHeaders();
    overrides.setContentType("text/csv");
    overrides.setCacheControl("no-cache");
    request.setResponseHeaders(overrides);
    SObject object = bfs.getObject(request);
    assertEquals("hello", read(object));
    assertEquals("text/csv", object.getMetadata().getContentType());
    assertEquals("no-cache", object.getMetadata().getMetadata().get("Cache-Control"));
    request.setRange(new long[] {1, 3});
    assertEquals("ell", read(bfs.getObject(request)));
  }

  @Test
  public void getObjectMetadata() {
    long before = System.currentTimeMillis() / 1000 * 1000;
    bfs.putObject("bkt", "/a.txt", stream("hello"));
    ObjectMetadata metadata = bfs.getObjectMetadata("bkt", "/a.txt");
    assertEquals(5, metadata.getContentLength());
    long lastModified = metadata.getLastModified().getTime();
    assertTrue(lastModified >= before && lastModified <= System.currentTimeMillis());
  }

  @Test
  public void listObjectsWithPrefixPageAndRows() {
    for (String key : new String[] {"/a/1", "/a/2", "/a/3", "/b/1"}) {
      bfs.putObject("bkt", key, stream(key));
    }
    ListObjectsRequest request = new ListObjectsRequest("bkt");
    request.setPrefix("/a/");
    request.setPage(2);
    request.setRows(2);
    ObjectListing listing = bfs.listObjects(request);
    assertEquals(3, (int) listing.getTotal());
    assertEquals(1, listing.getObjectSummaries().size());
    ObjectSummary summary = listing.getObjectSummaries().get(0);
    assertEquals("3", summary.getName());
    assertEquals("a/", summary.getParentDir());
    assertEquals(4, summary.getSize());
    assertFalse(summary.isDir());
    assertEquals(4, (int) bfs.listObjects(new ListObjectsRequest("bkt")).getTotal());
  }

  @Test
  public void deleteObject() {
    bfs.putObject("bkt", "/a.txt", stream("hello"));
    bfs.deleteObject("bkt", "/a.txt");
    assertEquals(0, (int) bfs.listObjects(new ListObjectsRequest("bkt")).getTotal());
    bfs.deleteBucket("bkt");
  }

  @Test
  public void onlyRequestsSignedWithTheKeysAreTaken() {
    assertTrue(new BfsClient(endpoint, new BasicOWSCredentials(ID, SECRET)).ping());
    Bfs wrongSecret = new BfsClient(endpoint, ID, "wrong");
    assertFalse(wrongSecret.ping());
    BfsClientException e = assertThrows(BfsClientException.class, () -> wrongSecret.listObjects(new ListObjectsRequest("bkt")));
    assertTrue(e.getMessage(), e.getMessage().contains("CODE:AccessDenied"));
    // bfs/bfs.properties holds no keys
    assertFalse(new BfsClient(endpoint).ping());
  }

  @Test
  public void defaultClientReadsBfsProperties() throws Exception {
    URI configured = URI.create(new BfsConfig().getEndpoint());
    Server unsigned = BfsStubServer.start(configured.getPort(), null, null);
    try {
      new BfsClient().createBucket("from-properties");
      assertEquals("from-properties", new BfsClient(configured.toString()).listBuckets().get(0).getName());
    } finally {
      unsigned.stop();
    }
  }

  @Test
  public void badBucketOrKeyIsRefusedBeforeAnyRequest() throws Exception {
    server.stop();
    assertThrows(ClientException.class, bfs::ping);
    // a request would end in ClientException: nothing listens
    assertThrows(BfsClientException.class, () -> bfs.createBucket("Bad"));
    assertThrows(BfsClientException.class, () -> bfs.listObjects(new ListObjectsRequest("x")));
    assertThrows(BfsClientException.class, () -> bfs.putObject("bkt", "a.txt", stream("hello")));
    assertThrows(BfsClientException.class, () -> bfs.putObject("bkt", "/dir", new ObjectMetadata()));
    assertThrows(BfsClientException.class, () -> bfs.getObject("bkt", "/dir/"));
    assertThrows(BfsClientException.class, () -> bfs.getObjectMetadata("bkt", "/dir/"));
    assertThrows(BfsClientException.class, () -> bfs.deleteObject("bkt", "/dir/"));
  }

  @Test
  public void missingObjectOrBucketEndsInBfsClientException() {
    assertThrows(BfsClientException.class, () -> bfs.getObject("bkt", "/missing"));
    assertThrows(BfsClientException.class, () -> bfs.getObjectMetadata("bkt", "/missing"));
    BfsClientException e = assertThrows(BfsClientException.class, () -> bfs.deleteObject("bkt", "/missing"));
    assertTrue(e.getMessage(), e.getMessage().contains("CODE:NoSuchKey"));
    e = assertThrows(BfsClientException.class, () -> bfs.deleteBucket("missing"));
    assertTrue(e.getMessage(), e.getMessage().contains("CODE:NoSuchBucket"));
  }

  @Test
  public void bucketCreatedTwiceCarriesTheServerCode() {
    BfsClientException e = assertThrows(BfsClientException.class, () -> bfs.createBucket("bkt"));
    assertTrue(e.getMessage(), e.getMessage().contains("CODE:BucketAlreadyExists"));
  }
}
