package unnamed;

public class TextInputEndIconDelegate extends IconDelegate {
    public TextInputEndIconDelegate(com.google.android.material.textfield.a layout) {
        super(layout);
    }

    @Override
    public void configure() {
        // Configuring only calls W with null on the end layout.
        endLayout.W(null);
    }
}
