package pelmefen.clients.gateway.webclient.session;

/**
 * Receives connection-level events of a client session.
 */
public interface ClientSessionListener {

    /**
     * The connection to the Gateway was lost without the client ending the session.
     */
    public void onFailure();

    /**
     * A report of a Gateway response, for logging.
     *
     * @param message the report text
     */
    public void onMessage(String message);

    /**
     * The Gateway validated a request.
     *
     * @param reply the validation reply
     */
    public void onReply(Reply reply);
}
