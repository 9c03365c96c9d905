package pelmefen.clients.gateway.webclient.model;

import java.awt.Dimension;
import java.util.List;

import pelmefen.clients.gateway.webclient.session.Request;
import pelmefen.clients.gateway.webclient.session.RequestSink;

/**
 * Playback subscription maintainer.
 *
 */
public final class PlaybackController extends SubscriptionManager {
    private boolean playing;

    /**
     * Constructor.
     *
     * @param requestSink the request sink
     * @param maxSubscriptions the maximum number of subscriptions
     */
    protected PlaybackController(RequestSink requestSink, int maxSubscriptions) {
        super(requestSink, maxSubscriptions);
    }

    /**
     * The subscribe command doubles as the resize command: resizeItem and resizeAll resend it with
     * new dimensions.
     */
    public final String getSubscribeCommand() {
        return "video/playback/subscribe";
    }

    public final String getUnsubscribeCommand() {
        return "video/playback/unsubscribe";
    }

    public final String getPropertiesCommand() {
        return "video/playback/properties";
    }

    public final boolean accepts(CameraDevice cameraDevice) {
        // A camera already subscribed under the same id is refused, so each id holds at most one
        // slot.
        if (cameraDevice != null && !subscriptions.containsKey(cameraDevice.getCid())) {
            String cameraState = cameraDevice.getState();
            // NoSignal still counts as available, so a camera with no current signal can still be
            // opened for playback.
            boolean cameraAvailable = "OK".equals(cameraState) || "NoSignal".equals(cameraState);

            // All three must hold: available state, the OpenPlayback capability, and a free slot
            // below maxSubscriptions.
            if (cameraAvailable && (cameraDevice.hasCapability("OpenPlayback")) && (subscriptions.size() < maxSubscriptions)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Resizes a camera according to the new client pane size.
     *
     * @param entry the device entry
     * @param cellSize the new pane size
     */
    public final void resizeItem(DeviceEntry entry, Dimension cellSize) {
        // Only entries that are currently subscribed are resized; other entries are ignored
        // without sending anything.
        if (entry != null && subscriptions.containsValue(entry)) {
            Request command = new Request(getSubscribeCommand());

            command.putParam("cid", entry.getDeviceId());
            command.putIntParam("width", cellSize.width);
            command.putIntParam("height", cellSize.height);
            // Sending the last update time as starttime lets the resubscribe resume from the
            // current playback position instead of restarting.
            command.putParam("starttime", Long.toString(getLastUpdate()));

            connection.send(command);
        }
    }

    /**
     * Resubscribes the remaining streams without the given entry, using a new size.
     *
     * @param entry the entry to leave out
     * @param size the size
     */
    public final void unsubscribeWithSize(DeviceEntry entry, Dimension size) {
        if (entry != null && subscriptions.containsValue(entry)) {
            // Removing the given id and resubscribing the rest under one cid list replaces the
            // set, which drops the left-out entry.
            List ids = getSubscribedIds();

            ids.remove(entry.getDeviceId());

            Request command = new Request(getSubscribeCommand());

            command.putParam("cid", toIdList(ids));
            command.putIntParam("width", size.width);
            command.putIntParam("height", size.height);
            command.putParam("starttime", Long.toString(getLastUpdate()));

            connection.send(command);
        }
    }

    /**
     * Resizes all items according to the new client pane size.
     *
     * @param cellSize the new pane size
     */
    public final void resizeAll(Dimension cellSize) {
        // With no subscriptions nothing is sent, so an empty grid never issues a command.
        if (!subscriptions.isEmpty()) {
            Request command = buildCommand(getSubscribeCommand());

            command.putIntParam("width", cellSize.width);
            command.putIntParam("height", cellSize.height);
            command.putParam("starttime", Long.toString(getLastUpdate()));

            connection.send(command);
        }
    }

    /**
     * Starts playback.
     */
    public final void play() {
        if (!subscriptions.isEmpty()) {
            // starttime goes with play so playback resumes at the last reported position.
            Request command = buildCommand("video/playback/play");

            command.putParam("starttime", Long.toString(getLastUpdate()));

            connection.send(command);
            this.playing = true;
        }
    }

    /**
     * Stops playback.
     */
    public final void stop() {
        sendCommand("video/playback/stop");
        this.playing = false;
    }

    /**
     * Tells whether playback was started and not stopped since.
     *
     * @return <code>true</code> while playing
     */
    public final boolean isPlaying() {
        return this.playing;
    }

    /**
     * Rewinds playback at the provided speed.
     *
     * @param speed the speed
     */
    public final void rewind(int speed) {
        if (!subscriptions.isEmpty()) {
            Request command = buildCommand("video/playback/rewind");

            command.putIntParam("speed", speed);
            connection.send(command);
        }
    }

    /**
     * Fast-forwards playback at the provided speed.
     *
     * @param speed the speed
     */
    public final void fastForward(int speed) {
        if (!subscriptions.isEmpty()) {
            Request command = buildCommand("video/playback/forward");

            command.putIntParam("speed", speed);
            connection.send(command);
        }
    }

    /**
     * Requests to step back one frame.
     */
    public final void previousFrame() {
        sendCommand("video/playback/previousframe");
    }

    /**
     * Requests to advance one frame.
     */
    public final void nextFrame() {
        sendCommand("video/playback/nextframe");
    }
}
