package unnamed;

import android.app.Application;
import android.util.Log;

import com.google.firebase.FirebaseApp;

import io.reactivex.plugins.RxJavaPlugins;

/** The app's Application base: sets up what every process needs before any screen runs. */
public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Push messaging needs the Firebase app, set up from the google-services values.
        FirebaseApp.initializeApp(this);
        // A server call cancelled while it fails has nobody left to tell; RxJava hands such errors
        // here instead of crashing the app.
        RxJavaPlugins.setErrorHandler(error -> Log.w("BaseApplication", "Undelivered error", error));
    }
}
