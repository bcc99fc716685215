package unnamed;

import com.google.android.material.textfield.TextInputLayout;

/** Sets up the end icon of a text input layout for one end icon mode. */
public abstract class IconDelegate {
    public final TextInputLayout endLayout;

    public IconDelegate(TextInputLayout endLayout) {
        this.endLayout = endLayout;
    }

    public abstract void configure();
}
