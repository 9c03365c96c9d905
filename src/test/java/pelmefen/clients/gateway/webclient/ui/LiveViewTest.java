/*
 * Runs the whole applet and follows one site through the live grid: drop, stream, status change,
 * maximize, restore, frame resize and close. Each step is checked by the requests the gateway
 * receives and by the Swing components. expect reads the requests of one command for up to 10
 * seconds, skipping those that do not match, so earlier requests of the same command do not fail
 * the test. cids and texts read the grid's stream panels and all nested labels.
 */
package pelmefen.clients.gateway.webclient.ui;

import static pelmefen.clients.gateway.webclient.AppletHarness.pathTo;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.fail;
import static pelmefen.clients.gateway.webclient.AppletHarness.onEdt;
import static pelmefen.clients.gateway.webclient.AppletHarness.waitFor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JTree;

import org.junit.jupiter.api.Test;

import pelmefen.clients.gateway.webclient.AppletHarness;
import pelmefen.clients.gateway.webclient.support.Translations;

/**
 * Live video through the applet: a site dropped on the real-time grid, its streams watched,
 * maximized, restored, re-laid out and closed.
 */
class LiveViewTest {

    @Test
    void droppedSiteStreamsItsAcceptedCamerasInTheGrid() throws Exception {
        try (AppletHarness ui = AppletHarness.open("Debug", "true")) {
            // bob sees Profile A with a live limit of 2: Lobby and Parking are taken, Server room
            // (no OpenRealtime), Yard dome (over the limit) and Garage (NoSignal) are refused.
            ui.gateway.execute("profiles bob Profile A,Profile B");
            ui.logOnAndWait("bob", "bob1");
            // The tree fills in after logon, so the test waits until the Head office node can be
            // found.
            waitFor("profile A", () -> pathTo(cameraTree(ui), "Head office") != null);
            DeviceGridPanel grid = ui.find(DeviceGridPanel.class, Container::isShowing);
            // The drag is done without a mouse. The tree's handler builds the transferable from
            // the selected node, and the grid's handler imports it.
            onEdt(() -> {
                JTree tree = cameraTree(ui);
                tree.setSelectionPath(pathTo(tree, "Head office"));
                TreeTransferHandler source = (TreeTransferHandler) tree.getTransferHandler();
                return grid.getTransferHandler().importData(grid, source.createTransferable(tree));
            });

            Dimension cell = onEdt(() -> DeviceGridPanel.getCellSize(grid));
            int half = onEdt(() -> grid.getWidth() / 2);
            // With the two accepted cameras, a cell is as wide as half the grid.
            assertEquals(half, cell.width);
            expect(ui, "video/realtime/subscribe", "cam1", cell);
            expect(ui, "video/realtime/subscribe", "cam2", cell);
            // After the two single subscribes, one properties request sizes both, using the
            // comma-ended list.
            expect(ui, "video/realtime/properties", "cam1,cam2,", cell);
            assertEquals(List.of("cam1", "cam2"), onEdt(() -> cids(grid)));
            StreamPanel lobby = onEdt(() -> (StreamPanel) grid.getComponent(0));
            StreamPanel parking = onEdt(() -> (StreamPanel) grid.getComponent(1));
            // The label checks look for the frame rate by " fps " and for a clock time such as
            // 1:23:45, through the pattern of one digit, colon, two digits, colon, two digits.
            waitFor("frames with date and rate", () -> lobby.frame != null
                    && texts(lobby).stream().anyMatch(t -> t.contains(" fps "))
                    && texts(lobby).stream().anyMatch(t -> t.matches(".*\\d:\\d\\d:\\d\\d.*")));

            ui.gateway.execute("state cam1 NoSignal");
            String noSignal = Translations.getString("StreamingStatus.NoSignal");
            waitFor("the status", () -> texts(lobby).stream().anyMatch(t -> t.contains(noSignal)));
            ui.gateway.execute("state cam1 OK");

            // Maximize pauses Parking and streams Lobby over the whole applet.
            onEdt(() -> {
                lobby.toolbar.maximizeButton.doClick();
                return null;
            });
            // When maximized, Lobby moves to the applet's layered pane and takes the size of the
            // content pane.
            Dimension applet = onEdt(() -> ui.applet().getContentPane().getSize());
            expect(ui, "video/realtime/unsubscribe", "cam2,", null);
            expect(ui, "video/realtime/properties", "cam1", applet);
            assertEquals(applet, onEdt(lobby::getSize));
            assertSame(ui.applet().getLayeredPane(), onEdt(lobby::getParent));

            // Minimize resumes Parking and puts Lobby back first.
            onEdt(() -> {
                lobby.toolbar.minimizeButton.doClick();
                return null;
            });
            // Restoring resubscribes Parking at the cell size and then resizes the whole list.
            expect(ui, "video/realtime/subscribe", "cam2,", cell);
            expect(ui, "video/realtime/properties", "cam1,cam2,", cell);
            assertSame(lobby, onEdt(() -> grid.getComponent(0)));

            onEdt(() -> {
                // A larger frame makes the grid larger. The test polls until the cell is wider
                // than before, then expects that size at the gateway and as Parking's preferred
                // size.
                ui.host.getFrame().setSize(1200, 780);
                return null;
            });
            waitFor("the larger grid", () -> DeviceGridPanel.getCellSize(grid).width > cell.width);
            Dimension larger = onEdt(() -> DeviceGridPanel.getCellSize(grid));
            expect(ui, "video/realtime/properties", "cam1,cam2,", larger);
            assertEquals(larger, onEdt(parking::getPreferredSize));

            onEdt(() -> {
                parking.toolbar.closeButton.doClick();
                return null;
            });
            // Closing Parking sends a single-cid unsubscribe without a comma, then resizes the
            // remaining list to the new cell size.
            expect(ui, "video/realtime/unsubscribe", "cam2", null);
            expect(ui, "video/realtime/properties", "cam1,", onEdt(() -> DeviceGridPanel.getCellSize(grid)));
            assertEquals(List.of("cam1"), onEdt(() -> cids(grid)));
        }
    }

