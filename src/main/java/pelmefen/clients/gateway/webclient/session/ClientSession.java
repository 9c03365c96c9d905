package pelmefen.clients.gateway.webclient.session;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import pelmefen.clients.gateway.webclient.model.ControlFactory;
import pelmefen.clients.gateway.webclient.model.SubscriptionManager;
import pelmefen.clients.gateway.webclient.support.Utils;

/**
 * A session with the Gateway over one connection: sends requests, holds the user session, the
 * control factory and the subscription store that video frames go to.
 */
public final class ClientSession implements RequestSink {
    private OutputStream out;
    private String sessionId;
    /**
     * Volatile because the status is set on one thread and read by the reader thread in
     * connectionClosed.
     */
    private volatile String status;
    private ClientSessionListener listener;
    private UserSession user;
    private ControlFactory handler;
    /**
     * Null until a panel sets a store; volatile so a store set on one thread is seen by reads on
     * another.
     */
    private volatile SubscriptionManager store;

    ClientSession(OutputStream out, String sessionId, String user, String password) {
        this.out = out;
        this.sessionId = sessionId;
        this.user = new UserSession(this, user, password);
        this.handler = new ControlFactory(this);
    }

    /**
     * Writes the request to the Gateway. A failed write is only logged; the reader notices the
     * lost connection.
     */
    public final synchronized void send(Request request) {
        try {
            // UTF-8 matches the decoding of incoming lines in Connection.readLine.
            this.out.write(request.toText().getBytes(StandardCharsets.UTF_8));
            // Flushed after every request so nothing waits in a buffer until the next send.
            this.out.flush();
        } catch (IOException e) {
            Utils.logError("Failed to send request", e);
        }
    }

    public final void setListener(ClientSessionListener listener) {
        this.listener = listener;
    }

    public final UserSession getUser() {
        return this.user;
    }

    public final String getSessionId() {
        return this.sessionId;
    }

    /**
     * Sets the session status. "ClientEndedSession" marks the coming close of the connection as
     * expected, so it raises no failure.
     *
     * @param status the status
     */
    public final void setStatus(String status) {
        this.status = status;
    }

    public final ControlFactory getHandler() {
        return this.handler;
    }

    /**
     * Drops the controllers and subscription sessions of the previous profile.
     */
    public final void closeHandler() {
        this.handler.clearSessions();
    }

    /**
     * Returns the subscriptions of the visible panel, which receive the video frames.
     */
    public final SubscriptionManager getStore() {
        return this.store;
    }

    public final void setStore(SubscriptionManager store) {
        this.store = store;
    }

    public final void reportResponse(String route, String text) {
        // A listener must be set before any response is reported; there is no null check here,
        // unlike connectionClosed.
        this.listener.onMessage(route + ": " + text);
    }

    public final void deliverReply(Reply reply) {
        this.listener.onReply(reply);
    }

    /**
     * Called once when the connection has closed. Unless the client ended the session, the
     * user state records the lost connection and the listener is told.
     */
    final void connectionClosed() {
        // The literal comes first so a status never set (null) counts as not ended by the client.
        if (!"ClientEndedSession".equals(this.status)) {
            this.user.setState("ConnectionLost");
            if (this.listener != null) {
                this.listener.onFailure();
            }
        }
    }
}
