/*
 * Stores and loads bitmaps in a DiskLruCache under SHA-256 hex keys, guarded by one lock object.
 * Writes compress the bitmap to a JPEG file, and an entry already under the key is kept. Reads
 * wait on the lock while loading is true, then decode the entry's file through BitmapHolder.
 * Without a disk cache, writes do nothing and reads return null.
 */
package image.cache;

import android.content.Context;
import android.graphics.Bitmap;

import app.log.HomeModeLog;

import com.bumptech.glide.disklrucache.DiskLruCache;


import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class ImageDiskCache {
    public final CacheScheduler cacheHelper = new CacheScheduler(this);
    /**
     * Guards diskCache and loading. It is also the monitor readers wait on.
     */
    public final Object lock = new Object();

    public DiskLruCache diskCache;
    /**
     * Starts true, so getFromCache blocks until another thread sets it false and calls notify on
     * lock.
     */
    public boolean loading = true;
    public Context context;

    /**
     * Hashes the UTF-8 bytes with SHA-256 into 64 lowercase hex chars. If SHA-256 is unavailable,
     * the key's decimal hashCode is used instead.
     */
    public static String hashKey(String key) {
        String cacheKey;
        try{
            final MessageDigest mDigest = MessageDigest.getInstance("SHA-256");
            mDigest.update(key.getBytes(StandardCharsets.UTF_8));
            final byte[] digest = mDigest.digest();
            final StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking gives 0 to 255, so byte -1 becomes "ff". A single digit is zero-padded,
                // so 0x0a becomes "0a".
                final String hex = Integer.toHexString(0xff & b);
                if (hex.length() == 1) sb.append('0');
                sb.append(hex);
            }
            cacheKey = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }

    /**
     * Writes only when no entry exists under the key. An existing entry is left untouched.
     */
    public final void addToCache(String key, BitmapHolder holder) {
        synchronized (lock) {
            if (diskCache != null) {
                final String hashedKey = hashKey(key);
                OutputStream out = null;
                DiskLruCache.Editor pending = null;
                try {
                    final DiskLruCache.Value editor = diskCache.get(hashedKey);
                    if (editor == null) {
                        final DiskLruCache.Editor snapshot = diskCache.edit(hashedKey);
                        pending = snapshot;
                        if (snapshot != null) {
                            out = new FileOutputStream(snapshot.getFile(0));
                            final Bitmap.CompressFormat fmt = BitmapHolder.compressFormat;
                            // Quality 70 on the 0 to 100 JPEG scale.
                            holder.bitmap.compress(fmt, 70, out);
                            out.close();
                            snapshot.commit();
                        }
                    }
                } catch (Exception e) {
                    HomeModeLog.logError("ImageDiskCache", "addToCache: " + e);
                } finally {
                    if (out != null)
                        try {
                            out.close();
                        } catch (IOException e) {
                            HomeModeLog.logError("ImageDiskCache", "addToCache: " + e);
                        }
                    if (pending != null)
                        pending.abortUnlessCommitted();
                }
            }
        }
    }

    public final BitmapHolder getFromCache(String key) {
        final String hashed;
        BitmapHolder bitmapHolder = null;
        // Hashing happens before taking the lock, to keep the locked section short.
        hashed = hashKey(key);
        synchronized (lock) {
            // The loop re-checks loading after each wake-up, so spurious wake-ups do not skip the
            // wait. An interrupt is logged and the wait resumes.
            while (loading) {
                try {
                    lock.wait();
                } catch (InterruptedException ex) {
                    HomeModeLog.logErrorWithThrowable("ImageDiskCache", "InterruptedException", ex);
                }
            }
            if (diskCache != null) {
                InputStream assetInputStream = null;
                try {
                    final DiskLruCache.Value snapshot = diskCache.get(hashed);
                    // A missing entry returns null. The finally block still runs, with no stream
                    // to close.
                    if (snapshot == null)
                        return null;
                    else
                        HomeModeLog.logDebug("ImageDiskCache", "Found at DiskCache");
                    assetInputStream = new FileInputStream(snapshot.getFile(0));
                    if (assetInputStream != null) {
                        final FileDescriptor fd = ((FileInputStream) assetInputStream).getFD();
                        // Decoding happens while the lock is held, so writers wait until this read
                        // finishes.
                        bitmapHolder = new BitmapHolder(fd);
                    }
                } catch (IOException e) {
                    HomeModeLog.logError("ImageDiskCache", "getFromCache: " + e);
                } finally {
                    if (assetInputStream != null)
                        try {
                            assetInputStream.close();
                        } catch (IOException e) {
                            HomeModeLog.logError("ImageDiskCache", "getFromCache: " + e);
                        }
                }
            }
        }
        return bitmapHolder;
    }
}
