package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Selects the playback button and deselects the real-time button.
 */
final class RadioActionListener implements ActionListener {

    /**
     * The owner model.
     */
    private final VideoToolbar owner;
    
    /**
     * @param owner The owner model.
     */
    RadioActionListener(VideoToolbar owner) {
        super();
        this.owner = owner;
    }
    
    /**
     * {@inheritDoc}
     */
    public final void actionPerformed(ActionEvent event) {
        // keep the playback button selected
        if (!this.owner.playbackButton.isSelected()) {
            // Selecting playback and clearing real-time together keeps the two buttons mutually
            // exclusive.
            this.owner.playbackButton.setSelected(true);
            this.owner.realTimeButton.setSelected(false);
        }
    }

}
