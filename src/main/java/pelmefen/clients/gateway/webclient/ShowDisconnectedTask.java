/*
 * Reads the status text before releasing the session, because that text depends on the session
 * still being set, then shows the login panel with it.
 */
package pelmefen.clients.gateway.webclient;

final class ShowDisconnectedTask implements Runnable {

    private final WebClientApplet applet;

    ShowDisconnectedTask(final WebClientApplet applet) {
        this.applet = applet;
    }

    public final void run() {
        String connectionState = this.applet.getSessionStatusText();
        applet.releaseSession();
        applet.showLogin(connectionState);
    }
}
