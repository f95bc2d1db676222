/*
 * Stores string values as files in one directory, one file per key, while LruDiskCache tracks each
 * file's last-use time plus the total size and file count. When a new file would pass the size or
 * count limit, the least recently used files are deleted first. An optional expiry is written as a
 * header of a 13-digit millisecond time, a dash, a number of seconds and a space in front of the
 * value; getAsString checks it, strips it and deletes expired entries. Instances are shared per
 * directory and process through a static map.
 */
package com.synerel.vstv.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 本质为LRUDiskCache
 * 通过timestamp来指示文件记录
 */
public class ACache {

    private LruDiskCache diskCache;
    /**
     * Keyed by the directory's absolute path plus "_" and the process id.
     */
    private static Map<String, ACache> cacheMap = new HashMap<String, ACache>();

    public static ACache getInstance(Context ctx) {
        return getInstance(ctx, "ACache");
    }

    public static ACache getInstance(Context ctx, String childDir) {
        File f = new File(ctx.getCacheDir(), childDir);

        // Limits of 50,000,000 bytes and, in effect, no file-count limit.
        return getInstance(f, 50*1000*1000, Integer.MAX_VALUE);
    }

    public static ACache getInstance(File dir, long maxSize, int maxCount) {
        // A File built from an absolute path prints as that path, so this lookup key matches the
        // key stored below.
        ACache manager = cacheMap.get(dir.getAbsoluteFile() + getProcessSuffix());
        if (manager == null) {
            manager = new ACache(dir, maxSize, maxCount);
            cacheMap.put(dir.getAbsolutePath() + getProcessSuffix(), manager);
        }
        return manager;
    }

    private static String getProcessSuffix() {
        int pid = android.os.Process.myPid();
        return "_" + pid;
    }

