package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Restores the grid panel from its current view state and lays it out with a new refresher.
 */
final class ResetActionListener implements ActionListener {

    /**
     * The grid panel.
     */
    private final DeviceGridPanel owner;
    
    /**
     * @param owner The grid panel.
     */
    ResetActionListener(DeviceGridPanel owner) {
        super();
        this.owner = owner;
    }
    
    /**
     * {@inheritDoc}
     */
    public final void actionPerformed(ActionEvent event) {
        
        // leave the current state
        DeviceGridPanel.getViewState(this.owner).restore();
        
        // create a new refresher
        DeviceGridPanel.setViewState(this.owner, new Refresher(this.owner));
        
        // lay out the grid
        DeviceGridPanel.getViewState(this.owner).prepare();
    }
}
