/*
 * Handles the login panel's connect button: it reads the username and password, opens a new
 * Connection to the applet's gateway host and port, and registers the applet as listener on the
 * new session and its user. It then asks the user to authenticate and hands the session to the
 * applet. An empty username stops early with a status message. Any exception from these steps is
 * logged, shown as the connecting error, and re-enables the login controls.
 */
package pelmefen.clients.gateway.webclient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pelmefen.clients.gateway.webclient.support.Utils;
import pelmefen.clients.gateway.webclient.session.Connection;
import pelmefen.clients.gateway.webclient.session.ClientSession;

final class ConnectActionListener implements ActionListener {

    private final WebClientApplet applet;

    ConnectActionListener(final WebClientApplet applet) {
        this.applet = applet;
    }

    public final void actionPerformed(ActionEvent e) {

        try {
            String password = this.applet.getLoginPanel().getPassword();
            String username = this.applet.getLoginPanel().getUsername();

            // Only the username is checked here; the password is passed to connect as read.
            if ("".equals(username)) {
                this.applet.getLoginPanel().setStatus(this.applet.getMissingValueText());
                return;
            }

            // Notify the user.
            this.applet.getLoginPanel().setStatus(this.applet.getConnectingText());

            // Connect the Gateway.
            this.applet.setConnection(new Connection());
            ClientSession newSession = this.applet.getConnection().connect(
                this.applet.getGatewayHost(), this.applet.getGatewayPort(), username, password);

            // Listen to session events.
            newSession.setListener(this.applet);
            // Both listeners are attached before authenticate is requested, so callbacks raised
            // from then on reach the applet.
            newSession.getUser().setListener(this.applet);

            // Request session start.
            newSession.getUser().authenticate();

            this.applet.onSessionStarted(newSession);

            // The controls are disabled only after every step has succeeded; on failure the catch
            // block enables them again.
            this.applet.getLoginPanel().setControlsEnabled(false);
        } catch (Exception ex) {
            Utils.logError("Failed to connect to the Gateway", ex);
            this.applet.getLoginPanel().setStatus(this.applet.getConnectingErrorText());
            this.applet.getLoginPanel().setControlsEnabled(true);
        }
    }
}
