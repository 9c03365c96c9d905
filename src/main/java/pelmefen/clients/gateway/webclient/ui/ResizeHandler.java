package pelmefen.clients.gateway.webclient.ui;

import java.awt.Dimension;

/**
 * Told the new size of the overlay shown over the applet.
 */
interface ResizeHandler {

    /**
     * @param size the new overlay size
     */
    void resize(Dimension size);
}
