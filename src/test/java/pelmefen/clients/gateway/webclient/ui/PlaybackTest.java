package pelmefen.clients.gateway.webclient.ui;

import static pelmefen.clients.gateway.webclient.AppletHarness.pathTo;
import static pelmefen.clients.gateway.webclient.AppletHarness.findIn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static pelmefen.clients.gateway.webclient.AppletHarness.onEdt;
import static pelmefen.clients.gateway.webclient.AppletHarness.waitFor;

import java.awt.Container;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;

import pelmefen.clients.gateway.webclient.AppletHarness;
import pelmefen.clients.gateway.webclient.model.PlaybackController;
import pelmefen.clients.gateway.webclient.support.Translations;
import pelmefen.clients.gateway.webclient.widgets.Slider;

/**
 * The playback tab through the applet in its host window: a camera dropped on its grid played
 * from a chosen time, stepped and wound.
 */
class PlaybackTest {

    @Test
    void playbackTabPlaysADroppedCameraFromTheChosenTimeStepsAndWinds() throws Exception {
        try (AppletHarness ui = AppletHarness.open()) {
            ui.logOnAndWait("alice", "alice1");
            MainPanel main = ui.find(MainPanel.class, m -> true);
            drop(ui, main, "Lobby");
            // On the live grid, the Lobby drop subscribes cam1.
            assertEquals("cam1", request(ui, "video/realtime/subscribe").get("cid"));

            // The tab switch stops the live stream; the playback grid takes one recorded camera.
            onEdt(() -> click(main.videoToolbar.playbackButton));
            // The cid of an unsubscribe is a comma-terminated list.
            assertEquals("cam1,", request(ui, "video/realtime/unsubscribe").get("cid"));
            PlaybackPanel playback = (PlaybackPanel) onEdt(() -> MainPanel.getCurrentPanel(main));
            ToolbarPanel toolbar = PlaybackPanel.getToolbar(playback);
            PlaybackController controller = PlaybackPanel.getController(playback);
            // Play stays disabled until the playback grid holds a camera.
            assertFalse(onEdt(toolbar.playButton::isEnabled));
            drop(ui, main, "Server room");
            Map<String, String> subscribe = request(ui, "video/playback/subscribe");
            assertEquals("cam3", subscribe.get("cid"));
            assertTrue(onEdt(toolbar.playButton::isEnabled));
            drop(ui, main, "Parking");
            // The third drop does not add a camera; the grid holds one.
            assertEquals(1, (int) onEdt(() -> BasePanel.getGrid(playback).getComponentCount()));

            // OK in the time search plays from the day picked there, and the frames come from it.
            Calendar chosen = Calendar.getInstance(Translations.getLocale());
            chosen.setTimeInMillis(Long.parseLong(subscribe.get("starttime")));
            // The chosen day differs from the start day: day 2 when the start is already on the
            // 1st, else day 1.
            int day = chosen.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1;
            // Only the day changes; the time of day is kept from the subscribe's start time.
            chosen.set(Calendar.DAY_OF_MONTH, day);
            TimeSearchSelectPopup popup = openTimeSearch(toolbar, playback);
            // The exact JButton class skips subclassed buttons in the popup, and disabled buttons
            // with the same number are passed over.
            onEdt(() -> click(findIn(popup, JButton.class, b -> b.getClass() == JButton.class
                    && b.isEnabled() && b.getText().equals(Integer.toString(day))).get(0)));
            press(popup, "Dialog.Ok");
            assertEquals(Long.toString(chosen.getTimeInMillis()), request(ui, "video/playback/play").get("starttime"));
            assertFalse(onEdt(() -> clockTimer(popup).isRunning()), "the closed calendar's clock still runs");
            assertTrue(onEdt(toolbar.playButton::isSelected));
            // Frames must lie within the first minute after the chosen time.
            waitFor("frames from the chosen time", () -> controller.getLastUpdate() > chosen.getTimeInMillis()
                    && controller.getLastUpdate() < chosen.getTimeInMillis() + 60000);

            // The speed slider winds at its value while held and plays again when it springs back.
            slide(toolbar.speedSelector, MouseEvent.MOUSE_PRESSED, true);
            // Pressing the far right end gives the top forward speed, 16.
            assertEquals("16", request(ui, "video/playback/forward").get("speed"));
            assertEquals("16x", onEdt(toolbar.speedDisplay::getText));
            slide(toolbar.speedSelector, MouseEvent.MOUSE_RELEASED, true);
            // Only the arrival of the play request matters here.
            request(ui, "video/playback/play");
            assertEquals("1x", onEdt(toolbar.speedDisplay::getText));

            // A step stops playback and releases play; released from rewinding, the slider leaves it stopped.
            onEdt(() -> click(toolbar.nextButton));
            // The stop comes before the step.
            request(ui, "video/playback/stop");
            request(ui, "video/playback/nextframe");
            assertFalse(onEdt(toolbar.playButton::isSelected));
            // The far left end rewinds at the same top speed, shown as negative.
            slide(toolbar.speedSelector, MouseEvent.MOUSE_PRESSED, false);
            assertEquals("16", request(ui, "video/playback/rewind").get("speed"));
            assertEquals("-16x", onEdt(toolbar.speedDisplay::getText));
            slide(toolbar.speedSelector, MouseEvent.MOUSE_RELEASED, false);
            // Released from rewinding while stopped, the slider sends stop rather than play.
            request(ui, "video/playback/stop");
            onEdt(() -> click(toolbar.previousButton));
            request(ui, "video/playback/previousframe");

            // Cancel leaves playback stopped; while playing, OK seeks to the time of the now button.
            openTimeSearch(toolbar, playback);
            onEdt(() -> click(button(popup, "TimeSearch.Tooltip.CurrentTime")));
            press(popup, "Dialog.Cancel");
            // 500 ms to wait for a play that must not be sent.
            assertNull(ui.gateway.awaitRequest("video/playback/play", 500));
            onEdt(() -> click(toolbar.playButton));
            request(ui, "video/playback/play");
            openTimeSearch(toolbar, playback);
            // The now button's time must fall between these two readings.
            long before = System.currentTimeMillis();
            onEdt(() -> click(button(popup, "TimeSearch.Tooltip.CurrentTime")));
            long after = System.currentTimeMillis();
            press(popup, "Dialog.Ok");
            long seek = Long.parseLong(request(ui, "video/playback/play").get("starttime"));
            assertTrue(seek >= before && seek <= after, seek + " not in " + before + ".." + after);
            waitFor("frames from the time sought", () -> controller.getLastUpdate() > seek);

            // The live tab stops the recorded stream and resumes the live one; back, playback resumes.
            onEdt(() -> click(main.videoToolbar.realTimeButton));
            assertEquals("cam3,", request(ui, "video/playback/unsubscribe").get("cid"));
            assertEquals("cam1,", request(ui, "video/realtime/subscribe").get("cid"));
            onEdt(() -> click(main.videoToolbar.playbackButton));
            subscribe = request(ui, "video/playback/subscribe");
            assertEquals("cam3,", subscribe.get("cid"));
            // Back on the tab, playback resumes after the point sought, not from the first start
            // time.
            assertTrue(Long.parseLong(subscribe.get("starttime")) > seek);
        }
    }

