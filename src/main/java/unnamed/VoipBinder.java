package unnamed;

import android.os.Binder;
import android.os.IBinder;

import com.fenritro.voip.service.IVoipRemote;
import com.fenritro.voip.service.VoipService;

/** Binder of the engine service; clients in this process use it directly. */
public class VoipBinder extends Binder implements IVoipRemote {
    /**
     * Must equal the name clients pass to queryLocalInterface.
     */
    public static final String DESCRIPTOR = "com.fenritro.voip.service.IVoipRemote";
    private final VoipService service;

    public VoipBinder(VoipService service) {
        this.service = service;
        // attachInterface makes queryLocalInterface return this object, so in-process callers skip
        // marshalling.
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public void hangupCall() {
        service.hangupCall();
    }

    /** A background (call-back) invite is sent with the suggested mode "back". */
    @Override
    public boolean inviteCall(String number, boolean isBackground) {
        try {
            // Only NetworkException and CoreNotReadyException become false; other exceptions reach
            // the caller.
            return service.inviteCall(number, isBackground ? "back" : null);
        } catch (NetworkException | CoreNotReadyException e) {
            return false;
        }
    }

    @Override
    public void answerCall() {
        service.answerCall();
    }
}
