/*
 * Callbacks from PtzController: reset on start, forwarded events, countdown progress.
 */
package pelmefen.clients.gateway.webclient.model;

import java.util.Properties;

public interface ControllerListener {

    public void onReset();

    public void onEvent(String kind, Properties event);

    public void onProgress(int countdown);
}
