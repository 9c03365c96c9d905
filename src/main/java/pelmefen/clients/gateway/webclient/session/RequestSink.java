package pelmefen.clients.gateway.webclient.session;

/**
 * Takes requests bound for the Gateway.
 */
public interface RequestSink {

    /**
     * Sends the request.
     *
     * @param request the request to send
     */
    public void send(Request request);
}