    /**
     * Waits for a request with the cid list and, unless null, the size.
     */
    private static void expect(AppletHarness ui, String command, String cid, Dimension size) {
        // Map equality requires the request to carry exactly these parameters, with width and
        // height compared as decimal strings.
        Map<String, String> wanted = size == null ? Map.of("cid", cid)
                : Map.of("cid", cid, "width", "" + size.width, "height", "" + size.height);
        // One deadline covers the whole loop, and each await gets only the time left, so a run of
        // non-matching requests cannot stretch the wait past 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        for (Map<String, String> p; (p = ui.gateway.awaitRequest(command, end - System.currentTimeMillis())) != null;) {
            if (p.equals(wanted)) {
                return;
            }
        }
        fail("no " + command + " " + wanted);
    }

    private static JTree cameraTree(AppletHarness ui) {
        // The camera tree is the first JTree whose transfer handler is a TreeTransferHandler.
        return ui.findAll(JTree.class, t -> t.getTransferHandler() instanceof TreeTransferHandler).get(0);
    }

    private static List<String> cids(Container grid) {
        List<String> cids = new ArrayList<>();
        for (Component panel : grid.getComponents()) {
            // Each grid child is cast to StreamPanel, so any other kind of component in the grid
            // would throw ClassCastException.
            cids.add(((StreamPanel) panel).getStream().getDeviceId());
        }
        return cids;
    }

    private static List<String> texts(Container panel) {
        List<String> texts = new ArrayList<>();
        for (Component c : panel.getComponents()) {
            // A JLabel with null text falls through to the second branch, since JLabel is itself a
            // Container, and adds any texts found among its children.
            if (c instanceof JLabel && ((JLabel) c).getText() != null) {
                texts.add(((JLabel) c).getText());
            } else if (c instanceof Container) {
                texts.addAll(texts((Container) c));
            }
        }
        return texts;
    }
}
