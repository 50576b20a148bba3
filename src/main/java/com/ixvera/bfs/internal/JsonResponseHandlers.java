/*
 * Turns BFS HTTP responses into model objects. Each public constant is a ResponseHandler that
 * reads the JSON body or the headers of a Response and stores the parsed value with
 * response.setResult, and the operation classes read it back with getResult. Every handler extends
 * BfsJsonResponseErrorHandlerBase, whose doHandleError stores a BfsErrorMessage instead, so on a
 * failed status the operations cast the result to that type. BfsJsonResponseHandlerBase adds the
 * header-to-ObjectMetadata mapping that the metadata and get handlers share, and
 * GetResponseHandler applies caller-supplied header overrides on top of it. Most numeric and
 * timestamp fields arrive as JSON strings and are parsed with Long.valueOf or Integer.valueOf.
 */
package com.ixvera.bfs.internal;

import com.ixvera.bfs.BfsHeaders;
import com.ixvera.bfs.model.Bucket;
import com.ixvera.bfs.model.ObjectListing;
import com.ixvera.bfs.model.ObjectMetadata;
import com.ixvera.bfs.model.ObjectSummary;
import com.ixvera.bfs.model.PutObjectResult;
import com.ixvera.bfs.model.ResponseHeaders;
import com.ixvera.bfs.model.SObject;
import com.ixvera.bfs.model.StorageStatus;
import com.ixvera.ows.ClientException;
import com.ixvera.ows.Response;
import com.ixvera.ows.ResponseHandler;
import com.ixvera.ows.handle.JsonResponseHandler;
import com.ixvera.ows.util.DateTimeUtils;
import com.ixvera.ows.util.JsonUtils;
import com.ixvera.ows.util.StringUtils;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * An enum with no constants, used only as a namespace for the shared handler instances and helper
 * classes below.
 */
public enum JsonResponseHandlers {
    ;
    /**
     * doHandle sets no result on success. On an error response the inherited doHandleError still
     * stores a BfsErrorMessage, which the callers read.
     */
    public final static ResponseHandler VOID = new BfsJsonResponseErrorHandlerBase() {
        protected void doHandle(Response response) {
        }
    };

    /**
     * <pre>
     * {@literal
     *  [
     *    {
     *         "name":"bucket-manager-shared1",
     *         "cdatatime":"1391939237000",
     *         "usedCapacity":"16642998",
     *         "totalCapacity":"0"
     *     },
     *     {
     *         "name":"bucket-feoperations",
     *         "cdatatime":"1391939237000",
     *         "usedCapacity":"16642998",
     *         "totalCapacity":"0"
     *     }
     *
     * ]
     * </pre>
     */
    public final static ResponseHandler listBuckets = new BfsJsonResponseErrorHandlerBase() {
        @SuppressWarnings("unchecked")
        protected void doHandle(Response response) {
            // The empty list is stored before any parsing, so a blank body or an empty JSON array
            // gives an empty list as the result rather than no result.
            List<Bucket> bucketList = new ArrayList<>();
            response.setResult(bucketList);
            String content = getContent(response);
            if (!StringUtils.hasText(content)) {
                return;
            }
            // Each array element becomes a map whose values are the quoted strings shown in the
            // javadoc.
            List<Map<String, String>> list = JsonUtils.toList(content);
            if (list == null || list.isEmpty()) {
                return;
            }
            for (Map<String, String> b : list) {
                Bucket bucketSummary = new Bucket();
                String name = b.get("name");
                String cdatatime = b.get("cdatatime");
                String usedCapacity = b.get("usedCapacity");
                String totalCapacity = b.get("totalCapacity");
                bucketSummary.setName(name);
                // Long.valueOf throws NumberFormatException if a capacity is missing or not
                // digits, and that exception is not wrapped. For example, "16642998" becomes
                // 16642998L.
                bucketSummary.setUsedCapacity(Long.valueOf(usedCapacity));
                bucketSummary.setTotalCapacity(Long.valueOf(totalCapacity));
                // Only the timestamp conversion is wrapped in ClientException. cdatatime is epoch
                // milliseconds as a string, so "1391939237000" becomes 1391939237000L and then the
                // imported java.sql.Date.
                try {
                    bucketSummary.setCdatatime(new Date(Long.valueOf(cdatatime)));
                } catch (Exception e) {
                    throw new ClientException(e);
                }
                bucketList.add(bucketSummary);
            }

        }
    };


