package pelmefen.clients.gateway.webclient.ui;

import java.awt.Component;
import java.awt.Dimension;

import pelmefen.clients.gateway.webclient.model.SubscriptionManager;

/**
 * The grid state with one view maximized over the whole applet: the other streams are paused and
 * the view's stream follows the overlay size.
 */
final class ViewTransitionState implements ViewStateListener, ResizeHandler {
    private final DeviceGridPanel owner;
    private final StreamPanel view;
    private int index;

    /**
     * Maximizes the view.
     *
     * @param grid the grid panel
     * @param view the view to maximize
     */
    ViewTransitionState(DeviceGridPanel grid, StreamPanel view) {
        this.owner = grid;
        this.view = view;

        // Remember the place of the view, so restore puts it back there.
        Component[] components = grid.getComponents();
        // If the view is not in the grid, index stays 0 and restore puts it first.
        for (int i = 0; i < components.length; i++) {
            if (components[i] == view) {
                this.index = i;
            }
        }

        // The view's stream leaves the grid's subscriptions here; while the view is maximized,
        // resize drives its size.
        getManager().unsubscribeItem(view.getStream());
        view.toolbar.showMinimizeButton();
        // Passing this as the ResizeHandler makes the overlay's size changes reach resize.
        OverlayManager.getInstance().showOverlay(view, this);
    }

    public final void resize(Dimension size) {
        // The stream follows the overlay, for example when the applet window is resized.
        getManager().resizeSubscription(this.view.getStream(), size);
    }

    /**
     * The other views stay paused while the view is maximized, so there is nothing to lay out.
     */
    public final void prepare() {
    }

    public final void detach() {
        getManager().unsubscribeAll();
    }

    public final void updateBounds() {
        // The view's current size is used, since the stream is resumed at whatever size the view
        // has now.
        getManager().resizeItem(this.view.getStream(), this.view.getSize());
    }

    /**
     * Puts the view back at its place in the grid and resumes the other streams at cell size.
     */
    public final void restore() {
        OverlayManager.getInstance().hideOverlay();
        this.view.toolbar.showMaximizeButton();
        // The view is re-added at the index found in the constructor, so the grid order is kept.
        this.owner.add(this.view, this.index);
        getManager().unsubscribeWithSize(this.view.getStream(), DeviceGridPanel.getCellSize(this.owner));
    }

    public final void restoreAll() {
        this.view.refresh();
        // The maximized view is refreshed first, then the plain grid state handles all the views.
        new Refresher(this.owner).restoreAll();
    }

    private SubscriptionManager getManager() {
        return DeviceGridPanel.getSubscriptionManager(this.owner);
    }
}
