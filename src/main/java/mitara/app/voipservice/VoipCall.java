package mitara.app.voipservice;

import android.os.Parcel;
import android.os.Parcelable;

/** Snapshot of one VoIP call as sent to IVoipCallListener. */
public class VoipCall implements Parcelable {
    private final String number;
    private final int id;
    private final int status;
    private final boolean incoming;
    private final String reason;
    private final int cause;

    public VoipCall(String number, int id, int status, boolean incoming, String reason, int cause) {
        this.number = number;
        this.id = id;
        this.status = status;
        this.incoming = incoming;
        this.reason = reason;
        this.cause = cause;
    }

    public String getNumber() { return number; }
    public int getId() { return id; }
    public int getStatus() { return status; }
    public boolean isIncoming() { return incoming; }
    public String getReason() { return reason; }
    public int getCause() { return cause; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here (string, int, int, int, string, int) must match the read order in
        // createFromParcel exactly; reordering or adding a field on one side alone makes every
        // later field read wrong.
        dest.writeString(number);
        dest.writeInt(id);
        dest.writeInt(status);
        // Parcel has no plain boolean write here, so it goes as 1 or 0 and is read back as != 0.
        dest.writeInt(incoming ? 1 : 0);
        dest.writeString(reason);
        dest.writeInt(cause);
    }

    public static final Parcelable.Creator<VoipCall> CREATOR = new Parcelable.Creator<VoipCall>() {
        @Override
        public VoipCall createFromParcel(Parcel in) {
            // Java evaluates the arguments left to right, so the reads run in constructor
            // parameter order, which is also the write order.
            return new VoipCall(in.readString(), in.readInt(), in.readInt(), in.readInt() != 0,
                    in.readString(), in.readInt());
        }

        @Override
        public VoipCall[] newArray(int size) {
            return new VoipCall[size];
        }
    };

    @Override
    public String toString() {
        // Codes with no name print as UNKNOWN(n) instead of failing.
        return "VoipCall[" + id + ", " + VoipConstant.statusToString(status) + ", " + reason + ", "
                + VoipConstant.errorReasonToString(cause) + "]";
    }
}