    /**
     * <pre>
     * {@code
     * {
     *     "page":"1",
     *     "rows":"20",
     *     "bucket":"testbucket",
     *     "prefix":null,
     *     "total":"5",
     *     "objectList":[
     *         {
     *             "version":"7efc7ce0-b9e6-40cb-a17f-84c74c5ff770",
     *             "lastModified":"1391939258000",
     *             "name":"test1234/",
     *             "isDir":"0",
     *             "size":"0",
     *             "parentDir":""
     *         }
     *         ]
     * }
     * }
     * </pre>
     */
    public final static ResponseHandler objectListing = new BfsJsonResponseErrorHandlerBase() {
        @SuppressWarnings("unchecked")
        protected void doHandle(Response response) {
            // A blank body returns before any result is set, unlike listBuckets, which always
            // stores at least an empty list.
            String content = getContent(response);
            if (!StringUtils.hasText(content)) {
                return;
            }
            ObjectListing objectListing = new ObjectListing();
            response.setResult(objectListing);
            // Every top-level field is cast to String, so page, rows and total must be quoted in
            // the JSON, or the cast throws ClassCastException.
            Map<String, Object> map = JsonUtils.toMap(content);
            String bucket = (String) map.get("bucket");
            String prefix = (String) map.get("prefix");
            String page = (String) map.get("page");
            String rows = (String) map.get("rows");
            String total = (String) map.get("total");

            objectListing.setBucket(bucket);
            objectListing.setPrefix(prefix);
            // For example, "20" becomes 20. A missing field passes null to Integer.valueOf, which
            // throws NumberFormatException.
            objectListing.setPage(Integer.valueOf(page));
            objectListing.setRows(Integer.valueOf(rows));
            objectListing.setTotal(Integer.valueOf(total));

            //result objectList
            List<Map<String, String>> objectList = (List<Map<String, String>>) map.get("objectList");
            if (objectList != null) {
                for (Map<String, String> objMap : objectList) {
                    String name = objMap.get("name");
                    long size = Long.valueOf(objMap.get("size"));
                    Date lastModified = new Date(Long.valueOf(objMap.get("lastModified")));
                    String version = objMap.get("version");
                    String parentDir = objMap.get("parentDir");
                    // Only the exact string "1" marks a directory. A missing isDir value counts as
                    // false, like "0".
                    boolean isDir = "1".equals(objMap.get("isDir")); // 0 or 1
                    ObjectSummary objectSummary = new ObjectSummary();
                    // Entries do not carry their bucket, so the top-level bucket name is copied
                    // into each summary.
                    objectSummary.setBucket(bucket);
                    objectSummary.setDir(isDir);
                    objectSummary.setLastModified(lastModified);
                    objectSummary.setName(name);
                    objectSummary.setParentDir(parentDir);
                    objectSummary.setSize(size);
                    objectSummary.setVersion(version);
                    objectListing.addObjectSummary(objectSummary);
                }
            }

        }
    };

    /**
     * <pre>
     * {@code
     * {
     *     "name":"testbucket",
     *     "cdatatime":"1391939237000",
     *     "totalCapacity":"0",
     *     "usedCapacity":"104972"
     * }
     *
     * }
     * </pre>
     */
    public final static ResponseHandler bucket = new BfsJsonResponseErrorHandlerBase() {
        @SuppressWarnings("unchecked")
        protected void doHandle(Response response) {

            // The Bucket is stored only after every field parses, so a blank body or a parse
            // failure leaves no Bucket result.
            String content = getContent(response);
            if (!StringUtils.hasText(content)) {
                return;
            }
            Bucket bucket = new Bucket();
            Map<Object, Object> map = JsonUtils.toMap(content);
            String bucketName = (String) map.get("name");
            String cdatatime = (String) map.get("cdatatime");
            String totalCapacity = (String) map.get("totalCapacity");
            String usedCapacity = (String) map.get("usedCapacity");
            bucket.setName(bucketName);
            // All three conversions share one try, so a bad cdatatime, totalCapacity or
            // usedCapacity each becomes a ClientException. Here the timestamp is a java.util.Date,
            // whereas listBuckets builds a java.sql.Date.
            try {
                bucket.setCdatatime(new java.util.Date(Long.valueOf(cdatatime)));
                bucket.setTotalCapacity(Long.valueOf(totalCapacity));
                bucket.setUsedCapacity(Long.valueOf(usedCapacity));
            } catch (Exception e) {
                throw new ClientException(e);
            }
            response.setResult(bucket);
        }
    };

