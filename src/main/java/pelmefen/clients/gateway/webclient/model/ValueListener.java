package pelmefen.clients.gateway.webclient.model;

/**
 * Value listener.
 *
 */
public interface ValueListener {
    /**
     * Listening for value changes.
     *
     * @param value the new value
     */
    void onValueChanged(String value);
}
