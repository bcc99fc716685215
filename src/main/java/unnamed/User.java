package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.stfalcon.chatkit.commons.models.IUser;

/** A chat participant; type 0 = the signed-in parent, 1 = another user. */
public class User implements IUser, Parcelable {
    public static final User UNKNOWN = new User(-1, 1, "", null);

    private final int id;
    private final int type;
    private final String name;
    private final String avatar;

    public User(int id, int type, String name, String avatar) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.avatar = avatar;
    }

    protected User(Parcel in) {
        id = in.readInt();
        type = in.readInt();
        name = in.readString();
        avatar = in.readString();
    }

    @Override
    public String getId() {
        return Integer.toString(id);
    }

    public int getType() {
        return type;
    }

    @Override
    public String getName() {
        return name;
    }

    /** The avatar's URL, absolute or relative to the server address. */
    @Override
    public String getAvatar() {
        return avatar;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(id);
        out.writeInt(type);
        out.writeString(name);
        out.writeString(avatar);
    }

    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