    /**
     * <pre>
     * {@code
     * [
     *   {
     *     "storageName":"share1",
     *     "capacity":755190768,
     *     "used":1216296,
     *     "remaining":695988152
     *   }
     * ]
     * }
     * </pre>
     */
    public final static ResponseHandler statusResult = new BfsJsonResponseHandlerBase() {
        @SuppressWarnings("unchecked")
        protected void doHandle(Response response) {
            // As in listBuckets, the empty list is stored first, so a blank body or an empty array
            // still gives a List result.
            List<StorageStatus> storageStatusList = new ArrayList<>();
            response.setResult(storageStatusList);
            String content = getContent(response);
            if (!StringUtils.hasText(content)) {
                return;
            }
            List<Map<String, Object>> list = JsonUtils.toList(content);
            if (list == null || list.isEmpty()) {
                return;
            }
            for (Map<String, Object> sm : list) {
                StorageStatus ss = new StorageStatus();
                String name = (String) sm.get("storageName");
                // These numbers are unquoted in the body, so they are cast to Long instead of
                // parsed. The cast holds only if JsonUtils yields Long for them.
                Long capacity = (Long) sm.get("capacity");
                Long used = (Long) sm.get("used");
                Long remaining = (Long) sm.get("remaining");

                ss.setStorageName(name);
                ss.setCapacity(capacity);
                ss.setRemaining(remaining);
                ss.setUsed(used);

                storageStatusList.add(ss);
            }
        }
    };

    /**
     * A shared get handler with no overrides, so the returned metadata comes only from the
     * response headers.
     */
    public final static ResponseHandler getObject = new GetResponseHandler(null);


    /**
     * <pre>
     * {@code
     * {
     *     "Content-Length":"65180",
     *     "x-bfs-meta-ownr":"ici",
     *     "Last-Modified":"Fri, 05 Jul 2013 11:07:49 GMT",
     *     "x-bfs-general-checksum":"aaaaaa"
     * }
     * }
     * </pre>
     */
    public final static ResponseHandler objectMetadata = new BfsJsonResponseHandlerBase() {
        // Reads only the response headers and ignores the body, which suits HEAD requests and PUTs
        // that create an object with no content.
        protected void doHandle(Response response) {
            ObjectMetadata objectMetadata = new ObjectMetadata();
            populateObjectMetadata(response, objectMetadata);
            response.setResult(objectMetadata);
        }
    };

    public final static ResponseHandler putObjectResult = new BfsJsonResponseHandlerBase() {
        protected void doHandle(Response response) {
            PutObjectResult putObjectResult = new PutObjectResult();
            // Copies only the Content-MD5 header, looked up by exact key in the header map. The
            // value is null when that key is absent.
            putObjectResult.setContentMd5(response.getHeaders().get("Content-MD5"));
            response.setResult(putObjectResult);
        }
    };

    static abstract class BfsJsonResponseErrorHandlerBase extends JsonResponseHandler {
        @SuppressWarnings("unchecked")
        protected void doHandleError(Response response) {
            BfsErrorMessage bfsErrorMessage = new BfsErrorMessage();
            response.setResult(bfsErrorMessage);
            String content = getContent(response);
            if (!StringUtils.hasText(content)) {
                return;
            }
            // Expects a body shaped like {"error":{"code":...,"message":...}}. Any other top-level
            // keys are ignored.
            Map<String, Map<String, Object>> map = JsonUtils.toMap(content);
            if (map == null || map.isEmpty()) {
                return;
            }
            Map<String, Object> error = map.get("error");
            if (error == null || error.isEmpty()) {
                return;
            }
            bfsErrorMessage.setCode((String) error.get("code"));
            bfsErrorMessage.setMessage((String) error.get("message"));
        }

    }

