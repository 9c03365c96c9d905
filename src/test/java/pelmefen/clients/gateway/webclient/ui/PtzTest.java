/*
 * Checks end to end that the web client takes over PTZ control of dome ptz1 from another session,
 * steers it and gives it back. holdDome first logs alice on in a second Connection that opens ptz1
 * and records what that session is told. The UI, driven on the Swing thread, then drops the dome
 * on the grid, asks for control, confirms the takeover, presses and releases in the video and
 * closes the stream. Each step is checked by waiting up to 5000 ms for the matching gateway
 * request or by polling the other session's recorded events.
 */
package pelmefen.clients.gateway.webclient.ui;

import static pelmefen.clients.gateway.webclient.AppletHarness.pathTo;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static pelmefen.clients.gateway.webclient.AppletHarness.onEdt;
import static pelmefen.clients.gateway.webclient.AppletHarness.waitFor;

import java.awt.event.MouseEvent;
import java.lang.reflect.Proxy;
import java.text.MessageFormat;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTree;

import org.junit.jupiter.api.Test;

import pelmefen.clients.gateway.webclient.AppletHarness;
import pelmefen.clients.gateway.webclient.model.ControllerListener;
import pelmefen.clients.gateway.webclient.model.PtzCamera;
import pelmefen.clients.gateway.webclient.model.PtzController;
import pelmefen.clients.gateway.webclient.session.ClientSession;
import pelmefen.clients.gateway.webclient.session.ClientSessionListener;
import pelmefen.clients.gateway.webclient.session.Connection;
import pelmefen.clients.gateway.webclient.session.SessionListener;
import pelmefen.clients.gateway.webclient.support.Translations;

/**
 * A user watching the dome live takes its control over from another session and steers it.
 */
class PtzTest {

    @Test
    void aUserTakesTheDomeOverSteersItAndClosingTheStreamReleasesIt() throws Exception {
        try (AppletHarness ui = AppletHarness.open()) {
            ui.logOnAndWait("alice", "alice1");
            Connection connection = new Connection();
            try {
                // The second session connects to the port the applet was given, so both sessions
                // meet on the same gateway.
                List<String> otherEvents = holdDome(connection, Integer.parseInt(ui.applet().getParameter("GatewayPort")));
                // Run after holdDome so that its own camera/ptz/open request cannot be matched as
                // the UI's at the assertion below.
                ui.gateway.clearRequests();

                // The dome dropped on the live grid gets a PTZ panel; its toggle asks for control.
                PtzViewFactory grid = ui.find(PtzViewFactory.class, g -> true);
                // Tree lookup and setPath touch Swing components, so they run on the event thread.
                onEdt(() -> {
                    // Picks, among possibly several trees, the one whose model contains the dome.
                    JTree cameras = ui.find(JTree.class, t -> t.getModel() != null && pathTo(t, "Yard dome") != null);
                    grid.setPath(pathTo(cameras, "Yard dome"));
                    return null;
                });
                PtzPanel panel = ui.find(PtzPanel.class, p -> true);
                onEdt(() -> {
                    PtzPanel.getActivationToggle(panel).doClick();
                    return null;
                });
                // The open request must name the dome dropped on the grid.
                assertEquals("ptz1", ui.gateway.awaitRequest("camera/ptz/open", 5000).get("cid"));

                // The other session holds it: OK takes it over and the other session is told.
                String reserved = MessageFormat.format(Translations.getString("PtzStatus.Reserved"), "alice") + ' '
                        + Translations.getString("PtzStatus.TakeControl");
                // The expected text is built from the same translations, with the holder filled in
                // as alice because holdDome logged on as alice.
                waitFor("the reservation", () -> !ui.findAll(JLabel.class, l -> l.getText() != null
                        && l.getText().contains(reserved)).isEmpty());
                onEdt(() -> {
                    // The takeover button is identified by its first action listener, not by its
                    // text.
                    ui.find(JButton.class, b -> b.getActionListeners().length > 0
                            && b.getActionListeners()[0] instanceof TakeoverListener).doClick();
                    return null;
                });
                assertNotNull(ui.gateway.awaitRequest("camera/ptz/takeover", 5000));
                // The entry has the form kind plus the event's User property, as recorded by the
                // listener in holdDome.
                waitFor("the other session told", () -> otherEvents.contains("DomeReleased alice"));

                // The controls come; a press far above the centre moves up fast, the release stops.
                waitFor("the controls", () -> !ui.findAll(AbstractButton.class, b -> "Move".equals(b.getToolTipText())).isEmpty());
                onEdt(() -> {
                    ui.button("Move").doClick();
                    // x at half the width keeps the press on the vertical axis, and y = 2 is near
                    // the top edge, the far end above the centre; the asserted speed for this
                    // press is "2".
                    press(panel, MouseEvent.MOUSE_PRESSED, panel.videoPanel.getWidth() / 2, 2);
                    press(panel, MouseEvent.MOUSE_RELEASED, panel.videoPanel.getWidth() / 2, 2);
                    return null;
                });
                assertEquals("2", ui.gateway.awaitRequest("camera/ptz/up", 5000).get("speed"));
                assertNotNull(ui.gateway.awaitRequest("camera/ptz/stop", 5000));

                // Closing the stream gives the control back.
                onEdt(() -> {
                    panel.toolbar.closeButton.doClick();
                    return null;
                });
                assertNotNull(ui.gateway.awaitRequest("camera/ptz/close", 5000));
            } finally {
                // In finally so the second session is disconnected even when an assertion fails.
                connection.disconnect();
            }
        }
    }

    /**
     * Logs alice on in a second session that takes the dome ptz1, and returns what it is told.
     */
    private static List<String> holdDome(Connection connection, int port) throws Exception {
        // Implements both listener interfaces with a handler that does nothing and returns null,
        // so the other session's callbacks are ignored.
        Object quiet = Proxy.newProxyInstance(PtzTest.class.getClassLoader(),
                new Class<?>[] {SessionListener.class, ClientSessionListener.class}, (p, m, a) -> null);
        ClientSession other = connection.connect("localhost", port, "alice", "alice1");
        other.setListener((ClientSessionListener) quiet);
        other.getUser().setListener((SessionListener) quiet);
        other.getUser().authenticate();
        // authenticate answers asynchronously; a non-null user list marks the logon as done, and
        // selectSite must wait for it.
        waitFor("the other logon", () -> other.getUser().getUserList() != null);
        other.getUser().selectSite("Profile A");
        waitFor("the other profile", () -> other.getUser().getDevice("ptz1") != null);

        // Written by the controller's listener and read by waitFor polls, possibly on different
        // threads, hence a copy-on-write list.
        List<String> events = new CopyOnWriteArrayList<>();
        PtzController held = other.getHandler().getOrCreatePtzControl((PtzCamera) other.getUser().getDevice("ptz1"));
        held.addListener(new ControllerListener() {
            public void onReset() {
                events.add("reset");
            }

            public void onEvent(String kind, Properties event) {
                events.add(kind + " " + event.getProperty("User"));
            }

            public void onProgress(int position) {
            }
        });
        held.open();
        // onReset having been called is taken as the sign that the other session now holds the
        // dome.
        waitFor("the other session's control", () -> events.contains("reset"));
        return events;
    }

    private static void press(PtzPanel panel, int id, int x, int y) {
        // Delivers a button-1 event with click count 1 straight to the video panel's listeners;
        // dispatchEvent runs them before returning.
        panel.videoPanel.dispatchEvent(new MouseEvent(panel.videoPanel, id, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
    }
}
