/*
 * Tests PtzPanel and PtzProgramsPopup without a Gateway. A RecordingSink keeps each command the
 * controller sends as a string, and one PtzCamera and PtzController per test instance feed every
 * panel a test builds. Most tests build and activate a panel on the event thread, dispatch
 * synthetic mouse events to its video panel and compare the sink's list with the expected
 * commands. The countdown test returns its panel from the event thread and then polls, so the
 * timer that ends the control can run.
 */
package pelmefen.clients.gateway.webclient.ui;

import static pelmefen.clients.gateway.webclient.AppletHarness.findIn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static pelmefen.clients.gateway.webclient.AppletHarness.onEdt;
import static pelmefen.clients.gateway.webclient.AppletHarness.waitFor;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import pelmefen.clients.gateway.webclient.model.ControlFactory;
import pelmefen.clients.gateway.webclient.model.PtzCamera;
import pelmefen.clients.gateway.webclient.model.PtzController;
import pelmefen.clients.gateway.webclient.model.VideoFrame;
import pelmefen.clients.gateway.webclient.session.RecordingSink;

/**
 * The rules of the PTZ panel: direction sectors, speed rings, the area zoom, the countdown and the
 * programs-and-presets popup.
 */
class PtzPanelTest {

    /**
     * The sink's sent list holds the commands in sending order, one string of path and parameters
     * each.
     */
    private final RecordingSink sink = new RecordingSink();
    private final PtzCamera camera = new PtzCamera();
    private final PtzController controller;

    /**
     * The camera gets its id, an OK state and its capabilities before the controller is built on
     * it.
     */
    PtzPanelTest() {
        camera.setCid("ptz1");
        camera.setState("OK");
        camera.addCapability("OpenRealtime");
        camera.addCapability("DomeControl");
        controller = new PtzController(camera, sink);
    }

    /**
     * A panel of the camera on the shared controller, laid out at 600x500 (the video about 600x420).
     */
    private PtzPanel panel() {
        // Each panel shows a live subscription to the camera and shares the test's controller.
        PtzPanel panel = new PtzPanel(new ControlFactory(sink).createLiveSession().subscribe(camera), controller);
        // The fixed size makes the centre, the rings and the frame scaling predictable.
        panel.setSize(600, 500);
        return panel;
    }

    /**
     * A panel whose control is toggled on and given the Gateway's properties: all actions and the
     * timeout.
     */
    private PtzPanel activated(int timeout) {
        PtzPanel panel = panel();
        // Control is switched on first; the capabilities and timeout set next mimic the Gateway's
        // answer.
        PtzPanel.getActivationToggle(panel).doClick();
        camera.setCapabilities(new HashSet<>(List.of("Zoom", "Iris", "Focus", "Center", "AreaZoom", "Unzoom")));
        camera.setTimeout(timeout);
        controller.start();
        // Layout gives the video panel its size before the tests read its width and height.
        panel.doLayout();
        panel.layoutVideo();
        // Commands sent during activation are dropped, so each test compares only what its own
        // actions send.
        sink.sent.clear();
        return panel;
    }

    private static AbstractButton button(Container panel, String tooltip) {
        // The first button with exactly this tooltip; get(0) throws when there is none.
        return findIn(panel, AbstractButton.class, b -> tooltip.equals(b.getToolTipText())).get(0);
    }

    private static void mouse(PtzPanel panel, int id, int x, int y) {
        // Only drag events carry the pressed left button in their modifiers.
        int modifiers = id == MouseEvent.MOUSE_DRAGGED ? MouseEvent.BUTTON1_DOWN_MASK : 0;
        panel.videoPanel.dispatchEvent(new MouseEvent(panel.videoPanel, id, 0, modifiers, x, y, 1, false,
                MouseEvent.BUTTON1));
    }

