package pelmefen.clients.gateway.webclient.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Refreshes the calendar view of the time search popup on state changes.
 */
final class SecondaryChangeListener implements ChangeListener {

    /**
     * The time search popup.
     */
    private final TimeSearchPopup owner;
    
    /**
     * @param owner The time search popup.
     */
    SecondaryChangeListener(TimeSearchPopup owner) {
        super();
        this.owner = owner;
    }
    
    /**
     * {@inheritDoc}
     */
    public final void stateChanged(ChangeEvent event) {
        TimeSearchPopup.getCalendarView(this.owner).prepare();
    }
    
}
