/*
 * Handles the disconnect button: the applet first closes its session, then replaces the main panel
 * with a login panel showing the session-ended text.
 */
package pelmefen.clients.gateway.webclient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LogoutActionListener implements ActionListener {

    private final WebClientApplet applet;

    LogoutActionListener(final WebClientApplet applet) {
        this.applet = applet;
    }

    public final void actionPerformed(ActionEvent e) {

        this.applet.closeSession();

        this.applet.showLogin(this.applet.getSessionEndedText());
    }
}
