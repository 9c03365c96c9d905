package pelmefen.clients.gateway.webclient.model;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pelmefen.clients.gateway.webclient.session.Request;
import pelmefen.clients.gateway.webclient.session.RequestSink;

/**
* Base class for managing a set of video subscriptions.
*/
public abstract class SubscriptionManager {

    /**
    * Used to send requests to the server.
    */
    protected RequestSink connection;

    /**
    * Map of camera IDs to corresponding subscriptions.
    */
    protected Map subscriptions;

    /**
    * Maximum amount of simultaneous subscriptions.
    */
    protected int maxSubscriptions;

    /**
     * Starts at construction time. It is only changed through setLastUpdate.
     */
    private long lastUpdate;

    private List listeners;

    /**
     * Constructs a new subscription manager.
     *
     * @param connection the Gateway connection to send commands
     * @param maxSubscriptions maximum number of simultaneous cameras to display
     */
    protected SubscriptionManager(final RequestSink connection, final int maxSubscriptions) {

        this.lastUpdate = System.currentTimeMillis();

        this.connection = connection;
        // LinkedHashMap keeps subscribe order, so the "cid" lists are always sent in the order
        // cameras were added.
        this.subscriptions = new LinkedHashMap();
        this.maxSubscriptions = maxSubscriptions;

        this.listeners = new ArrayList();
    }

    public final void addListener(final ValueListener listener) {
        this.listeners.add(listener);
    }

    public final void notifyListeners(final String value) {
        for(Iterator i = this.listeners.iterator(); i.hasNext();) {
            ValueListener listener = (ValueListener)i.next();
            listener.onValueChanged(value);
        }
    }

    /**
    * Checks if there are no subscriptions.
    */
    public final boolean isEmpty() {
        return this.subscriptions.isEmpty();
    }

    public final void setLastUpdate(final long time) {
        this.lastUpdate = time;
    }

    public final long getLastUpdate() {
        return this.lastUpdate;
    }

    /**
     * Every id is followed by a comma, including the last one, so ids "a" and "b" give "a,b,". An
     * empty collection gives "".
     */
    protected static String toIdList(final Collection subscriptions) {
        StringBuffer sb = new StringBuffer();
        for (Iterator i = subscriptions.iterator(); i.hasNext();) {
            sb.append(i.next());
            sb.append(',');
        }
        return sb.toString();
    }

    /**
    * Adds a camera to the list of subscriptions.
    *
    * @param camera camera to subscribe
    * @return a subscription entry for the camera
    */
    public final DeviceEntry subscribe(final CameraDevice camera) {

        DeviceEntry subscription = null;
        if (accepts(camera)) {
            subscription = new DeviceEntry(camera);
            this.subscriptions.put(camera.getCid(), subscription);
        }

        return subscription;
    }

    /**
    * Finds the subscription corresponding to specified camera Id.
    */
    public final DeviceEntry getSubscription(final String deviceId) {

        if (deviceId == null) {
            return null;
        }

        return (DeviceEntry)this.subscriptions.get(deviceId);
    }

    /**
    * Removes a camera from the list of subscriptions.
    */
    public final DeviceEntry unsubscribe(final String deviceId) {
        if(deviceId == null) {
            return null;
        }

        return (DeviceEntry)this.subscriptions.remove(deviceId);
    }

    /**
    * Removes all cameras from the list of subscriptions.
    */
    public final void clear() {
        this.subscriptions.clear();
    }

    protected final List getSubscribedIds() {
        List subscribedIds = new ArrayList();
        for (Iterator i = this.subscriptions.keySet().iterator(); i.hasNext();) {
            subscribedIds.add(i.next());
        }

        return subscribedIds;
    }

    /**
    * Sends subscribe commands with updated connection info to the Gateway.
    *
    * @param newSize the new size of the displaying component
    */
    public void resizeAll(final Dimension newSize) {
        if (this.subscriptions.isEmpty()) {
            return;
        }

        // buildCommand is non-null here only because of the empty check above.
        Request subscribe = this.buildCommand(this.getSubscribeCommand());
        subscribe.putIntParam("width", newSize.width);
        subscribe.putIntParam("height", newSize.height);
        this.connection.send(subscribe);
    }

    /**
    * Sends an unsubscribe command for all subscribed cameras.
    */
    public final void unsubscribeAll() {
        this.sendCommand(this.getUnsubscribeCommand());
    }

    /**
    * Sends a subscribe command with the given image size for all subscribed cameras except the
    * given one.
    *
    * @param subscription the subscription to leave out
    * @param dimension size of the image to be displayed
    */
    public void unsubscribeWithSize(final DeviceEntry subscription, final Dimension dimension) {
        // With one subscription left, the remaining id list is empty and "cid" is sent as "".
        if (subscription == null ||
                        !this.subscriptions.containsValue(subscription)) {
            return;
        }

        List deviceIds = this.getSubscribedIds();
        // Removal goes by device id, so this relies on the entry's device id matching its map key.
        deviceIds.remove(subscription.getDeviceId());

        Request subscribeCommand = new Request(this.getSubscribeCommand());
        subscribeCommand.putParam("cid", toIdList(deviceIds));
        subscribeCommand.putIntParam("width", dimension.width);
        subscribeCommand.putIntParam("height", dimension.height);
        this.connection.send(subscribeCommand);
    }

