/*
 * Rebuilds a disk cache's bookkeeping by listing its cache directory once. It records each file's
 * last-modified time in the cache's timestamp map, then stores the summed size and the file count
 * back into the cache. If listing returns null, the totals are left as they were.
 */
package com.synerel.vstv.utils;

import java.io.File;

class CacheScanTask implements Runnable {
    final ACache.LruDiskCache scanner;

    CacheScanTask(ACache.LruDiskCache scanner) {
        this.scanner = scanner;
    }

    @Override
    public void run() {
        int cacheSize = 0;
        int fileCount = 0;
        File[] cachedFiles = scanner.cacheDir.listFiles();
        if (cachedFiles != null) {
            for (File cachedFile : cachedFiles) {
                // Sizes are summed into an int as they go; sizeOf decides what counts as a file's
                // size.
                cacheSize = (int) (cacheSize + scanner.sizeOf(cachedFile));
                fileCount++;
                scanner.fileTimestamps.put(cachedFile, cachedFile.lastModified());
            }
            // Totals are set only after the whole loop, so the cache never sees a partial count.
            scanner.totalSize.set(cacheSize);
            scanner.fileCount.set(fileCount);
        }
    }
}
