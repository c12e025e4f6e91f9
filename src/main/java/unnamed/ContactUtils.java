package unnamed;

import com.fenritro.voip.service.VoipService;

/** Auto-update work: asks the engine service to refresh its edge servers. */
class ContactUtils extends Thread {
    @Override
    public void run() {
        // Does nothing until ConfigStore.init has stored a context.
        if (ConfigStore.context != null) {
            VoipService.startVoipService(ConfigStore.context, "com.fenritro.voip.action.UPDATEEDGESERVER", null);
        }
    }
}
