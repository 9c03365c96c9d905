/*
 * Applet that drives the client. init reads the applet parameters (debug flag, language, gateway
 * address and port), caches translated status texts and logs runtime details; start then shows the
 * login panel. After ConnectActionListener connects, the applet holds the Connection and
 * ClientSession, and each session callback queues a small Runnable with invokeLater so that panel
 * changes run on the event dispatch thread. At most one of loginPanel and mainPanel is set at a
 * time, because showLogin and showMainPanel each clear the content pane and null both fields
 * before building their own panel.
 */
package pelmefen.clients.gateway.webclient;

import javax.swing.JApplet;
import javax.swing.SwingUtilities;

import pelmefen.clients.gateway.webclient.ui.LoginPanel;
import pelmefen.clients.gateway.webclient.ui.MainPanel;
import pelmefen.clients.gateway.webclient.ui.OverlayManager;
import pelmefen.clients.gateway.webclient.session.SessionListener;
import pelmefen.clients.gateway.webclient.session.Connection;
import pelmefen.clients.gateway.webclient.session.ClientSession;
import pelmefen.clients.gateway.webclient.session.UserSession;
import pelmefen.clients.gateway.webclient.session.ClientSessionListener;
import pelmefen.clients.gateway.webclient.session.Reply;
import pelmefen.clients.gateway.webclient.support.Translations;
import pelmefen.clients.gateway.webclient.support.Utils;

