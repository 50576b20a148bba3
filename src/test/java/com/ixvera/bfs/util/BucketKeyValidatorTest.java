/*
 * Checks the name rules. Accepted bucket names here use lowercase letters, digits, hyphens and
 * underscores and are 3 to 255 characters long; a leading hyphen, uppercase and dots are refused.
 * Keys start with "/", carry no newline and fit in 255 UTF-8 bytes. File keys may not end in "/",
 * while directory keys must. The ensure methods throw BfsClientException on input the rules
 * refuse.
 */
package com.ixvera.bfs.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.ixvera.bfs.BfsClientException;
import org.junit.Test;

public class BucketKeyValidatorTest {

    @Test
    public void bucketNames() {
        assertTrue(BucketKeyValidator.validateBucketName("a--"));
        assertTrue(BucketKeyValidator.validateBucketName("0bucket_name-1"));
        assertTrue(BucketKeyValidator.validateBucketName("b".repeat(255)));
        assertFalse(BucketKeyValidator.validateBucketName("b".repeat(256)));
        // Two characters is one short of the three that "a--" shows is enough.
        assertFalse(BucketKeyValidator.validateBucketName("ab"));
        assertFalse(BucketKeyValidator.validateBucketName("-abc"));
        assertFalse(BucketKeyValidator.validateBucketName("Bucket"));
        assertFalse(BucketKeyValidator.validateBucketName("buck.et"));
        assertFalse(BucketKeyValidator.validateBucketName(null));
        assertThrows(BfsClientException.class, () -> BucketKeyValidator.ensureBucketValid(" "));
    }

    @Test
    public void keys() {
        assertTrue(BucketKeyValidator.validateKey("/a"));
        // A tab is allowed in a key, unlike the newline below, and non-ASCII characters are
        // accepted.
        assertTrue(BucketKeyValidator.validateKey("/目录/文件\t.txt"));
        assertFalse(BucketKeyValidator.validateKey("a"));
        assertFalse(BucketKeyValidator.validateKey("/a\nb"));
        assertFalse(BucketKeyValidator.validateKey(" "));
        // 255 bytes at most, counted in UTF-8
        assertTrue(BucketKeyValidator.validateKey("/" + "a".repeat(254)));
        // This is 1 + 255 = 256 bytes, one over the limit.
        assertFalse(BucketKeyValidator.validateKey("/" + "a".repeat(255)));
        // This is only 86 characters, but each 文 takes three bytes in UTF-8, so 1 + 85 × 3 = 256
        // bytes, which is over the limit.
        assertFalse(BucketKeyValidator.validateKey("/" + "文".repeat(85)));
        assertThrows(BfsClientException.class, () -> BucketKeyValidator.ensureKeyValid("a"));
    }

    @Test
    public void fileAndDirectoryKeys() {
        BucketKeyValidator.ensureFileObjectValid("/dir/a.txt");
        BucketKeyValidator.ensureDirObjectValid("/dir/");
        assertThrows(BfsClientException.class, () -> BucketKeyValidator.ensureFileObjectValid("/dir/"));
        assertThrows(BfsClientException.class, () -> BucketKeyValidator.ensureDirObjectValid("/dir/a.txt"));
        assertThrows(BfsClientException.class, () -> BucketKeyValidator.ensureDirObjectValid("dir/"));
    }
}
