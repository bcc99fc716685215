package unnamed;

/** A message's extension fields; once made immutable, changes go to a clone. */
public class FieldSet implements Cloneable {
    private boolean immutable;

    /** Whether the set is immutable. */
    public boolean isImmutable() {
        return immutable;
    }

    /** Makes the set immutable. */
    public void makeImmutable() {
        immutable = true;
    }

    /** A mutable copy. */
    @Override
    public FieldSet clone() {
        try {
            FieldSet copy = (FieldSet) super.clone();
            copy.immutable = false;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
