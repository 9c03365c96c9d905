package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Switches the main panel back to its first panel when real-time mode is not selected.
 */
final class OwnerActionListener implements ActionListener {

    /**
     * The owner panel.
     */
    private final MainPanel owner;
    
    /**
     * @param owner The owner panel.
     */
    OwnerActionListener(MainPanel owner) {
        super();
        this.owner = owner;
    }
    
    /**
     * {@inheritDoc}
     */
    public final void actionPerformed(ActionEvent event) {
        // While the real-time button is selected, the action leaves the current panel as it is.
        if (this.owner.videoToolbar.realTimeButton.isSelected()) {
            return;
        }
        // switch to the first panel
        MainPanel.switchPanel(this.owner, 0);
    }

}
