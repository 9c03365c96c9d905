package pelmefen.clients.gateway.webclient.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import pelmefen.clients.gateway.webclient.session.RequestSink;

/**
 * Controller factory.
 *
 */
public final class ControlFactory {
    private RequestSink connection;
    /**
     * Default limits: 4 concurrent live streams and 1 playback stream per new session, unless
     * changed before the session is created.
     */
    private int liveSlots = 4;
    private int playbackSlots = 1;
    private List sessions;
    private List listeners;
    private Map ptzControls;

    /**
     * Constructor.
     *
     * @param requestSink the request sink
     */
    public ControlFactory(RequestSink requestSink) {
        this.connection = requestSink;
        this.ptzControls = new HashMap();
        this.sessions = new ArrayList();
        this.listeners = new ArrayList();
    }

    /**
     * Adds a device status listener for updates.
     *
     * @param listener the status listener
     */
    public final void addListener(DeviceListener listener) {
        this.listeners.add(listener);
    }

    /**
     * Notifies listeners of a status update.
     *
     * @param device the source device
     */
    public final void notifyListeners(Device device) {
        // Listeners are called in the order they were added; a listener that throws stops those
        // after it.
        for (Iterator i = this.listeners.iterator(); i.hasNext();) {
            DeviceListener listener = (DeviceListener) i.next();

            listener.onDeviceChanged(device);
        }
    }

    /**
     * Sets the number of live streams.
     *
     * @param slots live streams
     */
    public final void setLiveSlots(int slots) {
        // Only sessions created after this call get the new limit; existing sessions keep the
        // value they were built with.
        this.liveSlots = slots;
    }

    /**
     * Sets the number of concurrent playback streams.
     *
     * @param slots the playback streams
     */
    public final void setPlaybackSlots(int slots) {
        this.playbackSlots = slots;
    }

    /**
     * Creates an output control for a physical output.
     *
     *@param output the physical output, or <code>null</code>
     * @return an output control; or <code>null</code> if the output <br>
     * was <code>null</code> or closed
     */
    public final DigitalOutputControl createOutputControl(DigitalOutput output) {
        // Returns null for a closed output, so callers must check the result before pulsing or
        // toggling.
        if (output == null || !output.isOpen()) {
            return null;
        } else {
            return new DigitalOutputControl(output, connection);
        }
    }

    /**
     * Returns a PTZ controller for a camera, creates it if it's missing and the dome can be controlled.
     *
     * @param ptzCamera the PTZ camera
     * @return the controller, or <code>null</code> if there was none to return
     */
    public final synchronized PtzController getOrCreatePtzControl(PtzCamera ptzCamera) {
        // Check and create run under the same lock, so two threads asking for one camera share a
        // single controller.
        if (ptzCamera == null) {
            return null;
        } else {
            PtzController controller = getPtzControl(ptzCamera);

            // No controller is made for a camera that is closed or lacks DomeControl; the null is
            // returned and nothing is cached.
            if (controller == null && ptzCamera.canDomeControl()) {
                controller = new PtzController(ptzCamera, connection);
                // The camera object is the map key, so lookups depend on PtzCamera equality and
                // hashing.
                this.ptzControls.put(ptzCamera, controller);
            }

            return controller;
        }
    }

    /**
     * Retrieves a shared PTZ controller for a camera.
     *
     * @param ptzCamera the PTZ camera
     * @return <code>null</code> if no shared controller is available for the camera <br>
     * the camera controller <br>
     */
    public final synchronized PtzController getPtzControl(PtzCamera ptzCamera) {
        return (PtzController) this.ptzControls.get(ptzCamera);
    }

    /**
     * Creates a session for real-time viewing.
     *
     * @return a new subscription session
     */
    public final synchronized RealtimeSubscription createLiveSession() {
        RealtimeSubscription realTime = new RealtimeSubscription(connection, liveSlots);

        this.sessions.add(realTime);

        return realTime;
    }

    /**
     * Creates a playback session for viewing recordings.
     *
     * @return a new playback controller
     */
    public final synchronized PlaybackController createPlaybackSession() {
        PlaybackController playback = new PlaybackController(connection, playbackSlots);

        this.sessions.add(playback);

        return playback;
    }

    /**
     * Clears all sessions.
     */
    public final synchronized void clearSessions() {
        // Drops cached PTZ controllers too, so the next getOrCreatePtzControl builds a fresh one.
        this.ptzControls.clear();
        this.sessions.clear();
    }
}
