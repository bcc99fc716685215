/*
 * Holds a dense float buffer whose length is the product of a shape's dimensions, computed by the
 * companion's product helper. The constructor and reshape both recompute size from the shape and
 * allocate a fresh array, and reshape keeps the leading elements that fit in both the old and new
 * lengths.
 */
package unnamed;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FloatTensor {

    public final static Companion COMPANION = new Companion(null);

    public int[] shape;

    public int size;

    public float[] data;

    public FloatTensor(int[] shape) {
        Intrinsics.checkNotNullParameter(shape, "shape");
        this.shape = shape;
        size = Companion.computeSize(COMPANION, shape);
        data = new float[size];
    }

    public final int getRank() {
        return shape.length;
    }

    public final int getDimension(int i) {
        return shape[i];
    }

    public final float[] getData() {
        return data;
    }

    public final void reshape(int[] shape) {
        Intrinsics.checkNotNullParameter(shape, "shape");
        this.shape = shape;
        int newSize = Companion.computeSize(COMPANION, shape);
        float[] newData = new float[newSize];
        // Copies min(old, new) elements, so reshaping a [2,3] tensor to [4] keeps the first 4 of 6
        // values, while reshaping [2] to [3] leaves the last slot at zero.
        System.arraycopy(data, 0, newData, 0, Math.min(size, newSize));
        data = newData;
        size = newSize;
    }

    public static final class Companion {

        public Companion() {
        }

        public static final int computeSize(Companion companion, int[] shape) {
            return companion.product(shape);
        }

        public final int product(int[] values) {
            // A zero-rank shape has no product and is rejected rather than treated as size 1.
            boolean empty = values.length == 0;
            if (empty) {
                throw new UnsupportedOperationException("Empty array can't be reduced.");
            }
            int accumulator = values[0];
            // The loop runs from index 1 through the last index inclusive; for [2,3,4] the
            // accumulator goes 2, 6, 24.
            int length = ArraysKt.getLastIndex(values);
            if (1 <= length) {
                int i = 1;
                while (true) {
                    accumulator *=  values[i];
                    if (i == length) {
                        break;
                    }
                    i++;
                }
            }
            return accumulator;
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
