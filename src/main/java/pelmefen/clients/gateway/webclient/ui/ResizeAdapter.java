package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Translates component resize events to overlay resize.
 */
final class ResizeAdapter extends ComponentAdapter {

    /**
     * The owner.
     */
    private final OverlayManager owner;
    
    /**
     * @param owner The overlay manager.
     */
    ResizeAdapter(OverlayManager owner) {
        super();
        this.owner = owner;
    }
    
    /**
     * {@inheritDoc}
     */
    public final void componentResized(ComponentEvent event) {
        // Every resize of the watched component resizes the overlay, including repeated resizes
        // during a drag.
        OverlayManager.resizeOverlayOf(this.owner);
    }
    
}
