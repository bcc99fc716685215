package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * A headless fragment that records how far its host's lifecycle has got (1 created, 2 started,
 * 3 resumed, 4 stopped, 5 destroyed) and the state it was created with.
 */
public class LifecycleFragment extends Fragment {
    public int state;
    public Bundle savedState;

    public static int getState(LifecycleFragment fragment) {
        return fragment.state;
    }

    public static Bundle getSavedState(LifecycleFragment fragment) {
        return fragment.savedState;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        state = 1;
        savedState = savedInstanceState;
    }

    @Override
    public void onStart() {
        super.onStart();
        state = 2;
    }

    @Override
    public void onResume() {
        super.onResume();
        state = 3;
    }

    @Override
    public void onStop() {
        super.onStop();
        state = 4;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        state = 5;
    }
}
