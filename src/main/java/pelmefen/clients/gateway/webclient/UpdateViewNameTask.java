/*
 * Carries a user session and a subscribed flag from a profile-change callback onto the event
 * dispatch thread. There it passes the session's profile and the flag to the main panel's select.
 * The profile is read when the task runs, not when it is queued.
 */
package pelmefen.clients.gateway.webclient;

import pelmefen.clients.gateway.webclient.session.UserSession;

final class UpdateViewNameTask implements Runnable {

    private final WebClientApplet applet;
    private final UserSession userSession;
    private final boolean subscribed;

    UpdateViewNameTask(final WebClientApplet applet,
                final UserSession userSession, final boolean subscribed) {
        this.applet = applet;
        this.userSession = userSession;
        this.subscribed = subscribed;
    }

    public final void run() {
        this.applet.getMainPanel().select(this.userSession.getProfile(), this.subscribed);
    }
}
