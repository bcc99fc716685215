/*
 * Forwards native crash calls to a component that is provided later through a Deferred. The
 * constructor registers a callback that stores the component in an AtomicReference once it
 * arrives. Until then, the query methods answer with defaults: no files, not available, and no
 * crash data. Session opens are not answered with a default. Instead they are queued on the
 * Deferred and run against the component once it is provided.
 */
package unnamed;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

public final class CrashlyticsNativeBridge implements NativeComponent {
    /**
     * This is null until the deferred callback runs, and the query methods read it without
     * locking.
     */
    public final AtomicReference nativeComponent;
    public final Deferred deferredProvider;

    public CrashlyticsNativeBridge(Deferred deferredProvider) {
        this.nativeComponent = new AtomicReference(null);
        this.deferredProvider = deferredProvider;

        deferredProvider.whenAvailable(deferred -> {
            onNativeAvailable(deferred);
        });
    }

    private void onNativeAvailable(Provider deferred) {
        CrashlyticsLogger.getLogger().info("Crashlytics native component now available.");
        this.nativeComponent.set((NativeComponent) deferred.get());
    }

    @Override
    public void openSession(String sessionId, String sessionName, long startTimeSec,
                            SessionData sessionData) {
        CrashlyticsLogger.getLogger().debug("Deferring native open session: " + sessionId);

        // The open call is queued rather than dropped, so sessions opened before the native
        // component exists still reach it.
        deferredProvider.whenAvailable(deferred -> {
            openNativeSession(sessionId, sessionName, startTimeSec, sessionData, deferred);
        });
    }

    public static void openNativeSession(String sessionId, String sessionName, long startTimeSec,
                                         SessionData sessionData, Provider deferred) {
        NativeComponent component = (NativeComponent) deferred.get();
        component.openSession(sessionId, sessionName, startTimeSec, sessionData);
    }

    @Override
    public NativeFiles getFiles(String sessionId) {
        NativeComponent component = (NativeComponent) this.nativeComponent.get();
        // Until the component is set, a shared instance is returned, and all of its getters return
        // null.
        return (component == null) ? NO_OP_FILES : component.getFiles(sessionId);
    }

    @Override
    public boolean isAvailable() {
        NativeComponent component = (NativeComponent) this.nativeComponent.get();
        return component != null && component.isAvailable();
    }

    @Override
    public boolean hasCrashDataFor(String sessionId) {
        NativeComponent component = (NativeComponent) this.nativeComponent.get();
        return component != null && component.hasCrashDataFor(sessionId);
    }

    /**
     * This single instance is shared by every getFiles call made while no native component is set.
     */
    public static final NativeFiles NO_OP_FILES = new NoOpNativeFiles();

    public static final class NoOpNativeFiles implements NativeFiles {
        @Override
        public File getSessionFile() {
            return null;
        }

        @Override
        public File getBinaryImagesFile() {
            return null;
        }

        @Override
        public File getAppFile() {
            return null;
        }

        @Override
        public NativeDetails.Metadata getMetadata() {
            return null;
        }

        @Override
        public File getDeviceFile() {
            return null;
        }

        @Override
        public File getMinidumpFile() {
            return null;
        }

        @Override
        public File getSignalFile() {
            return null;
        }
    }
}
