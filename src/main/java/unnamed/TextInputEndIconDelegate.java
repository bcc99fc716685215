package unnamed;

import com.google.android.material.textfield.TextInputLayout;

public class TextInputEndIconDelegate extends IconDelegate {
    public TextInputEndIconDelegate(TextInputLayout layout) {
        super(layout);
    }

    @Override
    public void configure() {
        // Configuring only calls W with null on the end layout.
        endLayout.setEndIconOnLongClickListener(null);
    }
}
