package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that refreshes the stream panel.
 *
 */
final class ResetListener implements ActionListener {
    private final StreamPanel panel;

    /**
     * Constructor.
     *
     * @param streamPanel the stream panel
     */
    ResetListener(StreamPanel streamPanel) {
        this.panel = streamPanel;
    }

    public final void actionPerformed(ActionEvent event) {
        this.panel.refreshStats();
    }
}
