/*
 * A stand-in for the BFS server, for running and testing this client: not the real server.
 * It keeps buckets and objects in memory, speaks the BFS protocol as BfsClient does, on
 * embedded Jetty, and, started with a key pair, takes only requests signed with it.
 */
package bfsstub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.eclipse.jetty.http.HttpField;
import org.eclipse.jetty.io.Content;
import org.eclipse.jetty.server.Handler;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Response;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.Callback;
import org.eclipse.jetty.util.Fields;
import org.eclipse.jetty.util.URIUtil;

public class BfsStubServer extends Handler.Abstract {
  private static final Gson GSON = new GsonBuilder().serializeNulls().create();

  private final String accessKeyId;
  private final String accessKeySecret;
  private final Map<String, StoredBucket> buckets = new TreeMap<>();

  static class StoredBucket {
    final long created = System.currentTimeMillis();
    final TreeMap<String, StoredObject> objects = new TreeMap<>();

    long used() {
      return objects.values().stream().mapToLong(o -> o.data.length).sum();
    }
  }

  static class StoredObject {
    byte[] data;
    final Map<String, String> headers = new TreeMap<>();
    final long lastModified = System.currentTimeMillis();
    final String version = UUID.randomUUID().toString();
  }

  /** With no key pair (nulls) every request is taken. */
  public BfsStubServer(String accessKeyId, String accessKeySecret) {
    this.accessKeyId = accessKeyId;
    this.accessKeySecret = accessKeySecret;
  }

  /** Starts a stand-in on localhost at port (0: a free one). */
  public static Server start(int port, String accessKeyId, String accessKeySecret) throws Exception {
    Server server = new Server();
    ServerConnector connector = new ServerConnector(server);
    connector.setHost("localhost");
    connector.setPort(port);
    server.addConnector(connector);
    server.setHandler(new BfsStubServer(accessKeyId, accessKeySecret));
    server.start();
    return server;
  }

  /** main(port [accessKeyId accessKeySecret]), port 8800 by default. */
  public static void main(String[] args) throws Exception {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 8800;
    boolean keys = args.length > 2;
    Server server = start(port, keys ? args[1] : null, keys ? args[2] : null);
    System.out.println("BFS stand-in listening on http://localhost:" + port
        + (keys ? ", taking requests signed by " + args[1] : ", taking every request"));
    server.join();
  }

