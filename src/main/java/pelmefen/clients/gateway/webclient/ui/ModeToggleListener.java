package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for the real-time mode button; keeps the real-time mode selected when the button is clicked again.
 *
 */
final class ModeToggleListener implements ActionListener {
    private final VideoToolbar toolbar;

    /**
     * Constructor.
     *
     * @param videoToolbar the video toolbar
     */
    ModeToggleListener(VideoToolbar videoToolbar) {
        this.toolbar = videoToolbar;
    }

    public final void actionPerformed(ActionEvent event) {
        // Clicking an already selected real-time button would deselect it; this forces it back on
        // and clears playback.
        if (!this.toolbar.realTimeButton.isSelected()) {
            this.toolbar.playbackButton.setSelected(false);
            this.toolbar.realTimeButton.setSelected(true);
        }
    }
}
