/*
 * Runs on the event dispatch thread and swaps the applet's content for a new main panel built for
 * the current session.
 */
package pelmefen.clients.gateway.webclient;

final class ShowMainPanelTask implements Runnable {

    private final WebClientApplet applet;

    ShowMainPanelTask(final WebClientApplet applet) {
        this.applet = applet;
    }

    public final void run() {
        this.applet.showMainPanel();
    }
}