    @Test
    void eightSectorsAroundTheCentreGiveTheDirectionAndItsCursor() throws Exception {
        onEdt(() -> {
            PtzPanel panel = activated(20);
            // The centre of the video panel, from which sectors and rings are measured.
            int x = panel.videoPanel.getWidth() / 2, y = panel.videoPanel.getHeight() / 2;

            List<String> names = new ArrayList<>();
            // Points 100 pixels from the centre every 45 degrees, counter-clockwise from the
            // right; y is subtracted because screen y grows downward, so 90 degrees gives (x, y -
            // 100), which is up.
            for (int degrees = 0; degrees < 360; degrees += 45) {
                double a = Math.toRadians(degrees);
                names.add(CursorEntry.getName(PtzPanel.directionAt(panel,
                        x + (int) Math.round(100 * Math.cos(a)), y - (int) Math.round(100 * Math.sin(a)))));
            }
            assertEquals(List.of("right", "upright", "up", "upleft", "left", "downleft", "down", "downright"), names);
            // Sector edges lie half way between directions; just below the centre line is still right.
            assertEquals("right", CursorEntry.getName(PtzPanel.directionAt(panel, x + 100, y - 36)));
            // At 46 above over 100 across the angle is about 24.7 degrees, past the 22.5-degree
            // edge, while 36 gives about 19.8 degrees.
            assertEquals("upright", CursorEntry.getName(PtzPanel.directionAt(panel, x + 100, y - 46)));
            // Points one pixel off the horizontal line through the centre still belong to right
            // and left.
            assertEquals("right", CursorEntry.getName(PtzPanel.directionAt(panel, x + 100, y + 1)));
            assertEquals("left", CursorEntry.getName(PtzPanel.directionAt(panel, x - 100, y - 1)));

            button(panel, "Move").doClick();
            mouse(panel, MouseEvent.MOUSE_MOVED, x, y - 100);
            // In move mode the cursor over the video follows the sector, here the north resize
            // cursor for up.
            assertEquals(Cursor.N_RESIZE_CURSOR, panel.videoPanel.getCursor().getType());
            return null;
        });
    }

    @Test
    void aPressMovesWithTheSpeedOfItsRingAndTheReleaseStops() throws Exception {
        onEdt(() -> {
            PtzPanel panel = activated(20);
            button(panel, "Move").doClick();
            int x = panel.videoPanel.getWidth() / 2, y = panel.videoPanel.getHeight() / 2;
            // The inner ring's radius is a fifth of the smaller side, the outer one's two fifths.
            int r = Math.min(panel.videoPanel.getWidth(), panel.videoPanel.getHeight()) / 5;

            // Distances of half, one and a half and two and a half times r fall inside the inner
            // ring, between the rings and outside the outer one; if the video is 420 pixels high,
            // r is 84 and the presses lie 42, 126 and 210 pixels left.
            for (int distance : new int[] {r / 2, r * 3 / 2, r * 5 / 2}) {
                mouse(panel, MouseEvent.MOUSE_PRESSED, x - distance, y);
                mouse(panel, MouseEvent.MOUSE_RELEASED, x - distance, y);
            }
            // Each press moves left at its ring's speed, 0, 1 or 2, and each release sends stop.
            assertEquals(List.of("camera/ptz/left cid=ptz1 speed=0", "camera/ptz/stop cid=ptz1",
                    "camera/ptz/left cid=ptz1 speed=1", "camera/ptz/stop cid=ptz1",
                    "camera/ptz/left cid=ptz1 speed=2", "camera/ptz/stop cid=ptz1"), sink.sent);
            return null;
        });
    }

    @Test
    void centreAndAreaZoomSendFramePointsAndTheZoomIsThePanelWidthOverTheAreaWidth() throws Exception {
        onEdt(() -> {
            PtzPanel panel = activated(20);
            VideoFrame frame = new VideoFrame();
            // An 800x600 frame fixes the scale from panel points to frame points; the aspect ratio
            // of 2 fixes the shape of the zoom area.
            frame.setWidth(800);
            frame.setHeight(600);
            panel.frame = frame;
            panel.aspectRatio = 2f;
            int w = panel.videoPanel.getWidth(), h = panel.videoPanel.getHeight();

            button(panel, "Center").doClick();
            // The click is sent as the frame point 150*800/w, 100*600/h, the first expected
            // command.
            mouse(panel, MouseEvent.MOUSE_CLICKED, 150, 100);

            // A drag up and left keeps the panel's aspect ratio from the start point.
            button(panel, "Area Zoom").doClick();
            mouse(panel, MouseEvent.MOUSE_PRESSED, 200, 150);
            mouse(panel, MouseEvent.MOUSE_DRAGGED, 120, 90);
            // The 60-pixel rise sets the height, the width is twice that at 120, and the area ends
            // at the start point, so its left edge is 200 - 120 = 80.
            assertEquals(new Rectangle(80, 90, 120, 60), PtzPanel.getZoomArea(panel).toRectangle());
            mouse(panel, MouseEvent.MOUSE_RELEASED, 120, 90);
            // The release clears the area drawn during the drag.
            assertNull(PtzPanel.getZoomArea(panel));

            // An area narrower than 30 pixels sends nothing.
            mouse(panel, MouseEvent.MOUSE_PRESSED, 200, 150);
            mouse(panel, MouseEvent.MOUSE_DRAGGED, 215, 160);
            // This release adds nothing to the sink, so the list below holds only the centre and
            // the first area zoom.
            mouse(panel, MouseEvent.MOUSE_RELEASED, 215, 160);

            // The area's centre (80 + 60, 90 + 30) = (140, 120) is scaled to the frame, and z is
            // 100 times the panel width over the 120-pixel area width.
            assertEquals(List.of("camera/ptz/center cid=ptz1 x=" + 150 * 800 / w + " y=" + 100 * 600 / h,
                    "camera/ptz/areazoom cid=ptz1 x=" + 140 * 800 / w + " y=" + 120 * 600 / h + " z=" + 100 * w / 120),
                    sink.sent);
            return null;
        });
    }

