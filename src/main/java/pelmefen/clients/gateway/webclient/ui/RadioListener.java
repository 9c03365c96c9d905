package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for the real-time/playback radio buttons.
 *
 */
final class RadioListener implements ActionListener {
    private final MainPanel panel;

    /**
     * Constructor.
     *
     * @param mainPanel the main application panel
     */
    RadioListener(MainPanel mainPanel) {
        this.panel = mainPanel;
    }

    public final void actionPerformed(ActionEvent event) {
        // Switches to panel 1 only when playback is not selected after the click.
        if (!this.panel.videoToolbar.playbackButton.isSelected()) {
            MainPanel.switchPanel(this.panel, 1);
        }
    }
}
