/*
 * Drives the applet through an AppletHarness and checks how a session ends or pauses, using the
 * requests the gateway receives and the status text on the login form. Each test logs on and acts
 * on Swing components on the event dispatch thread through onEdt. It then waits for a named
 * request with awaitRequest, which returns that request's parameters, or null once the timeout
 * passes. showFirstSite puts the first site's streams on the live grid, so that leaving the page
 * has streams to pause and resume.
 */
package pelmefen.clients.gateway.webclient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static pelmefen.clients.gateway.webclient.AppletHarness.onEdt;
import static pelmefen.clients.gateway.webclient.AppletHarness.waitFor;

import java.awt.Component;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

import pelmefen.clients.gateway.webclient.support.Translations;
import pelmefen.clients.gateway.webclient.ui.DeviceGridPanel;
import pelmefen.clients.gateway.webclient.ui.StreamPanel;

/**
 * How a session ends or pauses: the logoff button, the page left, returned to and closed, and the
 * endings the Gateway starts.
 */
class SessionEndTest {

    @Test
    void theLogoffButtonEndsTheSessionAndClosingThePageEndsItToo() throws Exception {
        // This test does not use try-with-resources because it closes the host itself partway
        // through, so the finally block only has to stop the gateway.
        AppletHarness ui = AppletHarness.open();
        try {
            ui.logOnAndWait("alice", "alice1");
            AbstractButton logoff = ui.button(Translations.getString("VideoPanel.Logout"));
            // Swing components must be touched on the event dispatch thread. onEdt hands back the
            // lambda's value, and here the lambda returns null because no value is needed.
            onEdt(() -> {
                logoff.doClick();
                return null;
            });
            // awaitRequest yields null after 5000 ms with no matching request, so assertNotNull
            // fails if the click sends no logoff.
            assertNotNull(ui.gateway.awaitRequest("user/logoff", 5000));
            assertTrue(ui.loginShows(Translations.getString("SessionStatus.ClientEndedSession")));

            // A second logon in the same harness shows that the login form takes a new session
            // after a logoff. Closing the page must then end this session with its own logoff.
            ui.logOnAndWait("alice", "alice1");
            ui.host.close();
            assertNotNull(ui.gateway.awaitRequest("user/logoff", 5000));
        } finally {
            ui.gateway.stop();
        }
    }

    @Test
    void leavingThePagePausesTheStreamsAndReturningResumesThemInTheSameSession() throws Exception {
        try (AppletHarness ui = AppletHarness.open()) {
            ui.logOnAndWait("alice", "alice1");
            DeviceGridPanel grid = showFirstSite(ui);
            // Clearing here means the awaits below only see requests caused by leaving and
            // returning, not the subscribe and properties requests sent by showFirstSite.
            ui.gateway.clearRequests();

            ui.host.leavePage();
            // The cid list is each stream's cid followed by a comma, here the three cameras of the
            // first site.
            assertEquals("cam1,cam2,ptz1,", ui.gateway.awaitRequest("video/realtime/unsubscribe", 5000).get("cid"));

            ui.host.returnToPage();
            Map<String, String> resumed = ui.gateway.awaitRequest("video/realtime/subscribe", 5000);
            assertEquals("cam1,cam2,ptz1,", resumed.get("cid"));
            // The resumed subscribe asks for half the grid's width, for example width 400 for an
            // 800-pixel grid.
            assertEquals(Integer.toString(onEdt(grid::getWidth) / 2), resumed.get("width"));
            // The grid still holds three stream panels after the return.
            assertEquals(3, ui.findAll(StreamPanel.class, p -> true).size());
            // No logoff within 300 ms shows that the pause kept the session open.
            assertNull(ui.gateway.awaitRequest("user/logoff", 300));
        }
    }

    @Test
    void gatewayEndingsReturnToTheLoginFormWithTheirOwnTexts() throws Exception {
        try (AppletHarness ui = AppletHarness.open()) {
            // Each pair is a gateway command and the translation key of the text the login form
            // must then show. The loop logs on again before each command because each ending
            // brings back the login form.
            for (String[] ending : new String[][] {{"logoff alice", "UserStatus.ForceLogOff"},
                    {"passwordchanged alice", "UserStatus.PasswordHasChanged"}, {"drop alice", "UserStatus.ConnectionLost"}}) {
                ui.logOnAndWait("alice", "alice1");
                ui.gateway.execute(ending[0]);
                // The key also serves as waitFor's description of what is awaited.
                waitFor(ending[1], () -> ui.loginShows(Translations.getString(ending[1])));
            }
        }
    }

    /**
     * Puts the first site of the camera tree on the live grid, as a drop does, and waits until its
     * streams run.
     */
    static DeviceGridPanel showFirstSite(AppletHarness ui) throws Exception {
        // Only a grid that is showing matches, which skips any grid not in a visible hierarchy.
        DeviceGridPanel grid = ui.find(DeviceGridPanel.class, Component::isShowing);
        JTree cameras = ui.find(JTree.class, t -> t.getModel() != null);
        onEdt(() -> {
            TreeModel model = cameras.getModel();
            // The path has two nodes, the model's root and its child at index 0, which is the
            // first site as the tree's model holds it.
            grid.setPath(new TreePath(new Object[] {model.getRoot(), model.getChild(model.getRoot(), 0)}));
            return null;
        });
        // The properties request is taken as the sign that the site's streams are subscribed and
        // sized.
        assertNotNull(ui.gateway.awaitRequest("video/realtime/properties", 5000));
        return grid;
    }
}
