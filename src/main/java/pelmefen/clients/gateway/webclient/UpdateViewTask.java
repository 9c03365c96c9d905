/*
 * Carries a user session and a subscribed flag from a user-list callback onto the event dispatch
 * thread. There the session's user list and the flag go to the main panel's setSites. The list is
 * fetched when the task runs, not when it is queued.
 */
package pelmefen.clients.gateway.webclient;

import pelmefen.clients.gateway.webclient.session.UserSession;

final class UpdateViewTask implements Runnable {

    private final UserSession userSession;
    private final boolean subscribed;

    private final WebClientApplet applet;

    UpdateViewTask(final WebClientApplet applet,
                final UserSession userSession, final boolean subscribed) {

        this.applet = applet;

        this.userSession = userSession;
        this.subscribed = subscribed;
    }

    public final void run() {
        this.applet.getMainPanel().setSites(this.userSession.getUserList(), this.subscribed);
    }
}