  @Override
  public synchronized boolean handle(Request request, Response response, Callback callback) throws Exception {
    String method = request.getMethod();
    String path = request.getHttpURI().getPath();
    int slash = path.indexOf('/', 1);
    String bucket = URIUtil.decodePath(slash < 0 ? path.substring(1) : path.substring(1, slash));
    String key = "";
    if (slash >= 0) {
      for (String segment : path.substring(slash + 1).split("/", -1)) {
        key += "/" + URIUtil.decodePath(segment);
      }
    }
    if (accessKeyId != null && !("BFS " + accessKeyId + ":" + sign(method, bucket, key))
        .equals(request.getHeaders().get("Authorization"))) {
      return error(request, response, callback, 403, "AccessDenied", "the request is not signed by " + accessKeyId);
    }

    if (bucket.isEmpty()) {
      if ("1".equals(request.getHeaders().get("x-bfs-ping"))) {
        return reply(response, callback, 200, null);
      }
      if ("1".equals(request.getHeaders().get("x-bfs-status"))) {
        long capacity = Runtime.getRuntime().maxMemory();
        long used = buckets.values().stream().mapToLong(StoredBucket::used).sum();
        Map<String, Object> storage = new LinkedHashMap<>();
        storage.put("storageName", "memory");
        storage.put("capacity", capacity);
        storage.put("used", used);
        storage.put("remaining", capacity - used);
        return reply(response, callback, 200, List.of(storage));
      }
      List<Object> list = new ArrayList<>();
      buckets.forEach((name, b) -> list.add(bucketJson(name, b)));
      return reply(response, callback, 200, list);
    }

    StoredBucket stored = buckets.get(bucket);
    if (key.isEmpty() && method.equals("PUT")) {
      if (stored != null) {
        return error(request, response, callback, 409, "BucketAlreadyExists", "bucket " + bucket + " exists");
      }
      buckets.put(bucket, stored = new StoredBucket());
      return reply(response, callback, 200, bucketJson(bucket, stored));
    }
    if (stored == null) {
      return error(request, response, callback, 404, "NoSuchBucket", "no bucket " + bucket);
    }
    if (key.isEmpty() && method.equals("DELETE")) {
      if (!stored.objects.isEmpty()) {
        return error(request, response, callback, 409, "BucketNotEmpty", "bucket " + bucket + " holds objects");
      }
      buckets.remove(bucket);
      return reply(response, callback, 200, null);
    }
    if (key.isEmpty()) {
      return reply(response, callback, 200, listing(request, bucket, stored));
    }

    StoredObject object = stored.objects.get(key);
    if (method.equals("PUT")) {
      object = new StoredObject();
      object.data = Content.Source.asInputStream(request).readAllBytes();
      for (HttpField field : request.getHeaders()) {
        String name = field.getName().toLowerCase();
        if (name.equals("content-type") || name.startsWith("x-bfs-meta-") || name.startsWith("x-bfs-general-")) {
          object.headers.put(name.equals("content-type") ? "Content-Type" : name, field.getValue());
        }
      }
      stored.objects.put(key, object);
      if (!key.endsWith("/") || object.data.length > 0) {
        response.getHeaders().put("Content-MD5",
            Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(object.data)));
        return reply(response, callback, 200, null);
      }
    } else if (object == null) {
      return error(request, response, callback, 404, "NoSuchKey", "no object " + key + " in " + bucket);
    } else if (method.equals("DELETE")) {
      stored.objects.remove(key);
      return reply(response, callback, 200, null);
    }
    object.headers.forEach(response.getHeaders()::put);
    byte[] data = object.data;
    String range = request.getHeaders().get("Range");
    if (range != null && method.equals("GET")) {
      // bytes=from-to, both included
      String[] bounds = range.substring("bytes=".length()).split("-");
      int from = Integer.parseInt(bounds[0]);
      int to = Math.min(Integer.parseInt(bounds[1]), data.length - 1);
      data = Arrays.copyOfRange(data, from, to + 1);
      response.getHeaders().put("Content-Range", "bytes " + from + "-" + to + "/" + object.data.length);
    }
    response.getHeaders().put("Content-Length", data.length);
    response.getHeaders().put("Last-Modified", DateTimeFormatter.RFC_1123_DATE_TIME
        .format(Instant.ofEpochMilli(object.lastModified).atZone(ZoneOffset.UTC)));
    response.setStatus(data == object.data ? 200 : 206);
    response.write(true, ByteBuffer.wrap(method.equals("GET") ? data : new byte[0]), callback);
    return true;
  }

  private Map<String, Object> listing(Request request, String bucket, StoredBucket stored) {
    Fields query = Request.extractQueryParameters(request);
    String prefix = query.getValue("prefix");
    int page = query.getValue("page") != null ? Integer.parseInt(query.getValue("page")) : 1;
    int rows = query.getValue("rows") != null ? Integer.parseInt(query.getValue("rows")) : 20;
    List<Map<String, String>> matching = new ArrayList<>();
    stored.objects.forEach((key, object) -> {
      if (prefix == null || key.startsWith(prefix)) {
        String bare = key.endsWith("/") ? key.substring(0, key.length() - 1) : key;
        String name = key.substring(bare.lastIndexOf('/') + 1);
        Map<String, String> summary = new LinkedHashMap<>();
        summary.put("version", object.version);
        summary.put("lastModified", String.valueOf(object.lastModified));
        summary.put("name", name);
        summary.put("isDir", key.endsWith("/") ? "1" : "0");
        summary.put("size", String.valueOf(object.data.length));
        summary.put("parentDir", key.substring(1, key.length() - name.length()));
        matching.add(summary);
      }
    });
    Map<String, Object> listing = new LinkedHashMap<>();
    listing.put("bucket", bucket);
    listing.put("prefix", prefix);
    listing.put("page", String.valueOf(page));
    listing.put("rows", String.valueOf(rows));
    listing.put("total", String.valueOf(matching.size()));
    int from = Math.min((page - 1) * rows, matching.size());
    listing.put("objectList", matching.subList(from, Math.min(from + rows, matching.size())));
    return listing;
  }

  private static Map<String, String> bucketJson(String name, StoredBucket stored) {
    Map<String, String> json = new LinkedHashMap<>();
    json.put("name", name);
    json.put("cdatatime", String.valueOf(stored.created));
    json.put("usedCapacity", String.valueOf(stored.used()));
    json.put("totalCapacity", "0");
    return json;
  }

  private String sign(String method, String bucket, String key) throws Exception {
    Mac mac = Mac.getInstance("HmacSHA1");
    mac.init(new SecretKeySpec(accessKeySecret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
    String data = "method=" + method + ",bucket=" + bucket + ",key=" + key;
    return Base64.getEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
  }

  private static boolean error(Request request, Response response, Callback callback, int status, String code,
      String message) {
    Map<String, String> error = new LinkedHashMap<>();
    error.put("code", code);
    error.put("message", message);
    return reply(response, callback, status, request.getMethod().equals("HEAD") ? null : Map.of("error", error));
  }

  private static boolean reply(Response response, Callback callback, int status, Object json) {
    response.setStatus(status);
    byte[] body = new byte[0];
    if (json != null) {
      response.getHeaders().put("Content-Type", "application/json;charset=utf-8");
      body = GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
    }
    response.write(true, ByteBuffer.wrap(body), callback);
    return true;
  }
}
