/*
 * Queued when a reply reports a failed password change; tells the main panel to display the
 * password error.
 */
package pelmefen.clients.gateway.webclient;

final class ShowPasswordErrorTask implements Runnable {

    private final WebClientApplet applet;

    ShowPasswordErrorTask(final WebClientApplet applet) {
        this.applet = applet;
    }

    public final void run() {
        this.applet.getMainPanel().showPasswordError();
    }
}