    private ACache(File cacheDir, long maxSize, int maxFileNum) {
        // The directory is created on first use; failing to create it throws RuntimeException.
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            throw new RuntimeException("can't make dirs in "
                            + cacheDir.getAbsolutePath());
        }
        // LruDiskCache starts with zero size and count, and its constructor starts a thread
        // running CacheScanTask.
        diskCache = new LruDiskCache(cacheDir, maxSize, maxFileNum);
    }

    /**
     * 保存 String数据到 缓存中
     *
     * @param key
     *            保存的key
     * @param value
     *            保存的String数据
     */
    public void put(String key, String value) {
        // Removing first subtracts the old file's size and count, so an overwrite is not counted
        // twice when trackFile runs.
        diskCache.removeEntry(key);
        // Keys with equal hashCode values share one file.
        File file = diskCache.fileFor(key);
        BufferedWriter out = null;
        try {
            out = new BufferedWriter(new FileWriter(file), 1024);
            out.write(value);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Runs in finally, so the file is tracked even when writing threw.
            diskCache.trackFile(file);
        }
    }

    /**
     * 保存 String数据到 缓存中
     *
     * @param key
     *            保存的key
     * @param value
     *            保存的String数据
     * @param saveTime
     *            保存的时间，单位：秒
     */
    public void putWithExpiry(String key, String value, int saveTime) {
        // For example, at server time 12345 ms with saveTime 60, the stored text is
        // "0000000012345-60 " followed by the value.
        put(key, CacheExpiry.packWithTime(saveTime, value));
    }

    /**
     * 读取 String数据
     *
     * @return String 数据
     */
    public String getAsString(String key) {
        // Reading counts as use: touch refreshes the timestamp of the file when it exists.
        File file = diskCache.touch(key);
        // A missing file yields null.
        if (file.exists()) {
            BufferedReader in = null;
            try {
                in = new BufferedReader(new FileReader(file));
                String readString = "";
                char[] buf = new char[1024];
                int n;
                // Raw characters are read, so line breaks in a value are kept.
                while ((n = in.read(buf)) != -1) {
                    readString += new String(buf, 0, n);
                }

                // Text without a valid header never expires and is returned unchanged by unpack.
                if (!CacheExpiry.isExpired(readString)) {
                    return CacheExpiry.unpack(readString);
                }
                // Expired entries are deleted, and the method falls through to return null.
                remove(key);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    /**
     * 删除 值
     *
     * @return 是否移除成功
     */
    public boolean remove(String key) {
        return diskCache.removeEntry(key);
    }

    /**
     * 清除 所有数据
     */
    public void clear() {
        diskCache.clearAll();
    }

    /**
     * 提供方便 判断缓存数据是否过期
     */
    private static class CacheExpiry {
        private static boolean isExpired(String str) {
            return isExpired(str.getBytes());
        }

        private static boolean isExpired(byte[] data) {
            String[] timeSaves = splitHeader(data);
            if (timeSaves != null && timeSaves.length == 2) {
                String timeStr = timeSaves[0];

                // Leading padding zeros are stripped before parsing.
                while (timeStr.startsWith("0")) {
                    timeStr = timeStr.substring(1, timeStr.length());
                }
                long  invalidTime = Long.valueOf(timeStr);
                long  duration = Long.valueOf(timeSaves[1]);
                // For example, a save time of 12345 and duration 60 expire once server time passes
                // 12345 + 60 000 = 72345.
                if (TimeUtils.getServerTimeMillis() > invalidTime + duration * 1000) {
                    return true;
                }
            }
            return false;
        }

        private static String packWithTime(int saveTimeSeconds, String value) {
            return currentTimeHeader(saveTimeSeconds) + value;
        }

        private static String unpack(String input) {
            String ret = input;
            if (input != null && hasTimeHeader(input.getBytes())) {
                int first = input.indexOf(' ');
                // Everything up to and including the first space is the header.
                ret = input.substring(first + 1, input.length());
            }
            return ret;
        }

        private static boolean hasTimeHeader(byte[] data) {
            // A header needs more than 15 bytes, a '-' at index 13 and the first space past index
            // 14, so at least one duration digit.
            if (data != null && data.length > 15) {
                if (data[13] == '-' && indexOfChar(data, ' ') > 14) {
                    return true;
                }
            }
            return false;
        }

        private static String currentTimeHeader(int saveTimeSeconds) {
            String current = "" + TimeUtils.getServerTimeMillis();
            // Padding to 13 digits puts the dash at index 13, where hasTimeHeader looks for it.
            while (current.length() < 13) {
                current = "0" + current;
            }
            return current + "-" + saveTimeSeconds + " ";
        }

        private static String[] splitHeader(byte[] data) {
            String[] timeSaves = null;
            if (hasTimeHeader(data)) {
                timeSaves = new String[2];
                timeSaves[0] = new String(copyRange(data, 0, 13));
                // The duration runs from just after the dash up to the first space.
                timeSaves[1] = new String(copyRange(data, 14, indexOfChar(data, ' ')));
            }
            return timeSaves;
        }

        private static int indexOfChar(byte[] data, char ch) {
            for (int i = 0; i < data.length; i++) {
                if (data[i] == ch) {
                    return i;
                }
            }

            return -1;
        }

        /**
         * Copies [from, to). If to is past the end, the tail stays zero-filled; if to < from, it
         * throws.
         */
        private static byte[] copyRange(byte[] original, int from, int to) {
            int newLength = to - from;
            if (newLength < 0)
                throw new IllegalArgumentException(from + " > " + to);
            byte[] copy = new byte[newLength];
            System.arraycopy(original, from, copy, 0,
                    Math.min(original.length - from, newLength));
            return copy;
        }
    }

    public class LruDiskCache {
        protected File                        cacheDir;
        /**
         * Synchronized map of file to last-use time; evictOldest holds its lock while iterating.
         */
        final Map<File, Long>                 fileTimestamps = Collections
                        .synchronizedMap(new HashMap<File, Long>());
        final AtomicLong                      totalSize;
        final AtomicInteger                   fileCount;
        private final long                    sizeLimit;
        private final int                     countLimit;

        private LruDiskCache(File dir, long availableSize, int fileTotalCount) {
            cacheDir = dir;
            sizeLimit = availableSize;
            countLimit = fileTotalCount;
            totalSize = new AtomicLong();
            fileCount = new AtomicInteger();
            startCleaner();
        }

        private void startCleaner() {
            Thread thread = new Thread(new CacheScanTask(this));
            thread.start();
        }

        /**
         * First evicts until one more file fits under countLimit, then evicts until the new size
         * fits under sizeLimit, then records the file. For example, with countLimit 2 and two
         * files tracked, one file is evicted, the count drops to 1, and the new file brings it
         * back to 2.
         */
        private void trackFile(final File file) {
            int curCount = fileCount.get();
            while (curCount + 1 > countLimit) {
                long freedSize = evictOldest();
                totalSize.addAndGet(-freedSize);
                curCount = fileCount.addAndGet(-1);
            }
            fileCount.addAndGet(1);

            long fileSize = sizeOf(file);
            long curSize = totalSize.get();
            while (curSize + fileSize > sizeLimit) {
                long freedSize = evictOldest();
                curSize = totalSize.addAndGet(-freedSize);

            }
            totalSize.addAndGet(fileSize);

            Long lastUsageDate = TimeUtils.getServerTimeMillis();
            // The on-disk modified time and the map entry get the same value.
            file.setLastModified(lastUsageDate);
            fileTimestamps.put(file, lastUsageDate);

        }

        /**
         * Refreshes the last-use time only for an existing file; the File is returned either way.
         */
        private File touch(String key) {
            File file = fileFor(key);
            if (file.exists()) {
                Long lastUsageDate = TimeUtils.getServerTimeMillis();
                file.setLastModified(lastUsageDate);
                fileTimestamps.put(file, lastUsageDate);
            }
            return file;
        }

        private File fileFor(String key) {
            // The name is the decimal hash, which may be negative, such as "-42".
            String fileName = key.hashCode() + "";
            return new File(cacheDir, fileName);
        }

        /**
         * Size and count drop only when the file was deleted and an entry was removed from the
         * map.
         */
        private boolean removeEntry(String key) {
            final File file = touch(key);
            long size = sizeOf(file);
            boolean deleted = file.delete();
            if (deleted && fileTimestamps.remove(file) != null) {
                totalSize.addAndGet(-size);
                fileCount.addAndGet(-1);
            }
            return deleted;
        }

        /**
         * Only direct entries of the directory are deleted.
         */
        private void clearAll() {
            fileTimestamps.clear();
            totalSize.set(0);
            fileCount.set(0);
            File[] files = cacheDir.listFiles();
            if (files != null) {
                for (File f : files)
                    f.delete();
            }
        }

        /**
         * Scans linearly for the smallest timestamp, keeping the first one seen on ties, and
         * returns the deleted file's size, or 0 when nothing is tracked.
         */
        private long evictOldest() {
            long freed = 0;
            if (fileTimestamps.isEmpty()) {
                return freed;
            }
            Set<Map.Entry<File, Long>> entries = fileTimestamps.entrySet();
            File leastRecentlyUsed = null;
            synchronized (fileTimestamps) {
                Long oldest = null;
                for (Map.Entry<File, Long> entry : entries) {
                    if (leastRecentlyUsed == null) {
                        leastRecentlyUsed = entry.getKey();
                        oldest = entry.getValue();
                    } else {
                        Long lastValueUsage = entry.getValue();
                        if (lastValueUsage < oldest) {
                            oldest = lastValueUsage;
                            leastRecentlyUsed = entry.getKey();
                        }
                    }
                }
            }
            freed = sizeOf(leastRecentlyUsed);
            if (leastRecentlyUsed.delete()) {
                fileTimestamps.remove(leastRecentlyUsed);
            }
            return freed;
        }

        long sizeOf(File value) {
            // File.length gives 0 for a file that does not exist.
            return value.length();
        }
    }

}