    private static Map<String, String> request(AppletHarness ui, String command) {
        Map<String, String> params = ui.gateway.awaitRequest(command, 10000);
        assertTrue(params != null, "no " + command);
        return params;
    }

    /**
     * Returns null so it fits onEdt's callable.
     */
    private static Object click(AbstractButton button) {
        button.doClick();
        return null;
    }

    /**
     * Selects the camera in the camera tree and drops the selection on the visible grid.
     */
    private static void drop(AppletHarness ui, MainPanel main, String camera) throws Exception {
        JTree tree = ui.find(JTree.class, t -> t.getModel() != null);
        // The tree fills in after logon; the camera's node is waited for.
        waitFor(camera, () -> pathTo(tree, camera) != null);
        onEdt(() -> {
            tree.setSelectionPath(pathTo(tree, camera));
            DeviceGridPanel grid = BasePanel.getGrid(MainPanel.getCurrentPanel(main));
            // The drop goes straight to the transfer handler of the visible tab's grid, without a
            // real drag.
            return grid.getTransferHandler().importData(grid, new TreeSelectionTransferable(tree));
        });
    }

    /**
     * Clicks the time settings button later, as its modal popup blocks the click, and waits for
     * the popup.
     */
    private static TimeSearchSelectPopup openTimeSearch(ToolbarPanel toolbar, PlaybackPanel playback) throws Exception {
        TimeSearchSelectPopup popup = PlaybackPanel.getTimeSearch(playback);
        SwingUtilities.invokeLater(toolbar.timeSettingsButton::doClick);
        waitFor("the time search", popup::isDialogVisible);
        return popup;
    }

    /**
     * Presses OK or Cancel later, as the popup's modal loop runs on the event thread, and waits
     * for the popup to close.
     */
    private static void press(TimeSearchSelectPopup popup, String tooltipKey) throws Exception {
        AbstractButton button = onEdt(() -> button(popup, tooltipKey));
        SwingUtilities.invokeLater(button::doClick);
        waitFor("the time search to close", () -> !popup.isDialogVisible());
    }

    /**
     * The clock timer of the calendar grid in the popup.
     */
    private static Timer clockTimer(Container popup) throws Exception {
        // clockTimer is private, so it is read by reflection.
        Field field = ButtonTheme.class.getDeclaredField("clockTimer");
        field.setAccessible(true);
        return (Timer) field.get(findIn(popup, ButtonTheme.class, t -> true).get(0));
    }

    private static AbstractButton button(Container root, String tooltipKey) {
        return findIn(root, AbstractButton.class, b -> Translations.getString(tooltipKey).equals(b.getToolTipText())).get(0);
    }

    /**
     * Presses or releases the left button on the slider's far right or far left end.
     */
    private static void slide(Slider slider, int id, boolean right) throws Exception {
        onEdt(() -> {
            // x is the slider's width for the right end and 0 for the left; y is 1.
            slider.dispatchEvent(new MouseEvent(slider, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
                    right ? slider.getWidth() : 0, 1, 1, false, MouseEvent.BUTTON1));
            return null;
        });
    }
}
