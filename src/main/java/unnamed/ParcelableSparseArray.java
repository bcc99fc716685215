/*
 * A SparseArray that can be written to a Parcel and rebuilt from one. writeToParcel writes the
 * count, then all keys as one int array, then all values as one Parcelable array. The Parcel
 * constructor reads these back in the same order and puts each key and value pair back in.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

public class ParcelableSparseArray extends SparseArray implements Parcelable {
    public static final Creator<ParcelableSparseArray> CREATOR = new ClassLoaderCreator() {
        @Override
        public ParcelableSparseArray createFromParcel(Parcel source) {
            // Without an explicit loader, the values are read with a null class loader.
            return new ParcelableSparseArray(source, null);
        }

        @Override
        public ParcelableSparseArray createFromParcel(Parcel source, ClassLoader loader) {
            return new ParcelableSparseArray(source, loader);
        }

        @Override
        public ParcelableSparseArray[] newArray(int size) {
            return new ParcelableSparseArray[size];
        }
    };

    public ParcelableSparseArray() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int size = this.size();
        int[] keys = new int[size];
        Parcelable[] values = new Parcelable[size];

        for(int i = 0; i < size; ++i) {
            keys[i] = this.keyAt(i);
            // Every stored value must be Parcelable, and any other type fails here with
            // ClassCastException.
            values[i] = (Parcelable)this.valueAt(i);
        }

        dest.writeInt(size);
        dest.writeIntArray(keys);
        dest.writeParcelableArray(values, flags);
    }

    public ParcelableSparseArray(Parcel in, ClassLoader loader) {
        int size = in.readInt();
        int[] keys = new int[size];
        in.readIntArray(keys);
        // The loader passed to the creator is used to resolve the classes of the values.
        Parcelable[] values = in.readParcelableArray(loader);

        for(int i = 0; i < size; ++i) {
            this.put(keys[i], values[i]);
        }

    }

}
