package pelmefen.clients.gateway.webclient.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Refreshes the time input of the time search popup on state changes.
 */
final class OwnerChangeListener implements ChangeListener {

    /**
     * The time search popup.
     */
    private final TimeSearchPopup owner;
    
    /**
     * @param owner The time search popup.
     */
    OwnerChangeListener(TimeSearchPopup owner) {
        super();
        this.owner = owner;
    }
    
    /**
     * {@inheritDoc}
     */
    public final void stateChanged(ChangeEvent event) {
        // Asks the time input to refresh later rather than at once, inside the change event.
        TimeSearchPopup.getTimeInput(this.owner).refreshLater();
    }
    
}
