package pelmefen.clients.gateway.webclient.model;

import pelmefen.clients.gateway.webclient.session.RequestSink;

public final class RealtimeSubscription extends SubscriptionManager {

    /**
    * Constructs a realtime video subscription manager.
    *
    * @param connection the session handling the communication to the Gateway
    * @param maxSubscriptions maximum simultaneous real time video connections
    */
    protected RealtimeSubscription(final RequestSink connection, final int maxSubscriptions) {
        super(connection, maxSubscriptions);
    }

    /**
     * Rejects null, duplicate ids, cameras that are not open and cameras without "OpenRealtime".
     * It also rejects when the map already holds maxSubscriptions entries, so a limit of 0 accepts
     * nothing.
     */
    public final boolean accepts(final CameraDevice camera) {
        return camera != null &&
                    !this.subscriptions.containsKey(camera.getCid()) &&
                    camera.isOpen() &&
                    camera.hasCapability("OpenRealtime") &&
                    this.subscriptions.size() < this.maxSubscriptions;
    }

    public final String getSubscribeCommand() {
        return "video/realtime/subscribe";
    }

    public final String getUnsubscribeCommand() {
        return "video/realtime/unsubscribe";
    }

    public final String getPropertiesCommand() {
        return "video/realtime/properties";
    }
}
