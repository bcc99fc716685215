package unnamed;

import java.io.File;

/** The files a native crash left for one session; null where a file is missing. */
public interface NativeFiles {
    File getSessionFile();

    File getBinaryImagesFile();

    File getAppFile();

    NativeDetails.Metadata getMetadata();

    File getDeviceFile();

    File getMinidumpFile();

    File getSignalFile();
}
