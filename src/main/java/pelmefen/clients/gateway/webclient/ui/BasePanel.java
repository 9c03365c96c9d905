package pelmefen.clients.gateway.webclient.ui;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

import pelmefen.clients.gateway.webclient.model.Site;
import pelmefen.clients.gateway.webclient.model.SubscriptionManager;

/**
 * A video view of the main panel: a grid of streams fed by one subscription manager.
 */
public abstract class BasePanel extends JPanel {
    private SubscriptionManager context;
    /**
     * Null until a subclass calls setGrid; tearDown, stop, reset and select all need it set.
     */
    private DeviceGridPanel grid;

    /**
     * @param context the subscriptions of this view
     */
    protected BasePanel(SubscriptionManager context) {
        super(new BorderLayout());
        this.context = context;
    }

    /**
     * Puts the stream grid in the centre.
     *
     * @param grid the grid panel
     */
    protected final void setGrid(DeviceGridPanel grid) {
        this.grid = grid;
        add(grid, BorderLayout.CENTER);
    }

    /**
     * @return the subscriptions of this view
     */
    public final SubscriptionManager getContext() {
        return this.context;
    }

    /**
     * Tears the view down: back to the plain grid, the rate monitors stopped and every stream
     * dropped.
     */
    public final void tearDown() {
        // Streams are deactivated before the grid is restored and reset.
        setViewsActive(false);
        // The current view state is restored first, then a new Refresher for this grid becomes the
        // state.
        DeviceGridPanel.getViewState(this.grid).restore();
        DeviceGridPanel.setViewState(this.grid, new Refresher(this.grid));
        this.grid.restoreAll();
        this.grid.setActive(false);
    }

    /**
     * Stops the streams when the view is left.
     */
    public final void stop() {
        setViewsActive(false);
        this.grid.detach();
    }

    /**
     * Resumes the streams when the view is shown again.
     */
    public final void reset() {
        this.grid.setActive(true);
        setViewsActive(true);
    }

    /**
     * Takes a new profile: the streams of the previous one are dropped.
     *
     * @param site the new profile
     * @param selectOnly <code>true</code> if the profile was reloaded
     */
    public final void select(Site site, boolean selectOnly) {
        // Streams are detached first, as in stop, then the view is torn down.
        this.grid.detach();
        tearDown();
    }

    private void setViewsActive(boolean active) {
        Component[] views = this.grid.getComponents();

        for (int i = 0; i < views.length; i++) {
            if (active) {
                ((StreamPanel) views[i]).onActivate();
            } else {
                ((StreamPanel) views[i]).onDeactivate();
            }
        }
    }

    static DeviceGridPanel getGrid(BasePanel panel) {
        return panel.grid;
    }
}
