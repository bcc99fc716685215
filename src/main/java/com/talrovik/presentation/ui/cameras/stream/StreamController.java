package com.talrovik.presentation.ui.cameras.stream;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import ca.quadatec.adamlib.widget.button.ToggleImageButton;

import com.talrovik.R;

import unnamed.ControllerBase;
import unnamed.ResourceArrays;
import unnamed.RotationLocker;

@SuppressWarnings("WeakerAccess")
public class StreamController extends ControllerBase
{       // Controller used in Landscape mode

    // Context Controller for available controllers
    public RotationLocker rotationLocker;

    // Controller UI
    public ToggleImageButton toggleButton;
    public ImageButton backButton;
    public TextView titleView;


    /*
     * Layout API
     */
    public StreamController(Context context, AttributeSet attrs) {
        super(context, attrs);


        // Inflate the layout
        inflate(context, R.layout.view_streamcontroller, this);

        // Set instance members
        this.toggleButton = findViewById(R.id.view_streamcontroller_togglebutton_size);
        // The title view may be absent from the layout, so setTitle checks it for null. Both
        // buttons are assumed present by setupListeners.
        this.backButton = findViewById(R.id.view_streamcontroller_imagebutton_back);
        this.titleView = findViewById(R.id.view_streamcontroller_textview_title);

        // Setup listener
        this.setupListeners(context);
    }

    /*
     * Actual logic
     */
    private void onToggleButtonClick(View view)
    {
        this.toggleOrientation();
    }

    /**
     * The controller hides first so it is not left visible while the activity handles back.
     */
    private void onBackButtonClick(View view)
    {
        // Hide the controller
        this.hide();

        // Fire the actual back button to finish this activity
        Activity activity = ResourceArrays.findActivity(this.getContext());
        // findActivity can return null when the context is not backed by an activity. Back is then
        // simply skipped.
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    /*
     * Override for ControllerBase
     */
    @Override
    public void refreshState() {
        // Only acts in landscape. In portrait the controller's visibility is left as it is. The
        // toggle mirrors the host's fullscreen state.
        if (this.orientationHost.isLandscape()) {
            // Set toggle button state
            if (this.toggleButton != null) {
                this.toggleButton.setChecked(this.orientationHost.isFullscreen());
            }
            // Show the UI in landscape mode
            this.show();
            // Disable auto hide after timeout because we want this controller shown
            this.disableAutoHide();
        }
    }

    /**
     * The orientation is requested before scheduleRotation, and the controller hides afterwards.
     */
    public void setOrientation(int orientation)
    {
        // Change orientation in activity
        ResourceArrays.setOrientation(ResourceArrays.findActivity(this.getContext()), orientation);
        // Now schedule a rotation
        this.rotationLocker.scheduleRotation();

        this.hide();
    }

    /*
     * Logic
     */
    public void toggleOrientation()
    {

        // Check if the orientation host is already set
        if (this.orientationHost != null)
        {
            // Calculate target orientation
            int targetOrientation;
            // Fullscreen toggles to the shrunk orientation, otherwise to fullscreen. Nothing
            // happens until orientationHost is set.
            if (this.orientationHost.isFullscreen())
            {
                // Toggle to shrunk
                targetOrientation = this.orientationHost.getShrunkOrientation();
            }
            else
            {
                // Toggle to full screen
                targetOrientation = this.orientationHost.getFullscreenOrientation();
            }
            // Set the target orientation
            this.setOrientation(targetOrientation);
        }

    }

    /**
     * The rotation locker is created here, during construction, so it exists before any click can call
     * setOrientation.
     */
    public final void setupListeners(Context context)
    {

        // Get rotation locker
        this.rotationLocker = new RotationLocker(context, this);

        // Set button listener
        this.toggleButton.setOnClickListener((view) -> {
            onToggleButtonClick(view);
        });

        // Set back button listener
        this.backButton.setOnClickListener((view) -> {
            onBackButtonClick(view);
        });

    }


    public void setTitle(String s) {
        if (this.titleView != null) {
            this.titleView.setText(s);
        }
    }
}
