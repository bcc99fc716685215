/*
 * An IntProvider fixed to its constructor value. getValue always returns that value and onRelease
 * does nothing, so releasing has no effect on later reads.
 */
package unnamed;

public final class ConstantIntProvider implements IntProvider {
    public final int value;

    public ConstantIntProvider(int value) {
        super();
        this.value = value;
    }

    @Override  // unnamed.IntProvider
    public int getValue() {
        return this.value;
    }

    @Override  // unnamed.IntProvider
    public void onRelease() {
    }
}
