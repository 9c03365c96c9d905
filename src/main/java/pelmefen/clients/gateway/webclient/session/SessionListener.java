package pelmefen.clients.gateway.webclient.session;

/**
 * Receives the user session's life cycle and profile events.
 */
public interface SessionListener {

    /**
     * The user has logged on.
     */
    public void onStarted();

    /**
     * The session has ended; the user state tells why.
     */
    public void onStopped();

    /**
     * A profile has been received.
     *
     * @param user the user session
     * @param subscribed <code>true</code> if the profile was reloaded
     */
    public void onProfileChanged(UserSession user, boolean subscribed);

    /**
     * The list of profile names has been received.
     *
     * @param user the user session
     * @param subscribed <code>true</code> if the list changed during the session
     */
    public void onUserListChanged(UserSession user, boolean subscribed);
}
