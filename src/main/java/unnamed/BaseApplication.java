package unnamed;

import android.app.Application;

import com.google.firebase.FirebaseApp;

/** The app's Application base: sets up what every process needs before any screen runs. */
public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Push messaging needs the Firebase app, set up from the google-services values.
        FirebaseApp.initializeApp(this);
    }
}
