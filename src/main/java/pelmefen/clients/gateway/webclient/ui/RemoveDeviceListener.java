package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pelmefen.clients.gateway.webclient.model.DeviceEntry;

/**
 * Listener for removing items from the grid, using the close button.
 *
 */
final class RemoveDeviceListener implements ActionListener {
    private final DeviceGridPanel grid;
    private StreamPanel panel;

    /**
     * Constructor.
     *
     * @param deviceGridPanel the grid panel
     * @param streamPanel the active stream
     */
    public RemoveDeviceListener(DeviceGridPanel deviceGridPanel, StreamPanel streamPanel) {
        this.grid = deviceGridPanel;
        this.panel = streamPanel;
    }

    public final void actionPerformed(ActionEvent event) {
        DeviceEntry entry = this.panel.getStream();

        this.panel.onDeactivate();

        // The unsubscribe command is sent before the entry is removed, while it is still registered
        // with the manager.
        DeviceGridPanel.getSubscriptionManager(this.grid).sendUnsubscribe(entry);
        DeviceGridPanel.getSubscriptionManager(this.grid).unsubscribe(entry.getDeviceId());
        this.grid.remove(this.panel);
        // prepare runs after removal so the view state sees the reduced panel set.
        this.grid.prepare();
        this.grid.getTopLevelAncestor().repaint();
    }
}
