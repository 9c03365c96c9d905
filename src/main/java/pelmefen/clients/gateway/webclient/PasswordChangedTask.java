/*
 * Queued on the event dispatch thread when a reply reports a successful password change; tells the
 * main panel to apply it.
 */
package pelmefen.clients.gateway.webclient;

final class PasswordChangedTask implements Runnable{

    private final WebClientApplet applet;

    PasswordChangedTask(final WebClientApplet applet) {
        this.applet = applet;
    }

    public final void run() {
        this.applet.getMainPanel().applyPassword();
    }
}