    /**
    * Sends an unsubscribe command listing all subscribed cameras except the given one.
    *
    * @param subscription the subscription to leave out
    */
    public final void unsubscribeItem(final DeviceEntry subscription) {

        if (subscription == null) {
            return;
        }

        // containsValue scans all entries, which is fine at the small maxSubscriptions sizes in
        // use.
        if (!this.subscriptions.containsValue(subscription)) {
            return;
        }

        List deviceIds = this.getSubscribedIds();
        deviceIds.remove(subscription.getDeviceId());

        // The request is named as an unsubscribe but lists every camera except the given one.
        Request unsubCmd = new Request(this.getUnsubscribeCommand());
        unsubCmd.putParam("cid", toIdList(deviceIds));
        this.connection.send(unsubCmd);
    }

    /**
    * Sends a subscribe command with updated connection info (image dimension) to the Gateway.
    *
    * @param subscription the subscription to modify
    * @param newSize the new image size
    */
    public void resizeItem(final DeviceEntry subscription, final Dimension newSize) {

        if (subscription == null) {
            return;
        }

        if (!this.subscriptions.containsValue(subscription)) {
            return;
        }

        Request changeSize = new Request(this.getSubscribeCommand());
        changeSize.putParam("cid", subscription.getDeviceId());
        changeSize.putIntParam("width", newSize.width);
        changeSize.putIntParam("height", newSize.height);
        this.connection.send(changeSize);
    }

    /**
    * Sends an unsubscribe command for a camera to the Gateway.
    *
    * @param subscription the subscription to modify
    */
    public final void sendUnsubscribe(final DeviceEntry subscription) {

        if (subscription == null) {
            return;
        }

        if (!this.subscriptions.containsValue(subscription)) {
            return;
        }

        // Unlike unsubscribeItem, this sends only the given camera's id.
        Request unsubscribe = new Request(this.getUnsubscribeCommand());
        unsubscribe.putParam("cid", subscription.getDeviceId());
        this.connection.send(unsubscribe);
    }

    /**
    * Sends a properties command with updated connection info (image size) to the Gateway.
    *
    * @param newSize the new size of the image
    */
    public final void resizeAllRealtime(final Dimension newSize) {
        if (this.subscriptions.isEmpty()) {
            return;
        }

        Request change = this.buildCommand(this.getPropertiesCommand());
        change.putIntParam("width", newSize.width);
        change.putIntParam("height", newSize.height);
        this.connection.send(change);
    }

    /**
    * Sends a properties command with updated connection info (image size) to the Gateway.
    *
    * @param subscription the subscription to modify
    * @param newSize the new image size
    */
    public final void resizeSubscription(final DeviceEntry subscription, final Dimension newSize) {
        if (subscription == null) {
            return;
        }

        if (!this.subscriptions.containsValue(subscription)) {
            return;
        }

        Request changeSize = new Request(this.getPropertiesCommand());
        changeSize.putParam("cid", subscription.getDeviceId());
        changeSize.putIntParam("width", newSize.width);
        changeSize.putIntParam("height", newSize.height);
        this.connection.send(changeSize);
    }

    /**
    * Builds and sends a command with the specified name for all subscribed cameras.
    *
    * @param commandName name of the command to send
    */
    protected final void sendCommand(final String commandName) {
        Request cmd = buildCommand(commandName);
        // A null command means there are no subscriptions, and then nothing is sent.
        if (cmd != null) {
            this.connection.send(cmd);
        }
    }

    /**
    * Builds the command object adding the list of subscribed cameras to the specified command.
    *
    * @param command name of the command
    * @return a command object if there are subscriptions
    */
    protected final Request buildCommand(final String command) {

        // Returns null when there are no subscriptions, so callers must check before use.
        Request cmd = null;
        if (!this.subscriptions.isEmpty()) {
            cmd = new Request(command);
            cmd.putParam("cid", toIdList(this.subscriptions.keySet()));
        }

        return cmd;
    }

    /**
    * Checks whether the camera can be subscribed.
    *
    * @param camera camera to check
    * @return true if the camera can be subscribed
    */
    public abstract boolean accepts(CameraDevice camera);

    /**
    * Gets the name of the subscribe command.
    *
    * @return name of the subscribe command
    */
    public abstract String getSubscribeCommand();

    /**
    * Gets the name of the unsubscribe command.
    *
    * @return name of the unsubscribe command
    */
    public abstract String getUnsubscribeCommand();

    /**
    * Gets the name of the property command.
    *
    * @return name of the property command
    */
    public abstract String getPropertiesCommand();
}
