package unnamed;

/**
 * All fields are final and set once, so an instance can be shared after construction.
 */
class InviteParams {
    final String remoteNumber;
    final boolean video;
    final int callbackSec;
    final String customParams;
    final boolean immediate;
    final boolean highSpeed;

    InviteParams(String remoteNumber, boolean video, int callbackSec, String customParams,
            boolean immediate, boolean highSpeed) {
        this.remoteNumber = remoteNumber;
        this.video = video;
        this.callbackSec = callbackSec;
        this.customParams = customParams;
        this.immediate = immediate;
        this.highSpeed = highSpeed;
    }
}
