/*
 * On each resize, starts the main panel's refresh timer instead of refreshing directly, so the
 * refresh runs when the timer fires.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class ResizeListener extends ComponentAdapter
{
    private final MainPanel owner;

    ResizeListener(MainPanel owner)
    {
        this.owner = owner;
    }

    public final void componentResized(ComponentEvent e)
    {
        MainPanel.getRefreshTimer(owner).start();
    }
}
