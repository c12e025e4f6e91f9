package mitara.app.numberassistant;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One yellow page entry, parcelled as two strings: name, then number.
 */
public class YellowPageResult implements Parcelable {
    private final String mName;
    private final String mNumber;

    public YellowPageResult(String name, String number) {
        mName = name;
        mNumber = number;
    }

    public String getName() {
        return mName;
    }

    public String getNumber() {
        return mNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match createFromParcel: name first, then number.
        dest.writeString(mName);
        dest.writeString(mNumber);
    }

    public static final Parcelable.Creator<YellowPageResult> CREATOR = new Parcelable.Creator<YellowPageResult>() {
        @Override
        public YellowPageResult createFromParcel(Parcel source) {
            // Arguments are evaluated left to right, so the first string read becomes the name.
            return new YellowPageResult(source.readString(), source.readString());
        }

        @Override
        public YellowPageResult[] newArray(int size) {
            return new YellowPageResult[size];
        }
    };
}
