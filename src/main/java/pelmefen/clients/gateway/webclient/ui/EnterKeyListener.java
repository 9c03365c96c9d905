package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Listener for pressing the ENTER key, which clicks the login button.
 *
 */
final class EnterKeyListener extends KeyAdapter {
    private final LoginPanel panel;

    /**
     * Constructor.
     *
     * @param loginPanel the login panel
     */
    EnterKeyListener(LoginPanel loginPanel) {
        this.panel = loginPanel;
    }

    public final void keyPressed(KeyEvent event) {
        // Only Enter triggers a click; other keys go to the field as usual.
        if (event.getKeyCode() == KeyEvent.VK_ENTER) {
            this.panel.loginButton.doClick();
        }
    }
}
