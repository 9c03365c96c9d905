package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Restarts the refresh controller of the grid panel with a new refresher.
 */
final class ResetActionListener implements ActionListener {

    /**
     * The grid panel.
     */
    private final DeviceGridPanel owner;
    
    /**
     * @param owner The grid panel.
     * @param unused Not used.
     */
    private ResetActionListener(DeviceGridPanel owner, byte unused) {
        // The byte parameter only tells this constructor apart from the public one; its value is
        // ignored.
        super();
        this.owner = owner;
    }
    
    /**
     * {@inheritDoc}
     */
    public final void actionPerformed(ActionEvent event) {
        
        // stop controller
        DeviceGridPanel.getRefreshController(this.owner).stop();
        
        // create a new refresher
        DeviceGridPanel.setRefresher(this.owner, new Refresher(this.owner));
        
        // start controller
        DeviceGridPanel.getRefreshController(this.owner).refresh();
    }
    
    /**
     * @param owner The grid panel.
     */
    ResetActionListener(DeviceGridPanel owner) {
        this(owner, (byte) 0);
    }
    
}
