/*
 * Static helpers with no shared state: hex encoding, closing without checked exceptions, widening
 * int arrays to long arrays, byte-prefix matching, and thin pass-throughs to
 * MediaMetadataRetriever and android.system.Os for closing, duplicating and seeking file
 * descriptors.
 */
package unnamed;

import android.media.MediaDataSource;
import android.media.MediaMetadataRetriever;
import android.system.ErrnoException;
import android.system.Os;

import java.io.Closeable;
import java.io.FileDescriptor;

public abstract class BinaryUtils {
    public static String toHex(byte[] data) {
        // Two hex digits per byte makes the capacity exact; %02x prints a Byte argument as
        // unsigned, so {0x0a, (byte) 0xff} gives "0aff" and an empty array gives "".
        StringBuilder newStr = new StringBuilder(data.length * 2);
        for (int i = 0; i < data.length; i++) {
            newStr.append(String.format("%02x", data[i]));
        }
        return newStr.toString();
    }

    /**
     * Null is ignored. Only checked exceptions from close() are swallowed; runtime exceptions are
     * rethrown.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * An int[] is widened element by element into a new long[], a long[] is returned as the same
     * array, and anything else, including null, gives null.
     */
    public static long[] toLongArray(Object object) {
        if (object instanceof int[]) {
            int[] ints = (int[]) object;
            long[] longs = new long[ints.length];
            for (int i = 0; i < ints.length; i++) {
                longs[i] = (long) ints[i];
            }
            return longs;
        } else if (object instanceof long[]) {
            return (long[]) object;
        } else {
            return null;
        }
    }

    public static boolean startsWith(byte[] bytes, byte[] needle) {
        // A null on either side, or a needle longer than bytes, gives false; an empty needle
        // matches any non-null bytes.
        if (bytes == null || needle == null || bytes.length < needle.length) {
            return false;
        }
        for (int i = 0; i < needle.length; i++) {
            if (bytes[i] != needle[i]) {
                return false;
            }
        }
        return true;
    }

    public abstract static class MediaRetrieverHelper {
        public static void setDataSource(MediaMetadataRetriever retriever, MediaDataSource dataSource) {
            retriever.setDataSource(dataSource);
        }
    }

    public abstract static class FileDescriptorHelper {
        public static void close(FileDescriptor fd) throws ErrnoException {
            Os.close(fd);
        }

        public static FileDescriptor dup(FileDescriptor fd) throws ErrnoException {
            return Os.dup(fd);
        }

        /**
         * Returns the resulting offset from the start of the file; whence takes the OsConstants
         * SEEK_SET, SEEK_CUR or SEEK_END values.
         */
        public static long seek(FileDescriptor fd, long offset, int whence) throws ErrnoException {
            return Os.lseek(fd, offset, whence);
        }
    }
}