    static abstract class BfsJsonResponseHandlerBase extends BfsJsonResponseErrorHandlerBase {
        @SuppressWarnings("unchecked")
        protected void populateObjectMetadata(Response response, ObjectMetadata objectMetadata) {
            Map<String, String> headers = response.getHeaders();
            if (headers == null || headers.isEmpty()) {
                return;
            }
            for  (Map.Entry<String,String> entry : headers.entrySet()){
                String name = entry.getKey();
                String value = entry.getValue();
                // Null or blank header names are skipped. The name is trimmed before matching, and
                // the trimmed form is the key that gets stored.
                if (name == null) {
                    continue;
                }
                name = name.trim();
                if (name.isEmpty()) {
                    continue;
                }
                // The user prefix is tested before the general one. Both prefix tests are
                // case-sensitive, while Content-Length and Last-Modified are matched ignoring
                // case.
                if (name.startsWith(BfsHeaders.BFS_USER_META_PREFIX)) {
                    objectMetadata.addUserMetadata(name, value);
                } else if(name.startsWith(BfsHeaders.BFS_GENERAL_META_PREFIX)){
                    objectMetadata.addGeneralMetadata(name, value);
                } else if("Content-Length".equalsIgnoreCase(name)){
                    // For example, "65180" becomes 65180L. A non-numeric value throws
                    // NumberFormatException out of the handler.
                    objectMetadata.setContentLength(Long.valueOf(value));
                } else if ("Last-Modified".equalsIgnoreCase(name)) {
                    // Uses the RFC 822 date format shown in the javadoc, as in "Fri, 05 Jul 2013
                    // 11:07:49 GMT".
                    objectMetadata.setLastModified(DateTimeUtils.parseRfc822Date(value));
                } else {
                    // Any other header is kept unchanged under its trimmed name.
                    objectMetadata.setHeader(name, value);
                }
            }

        }

    }

    /**
     * Holds the error code and message parsed from a failed response. Its toString text is what
     * the operation classes put into BfsClientException.
     */
    static class BfsErrorMessage {
        private String code;
        private String message;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        @Override
        public String toString() {
            return "CODE:" + code + " MESSAGE:" + message;
        }
    }

    /**
     * ObjectOperation.getObject builds a new instance for each request, so each call can carry its
     * own response header overrides.
     */
    public final static class GetResponseHandler extends BfsJsonResponseHandlerBase {
        ResponseHeaders overrides;

        public GetResponseHandler(ResponseHeaders overrides) {
            this.overrides = overrides;
        }

        protected void doHandle(Response response) {
            SObject sObject = new SObject();
            response.setResult(sObject);
            // The body content is handed to the SObject unread, and the caller reads it.
            sObject.setContent(response.getContent());
            ObjectMetadata objectMetadata = new ObjectMetadata();
            populateObjectMetadata(response, objectMetadata);
            sObject.setMetadata(objectMetadata);
            //requestHeaders that user can override values.
            if (overrides != null) {
                // Overrides are applied after the headers are mapped, so each non-null override
                // replaces the header-derived value. Null override fields leave that value as it
                // is.
                ObjectMetadata metadata = sObject.getMetadata();
                if (overrides.getCacheControl() != null) {
                    metadata.setCacheControl(overrides.getCacheControl());
                }
                if (overrides.getContentDisposition() != null) {
                    metadata.setContentDisposition(overrides.getContentDisposition());
                }
                if (overrides.getContentEncoding() != null) {
                    metadata.setContentEncoding(overrides.getContentEncoding());
                }
                if (overrides.getContentLanguage() != null) {
                    metadata.setContentLanguage(overrides.getContentLanguage());
                }
                if (overrides.getContentType() != null) {
                    metadata.setContentType(overrides.getContentType());
                }
                if (overrides.getExpires() != null) {
                    metadata.setExpires(overrides.getExpires());
                }
            }

        }
    }

}