    @Test
    void theCountdownShowsTheLastSecondsAndReleasesAtZeroEvenWithAnEarlierPanelOfTheCamera() throws Exception {
        // A panel of the camera closed before it was ever activated still listens to the controller.
        onEdt(this::panel);
        // The panel is returned so the waits below run off the event thread while its timers fire.
        PtzPanel shown = onEdt(() -> {
            // A two-second timeout makes the countdown reach its last second within the test.
            PtzPanel panel = activated(2);
            panel.onProgress(15);
            assertTrue(labels(panel).contains("15"));
            // A progress of 15 shows as a label but 16 does not, so only the last seconds are
            // shown.
            panel.onProgress(16);
            assertFalse(labels(panel).contains("15"));
            return panel;
        });

        waitFor("the last second", () -> labels(shown).contains("1"));
        // At zero the toggle is off and the control panel has left its parent.
        waitFor("the release", () -> !PtzPanel.getActivationToggle(shown).isSelected()
                && PtzPanel.getControlPanel(shown).getParent() == null);
        // contains rather than equality, as other commands may be sent before the close.
        assertTrue(sink.sent.contains("camera/ptz/close cid=ptz1"));
    }

    /**
     * The texts of every label in the control panel, the countdown among them.
     */
    private static List<String> labels(PtzPanel panel) {
        List<String> texts = new ArrayList<>();
        findIn(PtzPanel.getControlPanel(panel), JLabel.class, l -> true).forEach(l -> texts.add(l.getText()));
        return texts;
    }

    @Test
    void thePopupEnablesItsButtonsForListedProgramsAndPresetsAndSendsThem() throws Exception {
        onEdt(() -> {
            PtzPanel panel = panel();
            // The camera has no programs or presets yet, so all four buttons start disabled.
            PtzProgramsPopup empty = new PtzProgramsPopup(panel, controller);
            empty.createContent();
            assertFalse(PtzProgramsPopup.getProgramToggle(empty).isEnabled());
            assertFalse(PtzProgramsPopup.getPrevStepButton(empty).isEnabled());
            assertFalse(PtzProgramsPopup.getNextStepButton(empty).isEnabled());
            assertFalse(PtzProgramsPopup.getPresetPlayButton(empty).isEnabled());

            // The lists are set before the second popup is built, as createContent reads them.
            camera.setPrograms(List.of("Patrol", "Fence"));
            camera.setCurrentProgram("Fence");
            camera.setPresets(List.of("Home", "Gate"));
            camera.setCurrentPreset("Gate");
            PtzProgramsPopup popup = new PtzProgramsPopup(panel, controller);
            popup.createContent();
            // The combo preselects the camera's current program.
            assertEquals("Fence", PtzProgramsPopup.getProgramCombo(popup).getSelectedItem());
            assertTrue(PtzProgramsPopup.getPresetPlayButton(popup).isEnabled());

            // Preset play sends the current preset; the toggle starts the chosen program and locks
            // the combo until pressed again, which stops it.
            PtzProgramsPopup.getPresetPlayButton(popup).doClick();
            PtzProgramsPopup.getProgramToggle(popup).doClick();
            assertFalse(PtzProgramsPopup.getProgramCombo(popup).isEnabled());
            PtzProgramsPopup.getNextStepButton(popup).doClick();
            PtzProgramsPopup.getPrevStepButton(popup).doClick();
            PtzProgramsPopup.getProgramToggle(popup).doClick();
            assertTrue(PtzProgramsPopup.getProgramCombo(popup).isEnabled());
            // Every program command names the program chosen in the combo, Fence.
            assertEquals(List.of("camera/ptz/preset cid=ptz1 name=Gate", "camera/ptz/program/start cid=ptz1 name=Fence",
                    "camera/ptz/program/nextstep cid=ptz1 name=Fence", "camera/ptz/program/prevstep cid=ptz1 name=Fence",
                    "camera/ptz/program/stop cid=ptz1 name=Fence"), sink.sent);
            return null;
        });
    }
}
