package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Writes a bitmap as a JPEG into a directory (the app's cache, to share it) on a background
 * thread; the callback gets the File, or an error, on the UI thread.
 */
public class CacheBitmapTask {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private final LoadCallback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public CacheBitmapTask(LoadCallback callback) {
        this.callback = callback;
    }

    public void execute(File directory, Bitmap bitmap) {
        EXECUTOR.execute(() -> {
            File file = new File(directory, "shared_picture.jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)) {
                    throw new IOException("Could not encode the picture");
                }
                mainHandler.post(() -> callback.onResult(file));
            } catch (IOException e) {
                mainHandler.post(() -> callback.onFailure(new ApiResult<>(ErrorCode.UNDEF, e.getMessage())));
            }
        });
    }
}
