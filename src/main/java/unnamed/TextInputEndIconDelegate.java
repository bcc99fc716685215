package unnamed;

import com.google.android.material.textfield.TextInputLayout;

public class TextInputEndIconDelegate extends IconDelegate {
    public TextInputEndIconDelegate(TextInputLayout layout) {
        super(layout);
    }

    @Override
    public void configure() {
        // Configuring only clears the end layout's long-click listener.
        endLayout.setEndIconOnLongClickListener(null);
    }
}
