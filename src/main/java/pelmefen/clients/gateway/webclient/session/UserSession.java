package pelmefen.clients.gateway.webclient.session;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;

import pelmefen.clients.gateway.webclient.model.Device;
import pelmefen.clients.gateway.webclient.model.Site;
import pelmefen.clients.gateway.webclient.support.Utils;

/**
 * The logged-on user: credentials, logon state, the profile names and the selected profile with
 * its devices by channel id.
 */
public final class UserSession {
    private ClientSession session;
    private String user;
    private String password;
    private String state;
    private List userList;
    private Site profile;
    private Map channels;
    private String profileName;
    private SessionListener listener;

    UserSession(ClientSession session, String user, String password) {
        this.session = session;
        this.user = user;
        this.password = password;
    }

    public final void setListener(SessionListener listener) {
        this.listener = listener;
    }

    /**
     * Asks the Gateway for a digest key; its answer triggers logon.
     */
    public final void authenticate() {
        this.session.send(new Request("user/authenticate"));
    }

    /**
     * Logs on with a digest of the key and the password, so the password itself is not sent.
     *
     * @param digestKey the key from the Gateway
     */
    public final void logon(String digestKey) {
        Request logon = new Request("user/logon");
        logon.putParam("user", this.user);
        // The Gateway gets only the digest of key followed by password, e.g. key "k1" and password
        // "pw" hash "k1pw".
        logon.putParam("digest", digest(digestKey + this.password));
        this.session.send(logon);
    }

    private static String digest(String text) {
        try {
            // Every Java platform must provide MD5, so the exception is not expected and is
            // rewrapped unchecked.
            return Utils.toHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public final void logoff() {
        this.session.send(new Request("user/logoff"));
    }

    public final void setState(String state) {
        this.state = state;
    }

    public final String getState() {
        return this.state;
    }

    public final void notifyStarted() {
        // A listener must be set before any life cycle or profile event; none of the notify
        // methods checks for null.
        this.listener.onStarted();
    }

    public final void notifyStopped() {
        this.listener.onStopped();
    }

    public final void setUserList(List userList, boolean subscribed) {
        this.userList = userList;
        this.listener.onUserListChanged(this, subscribed);
    }

    public final List getUserList() {
        return this.userList;
    }

    public final void setProfile(Site profile, Map channels, boolean subscribed) {
        this.profile = profile;
        this.channels = channels;
        this.listener.onProfileChanged(this, subscribed);
    }

    public final Site getProfile() {
        return this.profile;
    }

    /**
     * Returns the device of the selected profile with the given channel id, or <code>null</code>.
     */
    public final Device getDevice(String cid) {
        // Null before the first profile arrives.
        return this.channels == null ? null : (Device) this.channels.get(cid);
    }

    /**
     * Asks for the named profile. The site list fires again when the same name is selected, so a
     * repeated name sends nothing.
     *
     * @param name the profile name
     */
    public final void selectSite(String name) {
        // The name is recorded before the request goes out, so repeated firings are suppressed
        // even before the Gateway answers.
        if (name != null && !name.equals(this.profileName)) {
            this.profileName = name;
            Request request = new Request("user/profile");
            request.putParam("name", name);
            this.session.send(request);
        }
    }

    public final String getProfileName() {
        return this.profileName;
    }

    /**
     * Asks for the selected profile again.
     */
    public final void reloadProfile() {
        Request request = new Request("user/profile");
        request.putParam("name", this.profileName);
        // Sends the recorded name even if selectSite would skip it as a repeat.
        request.putParam("reload", "true");
        this.session.send(request);
    }

    public final boolean checkPassword(String password) {
        // Compares with the locally held password; the Gateway is not asked.
        return this.password.equals(password);
    }

    /**
     * Asks the Gateway to change the password; the answer comes as a request validation.
     */
    public final void changePassword(String oldPassword, String newPassword) {
        Request request = new Request("user/password");
        request.putParam("password", oldPassword);
        request.putParam("newpassword", newPassword);
        this.session.send(request);
    }

    public final void setPassword(String password) {
        // logon and checkPassword use this copy, so it has to follow a successful change.
        this.password = password;
    }

    /**
     * Ends the session after the Gateway sent data that could not be used.
     */
    public static void endSessionWithError(ClientSession session, String message, Exception e) {
        Utils.logError(message, e);
        // Set before the close happens so connectionClosed treats it as expected and raises no
        // failure.
        session.setStatus("ClientEndedSession");
        // connectionClosed then leaves the state alone, so onStopped sees DataError as the reason.
        session.getUser().setState("DataError");
        session.getUser().notifyStopped();
    }
}
