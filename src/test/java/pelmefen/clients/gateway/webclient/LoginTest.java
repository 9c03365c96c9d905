package pelmefen.clients.gateway.webclient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static pelmefen.clients.gateway.webclient.AppletHarness.onEdt;
import static pelmefen.clients.gateway.webclient.AppletHarness.waitFor;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTree;
import javax.swing.tree.TreeModel;

import org.junit.jupiter.api.Test;

import pelmefen.clients.gateway.webclient.support.Translations;

/**
 * The login form and the profile view, through the applet in its host window.
 */
class LoginTest {

    @Test
    void startShowsTheLoginFormWithTheHelpText() throws Exception {
        try (AppletHarness ui = AppletHarness.open()) {
            assertTrue(ui.loginShows(Translations.getString("LoginPanel.Help")));
        }
    }

    @Test
    void logonShowsTheSitesAndTheTreesOfTheFirstSiteThenOfTheOther() throws Exception {
        try (AppletHarness ui = AppletHarness.open()) {
            ui.logOnAndWait("alice", "alice1");

            // The site combo is found as the first combo with exactly two items, so another
            // two-item combo met earlier would be taken instead.
            JComboBox<?> sites = ui.find(JComboBox.class, c -> c.getItemCount() == 2);
            assertEquals("Profile A", onEdt(sites::getSelectedItem));
            // The trees may still hold earlier content right after logon, so the test waits for a
            // known item before comparing whole lists.
            waitFor("profile A", () -> trees(ui).get(0).contains("Lobby"));
            // The profile comes first, then the site, then its items depth first; "Garage" appears
            // twice as two separate nodes.
            assertEquals(List.of("Profile A", "Head office", "Lobby", "Parking", "Server room", "Yard dome",
                    "Garage", "Garage"), trees(ui).get(0));
            assertEquals(List.of("Profile A", "Head office", "Front door", "Window", "Garage", "Garage door"),
                    trees(ui).get(1));
            assertEquals(List.of("Profile A", "Head office", "Gate", "Lights", "Siren", "Garage"), trees(ui).get(2));

            // Changed on the event dispatch thread, like every other Swing access in these tests.
            onEdt(() -> {
                sites.setSelectedItem("Profile B");
                return null;
            });
            waitFor("profile B", () -> trees(ui).get(0).contains("Dock"));
            assertEquals(List.of("Profile B", "Warehouse", "Dock", "Warehouse dome"), trees(ui).get(0));
            assertEquals(List.of("Profile B", "Warehouse", "Dock door"), trees(ui).get(1));
            assertEquals(List.of("Profile B", "Warehouse", "Dock light"), trees(ui).get(2));
        }
    }

    @Test
    void emptyUserNameShowsTheMissingValueTextAndOpensNoConnection() throws Exception {
        try (AppletHarness ui = AppletHarness.open()) {
            ui.logOn("", "alice1");

            assertTrue(ui.loginShows(Translations.getString("LoginPanel.MissingValue")));
            assertEquals(null, ui.gateway.awaitRequest("user/authenticate", 500));
        }
    }

    @Test
    void wrongPasswordAndUnreachableGatewayReturnToTheLoginFormWithTheirOwnTexts() throws Exception {
        try (AppletHarness ui = AppletHarness.open()) {
            ui.logOn("alice", "wrong");
            waitFor("the refusal", () -> ui.loginShows(Translations.getString("UserStatus.LogonFailed")));
        }

        int closedPort;
        // The socket is closed at the end of the try block, so nothing listens on this port when
        // the applet connects.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        try (AppletHarness ui = AppletHarness.open("GatewayPort", Integer.toString(closedPort))) {
            ui.logOn("alice", "alice1");
            assertTrue(ui.loginShows(Translations.getString("LoginPanel.ConnectingError")));
        }
    }

    /**
     * The item names of the camera, input and output trees, depth first.
     */
    static List<List<String>> trees(AppletHarness ui) {
        List<List<String>> names = new ArrayList<>();
        // Only trees with a model are taken, the same filter that logOnAndWait waits on.
        for (JTree tree : ui.findAll(JTree.class, t -> t.getModel() != null)) {
            List<String> items = new ArrayList<>();
            collect(tree.getModel(), tree.getModel().getRoot(), items);
            names.add(items);
        }
        return names;
    }

    private static void collect(TreeModel model, Object node, List<String> names) {
        names.add(node.toString());
        // isLeaf is checked first, so a leaf is never asked for its child count.
        for (int i = 0; !model.isLeaf(node) && i < model.getChildCount(node); i++) {
            collect(model, model.getChild(node, i), names);
        }
    }
}
