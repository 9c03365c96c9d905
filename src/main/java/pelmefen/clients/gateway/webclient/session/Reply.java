package pelmefen.clients.gateway.webclient.session;

/**
 * The Gateway's answer to a request it validated: the request type and the resulting status.
 */
public final class Reply {
    /**
     * Both fields are set only by the constructor, so a reply never changes once built.
     */
    private String type;
    private String status;

    /**
     * Constructor.
     *
     * @param type the validated request type
     * @param status the validation status
     */
    public Reply(String type, String status) {
        this.type = type;
        this.status = status;
    }

    /**
     * Returns the status, such as "PasswordChangeOk".
     *
     * @return the status
     */
    public final String getStatus() {
        return this.status;
    }
}