public class WebClientApplet
    extends JApplet implements SessionListener, ClientSessionListener {

    /**
     * Set by ConnectActionListener before connecting; cleared together with clientSession in
     * releaseSession.
     */
    private Connection connection;
    /**
     * Non-null from onSessionStarted until releaseSession. closeSession and releaseSession test
     * it, and getSessionStatusText uses it to choose its text.
     */
    private ClientSession clientSession;
    private String gatewayHost;
    private int gatewayPort;

    private LoginPanel loginPanel;
    private MainPanel mainPanel;

    private String helpText;
    private String missingValueText;
    private String connectingText;
    private String connectingErrorText;
    private String loggingOnText;
    private String sessionEndedText;

    public void init() {

        // Boolean.valueOf gives true only for a case-insensitive "true", so a missing Debug
        // parameter leaves debug logging off.
        boolean debug = Boolean.valueOf(this.getParameter("Debug")).booleanValue();
        Utils.setDebug(debug);

        String language= this.getParameter("Language");
        // Without a Language parameter, no language is loaded here.
        if (language != null) {
            // Set the language.
            Translations.loadLanguage(language);
        }

        // Cache important texts needed by multiple tasks.
        this.helpText = Translations.getString("LoginPanel.Help");
        this.missingValueText = Translations.getString("LoginPanel.MissingValue");
        this.connectingText = Translations.getString("LoginPanel.Connecting");
        this.connectingErrorText = Translations.getString("LoginPanel.ConnectingError");
        this.loggingOnText = Translations.getString("LoginPanel.LoggingOn");
        this.sessionEndedText = Translations.getString("SessionStatus.ClientEndedSession");

        final String version = "Java WebClient Version 0.2.";
        Utils.logInfo(
            "Initializing " + version + "\n");

        try {
            // Print useful information.
            Utils.logInfo(
                "Java Runtime Environment version: " + System.getProperty("java.version") +
                " (" + System.getProperty("java.vendor") + ").");
            Utils.logInfo(
                "Operating system: " + System.getProperty("os.name") +
                "(  arch: " + System.getProperty("os.arch") + ") " +
                "(version " + System.getProperty("os.version") + ").");
            // maxMemory is in bytes, and dividing twice by 1024 gives whole megabytes; for
            // example, 268435456 bytes prints as 256 MB.
            Utils.logInfo(
                "Java Runtime maximum memory allowed: " +
                (Runtime.getRuntime().maxMemory() / 1024L / 1024L) + " MB.");
        } catch (Exception e) {
            Utils.logError("Could not collect system information", e);
        }

        this.gatewayHost = this.getParameter("GatewayAddress");
        // A missing or empty GatewayAddress falls back to the host the applet's code was loaded
        // from.
        if ((this.gatewayHost == null) || "".equals(this.gatewayHost)) {
            this.gatewayHost = this.getCodeBase().getHost();
        }
        // An empty code base host means no Gateway host is known.
        if (this.gatewayHost.equals("")) {
            this.gatewayHost = null;
        }

        if (this.gatewayHost != null) {
            Utils.logInfo("Gateway host: " + this.gatewayHost);
        }

        // 9000 is the default passed to Utils.toInt for the GatewayPort parameter.
        this.gatewayPort = Utils.toInt(this.getParameter("GatewayPort"), 9000);

        OverlayManager.getInstance().attach(this);
    }

    public void start() {
        // When a main panel already exists, start only resumes playback; the login panel is built
        // only when there is no main panel.
        if (this.mainPanel != null) {
            this.mainPanel.startPlayback();
            return;
        }

        // Show the login form in the event dispatch thread.
        try {
            // invokeAndWait blocks start until the login panel is built on the event dispatch
            // thread; an interruption or an exception from the task is only logged.
            SwingUtilities.invokeAndWait(new ShowHelpTask(this));
        } catch (Exception e) {
            Utils.logError("Applet failed to start", e);
        }
    }

    public void stop() {
        if (this.mainPanel != null) {
            this.mainPanel.stopPlayback();
        }
    }

    public void destroy() {
        this.closeSession();
    }

    /**
     * Marks the session as ended by the client and logs the user off before releaseSession
     * disconnects, so the logoff happens while the connection is still open.
     */
    void closeSession() {
        if (this.clientSession != null) {
            this.clientSession.setStatus("ClientEndedSession");
            this.clientSession.getUser().logoff();
        }

        this.releaseSession();
    }

    void releaseSession() {
        // Does nothing when no session is stored, so repeated calls after the first have no
        // effect.
        if (this.clientSession != null) {
            // Disconnect from the Gateway.
            this.connection.disconnect();

            this.clientSession = null;
            this.connection = null;
        }
    }

    /**
     * Calls tearDown on the main panel before removing it. Afterwards both panel fields are null
     * until showLogin or showMainPanel builds a new panel.
     */
    private void clearPanel() {
        if (this.mainPanel != null) {
            this.mainPanel.tearDown();
        }
        this.getContentPane().removeAll();
        this.mainPanel = null;
        this.loginPanel = null;
    }

    /**
     * Synchronized with showMainPanel, so their clear-and-add steps never interleave; each new
     * login panel gets its own ConnectActionListener.
     */
    public final synchronized void showLogin(String info) {
        this.clearPanel();
        this.loginPanel = new LoginPanel(info);
        this.getContentPane().add(this.loginPanel);

        // Wait for the Connect button to be clicked by the user.
        this.loginPanel.loginButton.addActionListener(new ConnectActionListener(this));

        // Enable the controls in the login panel.
        this.loginPanel.setControlsEnabled(true);

        // validate lays out the newly added panel, and repaint then draws it.
        this.validate();
        this.repaint();
    }

    public final synchronized void showMainPanel() {
        this.clearPanel();
        // Reads clientSession, so it needs onSessionStarted to have stored the session first.
        this.mainPanel = new MainPanel(this.clientSession);
        this.getContentPane().add(this.mainPanel);

        // Wait for the Disconnect button to be clicked by the user.
        this.mainPanel.videoToolbar.logoffButton.addActionListener(new LogoutActionListener(this));

        this.validate();
        this.repaint();
    }

    /**
     * Called directly by ConnectActionListener on the thread that handled the click, not through
     * invokeLater. It sets the logging-on status and stores the session that the main panel later
     * uses.
     */
    public final void onSessionStarted(final ClientSession newSession) {

        this.loginPanel.setStatus(this.loggingOnText);

        this.clientSession = newSession;

        this.onMessage("New session: " + newSession.getSessionId());
    }

    public final void onStarted() {

        SwingUtilities.invokeLater(new ShowMainPanelTask(this));
    }

    public final void onStopped() {

        SwingUtilities.invokeLater(new ShowDisconnectedTask(this));
    }

    public final void onProfileChanged(UserSession user, final boolean subscribed) {

        SwingUtilities.invokeLater(new UpdateViewNameTask(this, user, subscribed));
    }

    public final void onUserListChanged(UserSession user, final boolean subscribed) {

        SwingUtilities.invokeLater(new UpdateViewTask(this, user, subscribed));
    }

    public final void onFailure() {

        SwingUtilities.invokeLater(new ShowSessionEndedTask(this));
    }

    // Logs the message only in debug mode.
    public final void onMessage(String message) {
        if (Utils.isDebug()) {
            Utils.logInfo(message);
        }
    }

    /**
     * Only the two password-change statuses are acted on; any other reply status is ignored.
     */
    public final void onReply(Reply reply) {
        String status = reply.getStatus();
        if ("PasswordChangeError".equals(status)) {
            SwingUtilities.invokeLater(new ShowPasswordErrorTask(this));
        } else if ("PasswordChangeOk".equals(status)) {
            SwingUtilities.invokeLater(new PasswordChangedTask(this));
        }
    }

    String getHelpText() {
        return this.helpText;
    }

    LoginPanel getLoginPanel() {
        return this.loginPanel;
    }

    String getMissingValueText() {
        return this.missingValueText;
    }

    String getConnectingText() {
        return this.connectingText;
    }

    void setConnection(final Connection connection) {
        this.connection = connection;
    }

    String getGatewayHost() {
        return this.gatewayHost;
    }

    int getGatewayPort() {
        return this.gatewayPort;
    }

    Connection getConnection() {
        return this.connection;
    }

    String getConnectingErrorText() {
        return this.connectingErrorText;
    }

    String getSessionEndedText() {
        return this.sessionEndedText;
    }

    // Translated text describing why the session is no longer available.
    String getSessionStatusText() {
        // Without a session, the connection-died text is returned. Otherwise the key is built from
        // the user's state, so a state S is looked up as UserStatus.S.
        String key = this.clientSession == null ? "SessionStatus.ConnectionDied"
                : "UserStatus." + this.clientSession.getUser().getState();
        return Translations.getString(key);
    }

    MainPanel getMainPanel() {
        return this.mainPanel;
    }
}
