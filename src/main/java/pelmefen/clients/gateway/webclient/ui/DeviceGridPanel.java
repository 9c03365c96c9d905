/*
 * Shows a grid of stream panels for the cameras found under a tree path. setPath walks the path's
 * last node, either a camera or a site with nested items, subscribes each camera through the
 * shared SubscriptionManager, adds a stream panel with maximize, minimize and close listeners for
 * each entry it gets back, and then sends every new entry the computed cell size. Layout changes
 * go through a replaceable ViewStateListener, which starts as a Refresher; the static accessors
 * let listener classes reach the manager, the cell size and the view state. Deactivating clears
 * every subscription and removes all panels.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.tree.TreePath;

import pelmefen.clients.gateway.webclient.model.CameraDevice;
import pelmefen.clients.gateway.webclient.model.DeviceEntry;
import pelmefen.clients.gateway.webclient.model.Site;
import pelmefen.clients.gateway.webclient.model.SubscriptionManager;
import pelmefen.clients.gateway.webclient.support.Skin;

/**
 * Panel containing active streams.
 *
 */
public class DeviceGridPanel extends JPanel {
    private static Color mainBorder = Skin.getColor("MainBorder");
    /**
     * One reset listener instance is shared by the minimize buttons of all panels.
     */
    private final ActionListener resetActionListener;
    private SubscriptionManager subscriptionManager;
    private ViewStateListener viewState;

    /**
     * Constructor.
     *
     * @param manager the subscriptions of the grid
     */
    public DeviceGridPanel(SubscriptionManager manager) {
        this.resetActionListener = new ResetActionListener(this);

        setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        setBackground(mainBorder);
        setTransferHandler(new TreePathTransferHandler());

        this.subscriptionManager = manager;
        // Starts in the Refresher view state; setViewState swaps in another listener later.
        this.viewState = new Refresher(this);
    }

    /**
     * Sets a path to the panel
     *
     * @param treePath the path to set
     */
    public final void setPath(TreePath treePath) {
        Object lastElement = treePath.getLastPathComponent();
        List cameraList = new ArrayList();
        List deviceList = new ArrayList();
        Dimension size;

        collectItems(lastElement, cameraList);

        for (Iterator i = cameraList.iterator(); i.hasNext();) {
            CameraDevice cameraDevice = (CameraDevice) i.next();
            // A camera for which subscribe returns null gets no panel and no resize request.
            DeviceEntry deviceEntry = this.subscriptionManager.subscribe(cameraDevice);

            if (deviceEntry != null) {
                StreamPanel streamPanel = createPanel(deviceEntry);

                // Each panel's own listener is bound to that panel, so maximize and close act on
                // the clicked stream.
                streamPanel.toolbar.maximizeButton.addActionListener(new SwapPanelListener(this, streamPanel));
                streamPanel.toolbar.minimizeButton.addActionListener(this.resetActionListener);
                streamPanel.toolbar.closeButton.addActionListener(new RemoveDeviceListener(this, streamPanel));

                add(streamPanel);
                deviceList.add(deviceEntry);
            }
        }

        // Computed only after every new panel is added, so the count used for the grid includes
        // them.
        size = getCellSize();

        for (Iterator i = deviceList.iterator(); i.hasNext();) {
            this.subscriptionManager.resizeItem((DeviceEntry) i.next(), size);
        }

        // The view state is prepared after the panels exist so it lays out the full set.
        prepare();
    }

    /**
     * Creates a default panel.
     *
     * @param entry the active entry
     * @return a new stream panel
     */
    protected StreamPanel createPanel(DeviceEntry entry) {
        return new StreamPanel(entry);
    }

    /**
     * Updates the bounding rectangle.
     */
    public final void updateBounds() {
        this.viewState.updateBounds();
    }

    /**
     * Detaches the active panel.
     */
    public final void detach() {
        this.viewState.detach();
    }

    /**
     * Prepares the view state.
     */
    public final void prepare() {
    	this.viewState.prepare();
    }

    /**
     * Sets the panel active or inactive.
     *
     * @param active the active state
     */
    public final void setActive(boolean active) {
        if (active) {
            updateBounds();
        } else {
            // Deactivation drops all subscriptions before the panels go; validate and repaint then
            // run in both cases.
            this.subscriptionManager.clear();
            removeAll();
        }

        validate();
        repaint();
    }

    /**
     * Restores the panel view state.
     */
    public final void restoreAll() {
    	this.viewState.restoreAll();
    }

    /**
     * Allows the items' traversal.
     *
     * @param item the traversed item
     * @param iterateList the array list traversed
     */
    private void collectItems(Object item, List iterateList) {
        // Cameras are collected in the site's item order, sites are recursed into, and any other
        // item is ignored.
        if (item instanceof CameraDevice) {
            iterateList.add(item);
        } else if (item instanceof Site) {
            Site site = (Site) item;

            for (Iterator i = site.itemIterator(); i.hasNext();) {
                Object deviceItem = i.next();

                collectItems(deviceItem, iterateList);
            }
        }
    }

    /**
     * Returns the panel's cell size.
     *
     * @return the device cell size
     */
    private Dimension getCellSize() {
        // For example, 5 streams in an 800 by 600 panel give a 3 by 3 grid, since the ceiling of
        // the square root of 5 is 3, so each cell is 266 by 200. With no streams the whole panel
        // size is returned.
        int streamCount = getComponentCount();
        Dimension size = getSize();

        if (streamCount == 0) {
            return size;
        } else {
            double root = Math.ceil(Math.sqrt(streamCount));
            // The casts truncate, so cells may leave a few unused pixels at the right and bottom.
            int width = (int) (size.width / root);
            int height = (int) (size.height / root);

            return new Dimension(width, height);
        }
    }

    static SubscriptionManager getSubscriptionManager(DeviceGridPanel deviceGridPanel) {
        return deviceGridPanel.subscriptionManager;
    }

    static ViewStateListener getViewState(DeviceGridPanel deviceGridPanel) {
        return deviceGridPanel.viewState;
    }

    /**
     * Returns the listener it set, so a caller can assign and use it in one expression.
     */
    static ViewStateListener setViewState(DeviceGridPanel deviceGridPanel, ViewStateListener viewStateListener) {
        deviceGridPanel.viewState = viewStateListener;

        return viewStateListener;
    }

    static Dimension getCellSize(DeviceGridPanel deviceGridPanel) {
        return deviceGridPanel.getCellSize();
    }
}
