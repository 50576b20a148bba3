/*
 * Checks bucket names and object keys against naming rules, either returning a boolean or throwing
 * BfsClientException through the ensure methods. A key must start with a slash, hold no control
 * character other than tab, and fit in 1-255 UTF-8 bytes. A directory key must end with a slash
 * and a file key must not.
 */
package com.ixvera.bfs.util;

import com.ixvera.bfs.BfsClientException;

import java.io.UnsupportedEncodingException;

public class BucketKeyValidator {
    /**
     * A lowercase letter or digit followed by 2-254 lowercase letters, digits, underscores or
     * hyphens gives 3-255 characters, so a-- passes.
     */
    static final String BUCKET_REGEX = "^[a-z0-9][a-z0-9_\\-]{2,254}$";

    /**
     * <br>
     * 1. 只能包括小写字母，数字，短横线（-）或者下划线（_）
     * <br>
     * 2. 必须以小写字母或者数字开头
     * <br>
     * 3. 长度必须在3-255字节之间
     *
     * @param bucketName
     * @return true, 合规, false, 不合规
     */
    public static boolean validateBucketName(String bucketName) {
        if (bucketName == null || bucketName.trim().isEmpty())
            return false;

        return bucketName.matches(BUCKET_REGEX)
                && bucketName.length() < 256;
    }

    public static void ensureBucketValid(String bucket) {
        if (!validateBucketName(bucket)) {
            throw new BfsClientException("bucket name invalid");
        }
    }

    /**
     * <li>长度在1-255字节；
     * <li>使用UTF-8编码；
     * <li>可以包含中文字符；
     * <li>区分大小写；
     * <li>必须以正斜线/开头；
     *
     * @param key
     * @return true, 合规, false, 不合规
     */
    public static boolean validateKey(String key) {
        if (key == null || key.trim().isEmpty())
            return false;

        // 必须以正斜线/开头
        if (!key.startsWith("/")) {
            return false;
        }

        // 使用UTF-8编码，不包含控制字符
        byte[] bytes;
        try {
            bytes = key.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            return false;
        }

        char[] chars = key.toCharArray();
        for (char c : chars) {
            // Rejects every character below 32 except tab (9), such as a newline or NUL.
            if (c != 9 && c < 32) {
                return false;
            }
        }

        // The limit counts UTF-8 bytes, not characters: a slash plus 85 three-byte Chinese
        // characters is 256 bytes and fails.
        return bytes.length > 0 && bytes.length < 256;
    }

    public static void ensureFileObjectValid(String key) {
        // Validating first ensures the key is non-null before endsWith is called on it.
        ensureKeyValid(key);
        if (key.endsWith("/")) {
            throw new BfsClientException("文件对象不能以'/'结尾");
        }
    }

    public static void ensureDirObjectValid(String key) {
        ensureKeyValid(key);
        if (!key.endsWith("/")) {
            throw new BfsClientException("目录对象必须以'/'结尾");
        }
    }

    public static void ensureKeyValid(String key) {
        if (!validateKey(key)) {
            throw new BfsClientException("object name invalid");
        }

        if (!key.startsWith("/")) {
            throw new BfsClientException("key必须以'/'开头");
        }
    }

    public static void main(String[] args) {
        System.out.println(validateBucketName("a--"));
        ensureDirObjectValid("/a/");
    }
}
