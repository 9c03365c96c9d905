/*
 * Queued when the session fails: it captures the status text while the session is still set, then
 * releases the session and returns to the login panel with that text.
 */
package pelmefen.clients.gateway.webclient;

final class ShowSessionEndedTask implements Runnable {

    private final WebClientApplet applet;

    ShowSessionEndedTask(final WebClientApplet applet) {
        this.applet = applet;
    }

    public final void run() {
        String connectionState = this.applet.getSessionStatusText();
        applet.releaseSession();
        applet.showLogin(connectionState);
    }
}
