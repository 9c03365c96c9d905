package pelmefen.clients.gateway.webclient.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Active stream device and its associated state.
 *
 */
public final class DeviceEntry {
    private String status;
    private Device device;
    private List listeners;
    private int updateCount;

    /**
     * Constructor initializing the device and its state.
     *
     * @param device the device
     */
    protected DeviceEntry(Device device) {
        // A new entry starts with status OK until setStatus reports otherwise.
        this.status = "OK";
        this.device = device;
        this.listeners = new ArrayList();
    }

    /**
     * Sets the device status.
     *
     * @param status the value to be set
     */
    public final void setStatus(String status) {
        this.status = status;
    }

    /**
     * Retrieves the device status.
     *
     * @return the current status of the device
     */
    public final String getStatus() {
        return this.status;
    }

    /**
     * Returns the id of the device.
     *
     * @return <code>null</code> if the device was <code>null</code> <br>
     * the id of the device
     */
    public final String getDeviceId() {
        // Guards the null device, unlike toString, which reads the device directly.
        if (this.device == null) {
            return null;
        } else {
            return this.device.getCid();
        }
    }

    /**
     * Returns the entry's device.
     *
     * @return the entry's device, or <code>null</code> if there is none
     */
    public final Device getDevice() {
        return this.device;
    }

    /**
     * Adds a video stream listener.
     *
     * @param listener the listener
     */
    public final synchronized void addListener(FrameListener listener) {
        // Adding and notifying share the entry's lock, so a listener added during notification
        // waits until the loop ends.
        this.listeners.add(listener);
    }

    /**
     * Notifies all the registered video listeners of updated frame.
     *
     * @param frame the updated frame
     */
    public final synchronized void notifyListeners(VideoFrame frame) {
        this.updateCount++;
        for (Iterator i = this.listeners.iterator(); i.hasNext();) {
            FrameListener listener = (FrameListener) i.next();

            // Listeners run while the entry lock is held and in the order added.
            listener.onFrame(frame);
        }
    }

    /**
     * Returns the number of frames notified so far.
     *
     * @return the update count
     */
    public final synchronized int getUpdateCount() {
        return this.updateCount;
    }

    public final String toString() {
        return "Device name=" + this.device.getId() + "\n" + "Device id=" + this.device.getCid();
    }
}
