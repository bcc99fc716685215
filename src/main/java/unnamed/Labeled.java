package unnamed;

/** A model shown in a LabeledTextView under its label. */
public interface Labeled {
    String getLabel();
}
