/*
 * Replaces the applet's current panel with a new login panel that shows the translated help text.
 */
package pelmefen.clients.gateway.webclient;

final class ShowHelpTask implements Runnable {

    private final WebClientApplet applet;

    ShowHelpTask(final WebClientApplet applet) {
        this.applet = applet;
    }

    public final void run() {
        this.applet.showLogin(this.applet.getHelpText());
    }
}
