/*
 * Exercises digital outputs through the applet's item tree and pulse dialog, and the event log of
 * device states. It also has unit checks of ControlFactory, PulseOutputPanel and EventLogTable.
 * Clicks that may open the modal pulse dialog are queued with invokeLater, so the test thread
 * keeps going while the dialog blocks. The test then finds the dialog among Window.getWindows and
 * works inside it. Tree rows are found by node text and read back through the tree's renderer. Log
 * rows are read as the table's renderer draws them.
 */
package pelmefen.clients.gateway.webclient.ui;

import static pelmefen.clients.gateway.webclient.AppletHarness.findIn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static pelmefen.clients.gateway.webclient.AppletHarness.onEdt;
import static pelmefen.clients.gateway.webclient.AppletHarness.waitFor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import pelmefen.clients.gateway.webclient.AppletHarness;
import pelmefen.clients.gateway.webclient.model.CameraDevice;
import pelmefen.clients.gateway.webclient.model.ControlFactory;
import pelmefen.clients.gateway.webclient.model.DigitalInputDevice;
import pelmefen.clients.gateway.webclient.model.DigitalOutput;
import pelmefen.clients.gateway.webclient.support.Translations;
import pelmefen.clients.gateway.webclient.widgets.DeviceIcons;

/**
 * Switching and pulsing outputs, and the event log of device states.
 */
class OutputsTest {

    @Test
    void aUserSwitchesAndPulsesOutputsAndFollowsTheDeviceEventsUntilANewProfile() throws Exception {
        try (AppletHarness ui = AppletHarness.open()) {
            ui.logOnAndWait("alice", "alice1");
            ItemTree outputs = ui.find(ItemTree.class, t -> true);
            JTree cameras = ui.find(JTree.class, t -> !(t instanceof ItemTree));
            EventLogTable log = ui.find(EventLogTable.class, t -> true);
            onEdt(() -> {
                ui.find(JTabbedPane.class, p -> true).setSelectedIndex(2);
                // Every row of both trees is expanded. getRowCount grows as rows open, so the loop
                // also reaches nodes nested below the first level.
                for (JTree tree : List.of(outputs, cameras)) {
                    for (int i = 0; i < tree.getRowCount(); i++) {
                        tree.expandRow(i);
                    }
                }
                return null;
            });

            // A click on the box of the open Gate toggles it; the Gateway's answer ticks the box.
            click(outputs, "Gate", true, 1);
            // A click 3 pixels inside the row's left edge hits the check box and sends a toggle
            // with only do1's cid.
            assertEquals(Map.of("cid", "do1"), ui.gateway.awaitRequest("switch/toggle", 5000));
            waitFor("Gate ticked", () -> ticked(outputs, "Gate"));
            // The closed Siren neither toggles nor opens the pulse dialog.
            click(outputs, "Siren", true, 1);
            // Neither a single click on the box nor a double click on the text may do anything for
            // Siren.
            click(outputs, "Siren", false, 2);
            // dialog() finds any showing JDialog, so null shows that no pulse dialog opened.
            assertNull(onEdt(OutputsTest::dialog));
            assertNull(ui.gateway.awaitRequest("switch/toggle", 500));

            // The dialog opens with Gate's duration; a refused one shows the error, Cancel sends nothing.
            PulseOutputPanel pulse = openPulse(outputs, "Gate");
            assertEquals("3", onEdt(() -> PulseOutputPanel.getDurationField(pulse).getText()));
            onEdt(() -> {
                // 300 is over the limit of 240, so the click shows the error text and sends no
                // pulse.
                PulseOutputPanel.getDurationField(pulse).setText("300");
                pulseButton(pulse).doClick();
                return null;
            });
            assertEquals(PulseOutputPanel.getDurationErrorText(), onEdt(() -> PulseOutputPanel.getErrorLabel(pulse).getText()));
            // Cancel is found by its translated tooltip and clicked later, on the event thread.
            AbstractButton cancel = onEdt(() -> findIn(dialog(), AbstractButton.class, b -> Translations.getString("Dialog.Cancel").equals(b.getToolTipText())).get(0));
            SwingUtilities.invokeLater(cancel::doClick);
            waitFor("the dialog closed", () -> dialog() == null);
            assertNull(ui.gateway.awaitRequest("switch/pulse", 500));

            // A valid duration pulses Gate: On, then Off after a second.
            PulseOutputPanel second = openPulse(outputs, "Gate");
            onEdt(() -> {
                PulseOutputPanel.getDurationField(second).setText("1");
                return null;
            });
            // The valid click is queued rather than run through onEdt, and the test waits for the
            // pulse request instead.
            SwingUtilities.invokeLater(() -> pulseButton(second).doClick());
            assertEquals(Map.of("cid", "do1", "duration", "1"), ui.gateway.awaitRequest("switch/pulse", 5000));
            // Rows are newest first: the oldest Gate On comes from the toggle above, then the
            // pulse's On, then its Off one second later at the top.
            waitFor("On then Off", () -> rows(log).equals(List.of("Gate Off", "Gate On", "Gate On")));
            // After Off, Gate's box is drawn unticked.
            assertEquals(false, onEdt(() -> ticked(outputs, "Gate")));

            // Pushed device states change the tree icon and add log rows.
            ui.gateway.execute("state di1 On");
            ui.gateway.execute("state cam1 NoSignal");
            // Only the two newest rows are compared. cam1 appears as Lobby with the text No
            // signal, and di1 appears as Front door.
            waitFor("the events", () -> rows(log).subList(0, 2).equals(List.of("Lobby No signal", "Front door On")));
            // The renderer draws the Lobby row with the very icon instance DeviceIcons gives for
            // CameraNoSignal.
            assertSame(DeviceIcons.getIcon("CameraNoSignal"), onEdt(() -> ((JLabel) render(cameras, "Lobby")).getIcon()));

            // A new profile closes the open dialog without a pulse and clears the log.
            openPulse(outputs, "Lights");
            // The Lights dialog is still open here, so the profile change has to close it. Any
            // pulse sent by that close would show up in the check below.
            ui.gateway.execute("profiles alice Profile B");
            waitFor("profile B, no dialog, an empty log", () -> dialog() == null && log.getRowCount() == 0
                    && outputs.getModel().getRoot().toString().equals("Profile B"));
            assertNull(ui.gateway.awaitRequest("switch/pulse", 500));
        }
    }

    @Test
    void onlyAnOpenOutputGetsAControl() {
        // The sink drops every request, so only the returned controls are checked.
        ControlFactory factory = new ControlFactory(request -> { });
        assertNull(factory.createOutputControl(null));
        for (String state : List.of("On", "Off", "Unknown", "Disconnected")) {
            DigitalOutput output = new DigitalOutput();
            output.setState(state);
            // States starting with O, that is On and Off, get a control. Unknown and Disconnected
            // get null.
            assertEquals(state.startsWith("O"), factory.createOutputControl(output) != null, state);
        }
    }

    @Test
    void thePulseDurationMustBeAWholeNumberOfAtMost240() {
        // The panel starts with a duration of 5, which every refused entry must leave unchanged.
        PulseOutputPanel panel = new PulseOutputPanel(null, 5);
        panel.createContent();
        RateFieldListener listener = new RateFieldListener(panel);
        JTextField field = PulseOutputPanel.getDurationField(panel);
        // 241 is one over the limit, 2.5 is not whole and an empty field is no number. Each leaves
        // the value UNINITIALIZED_VALUE and the duration 5, and shows the error text.
        for (String refused : List.of("241", "2.5", "")) {
            field.setText(refused);
            listener.actionPerformed(null);
            assertSame(JOptionPane.UNINITIALIZED_VALUE, panel.getValue(), refused);
            assertEquals(5, panel.getDuration());
            assertEquals(PulseOutputPanel.getDurationErrorText(), PulseOutputPanel.getErrorLabel(panel).getText());
        }
        field.setText("240");
        listener.actionPerformed(null);
        // 240, the top of the range, is accepted: the option value becomes 10 and the duration
        // becomes 240.
        assertEquals(10, panel.getValue());
        assertEquals(240, panel.getDuration());
    }

    @Test
    void aLogRowShowsTheDeviceIconNameAndTranslatedStateNewestFirst() {
        EventLogTable log = new EventLogTable();
        DigitalInputDevice input = new DigitalInputDevice();
        input.setId("Front door");
        input.setState("On");
        CameraDevice camera = new CameraDevice();
        camera.setId("Lobby");
        camera.setState("NoSignal");
        log.addEvent(input);
        log.addEvent(camera);
        // A row keeps the state the device had when it was logged.
        camera.setState("OK");

        // The camera, logged second, is the first row and shows No signal, the state it had when
        // logged.
        assertEquals(List.of("Lobby No signal", "Front door On"), rows(log));
        assertNotNull(EventLogTable.getIconsByType().get("Camera"));
        // Each row's icon is the one getIconsByType holds for its device's type name.
        assertSame(EventLogTable.getIconsByType().get("Camera"), cell(log, 0).getIcon());
        assertSame(EventLogTable.getIconsByType().get("DigitalInput"), cell(log, 1).getIcon());
    }

    /**
     * Dispatches a left click with the click count on the named row, on its check box or its text.
     * It is queued, since a click that opens the modal dialog blocks until the dialog closes.
     */
    private static void click(ItemTree tree, String name, boolean onBox, int count) {
        // Row bounds are read when the queued event runs, after work queued earlier, such as the
        // row expansion.
        SwingUtilities.invokeLater(() -> {
            Rectangle bounds = tree.getRowBounds(row(tree, name));
            // 3 pixels inside the left edge hits the check box, and 3 pixels inside the right edge
            // hits the text. y is the middle of the row.
            int x = onBox ? bounds.x + 3 : bounds.x + bounds.width - 3;
            tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, x,
                    bounds.y + bounds.height / 2, count, false, MouseEvent.BUTTON1));
        });
    }

    /**
     * Double-clicks the output's text and returns the pulse dialog's panel once it shows.
     */
    private static PulseOutputPanel openPulse(ItemTree tree, String name) throws Exception {
        click(tree, name, false, 2);
        // The double click is queued, so the test polls until the dialog shows.
        waitFor("the pulse dialog", () -> dialog() != null);
        return onEdt(() -> findIn(dialog(), PulseOutputPanel.class, p -> true).get(0));
    }

    private static int row(JTree tree, String name) {
        for (int i = 0; i < tree.getRowCount(); i++) {
            // The first row whose node text equals the name wins, and a missing name fails with
            // AssertionError.
            if (tree.getPathForRow(i).getLastPathComponent().toString().equals(name)) {
                return i;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * The component the tree draws the named row with.
     */
    private static Component render(JTree tree, String name) {
        int row = row(tree, name);
        // The row is drawn as not selected, not expanded, a leaf and without focus.
        return tree.getCellRenderer().getTreeCellRendererComponent(tree,
                tree.getPathForRow(row).getLastPathComponent(), false, false, true, row, false);
    }

    /**
     * Tells whether the output's row is drawn with its check box ticked.
     */
    private static boolean ticked(ItemTree tree, String name) {
        Container cell = (Container) render(tree, name);
        // The cell is a container with a BorderLayout, and its WEST component is the check box.
        return ((JCheckBox) ((BorderLayout) cell.getLayout()).getLayoutComponent(BorderLayout.WEST)).isSelected();
    }

    private static JDialog dialog() {
        // Returns the first showing JDialog among all windows, or null if there is none.
        return (JDialog) Arrays.stream(Window.getWindows()).filter(w -> w instanceof JDialog && w.isShowing())
                .findFirst().orElse(null);
    }

    private static AbstractButton pulseButton(PulseOutputPanel panel) {
        for (AbstractButton button : findIn(panel, AbstractButton.class, b -> true)) {
            // The pulse button is the one with a RateFieldListener among its action listeners.
            if (Arrays.stream(button.getActionListeners()).anyMatch(l -> l instanceof RateFieldListener)) {
                return button;
            }
        }
        throw new AssertionError("no pulse button");
    }

    private static JLabel cell(JTable log, int row) {
        // prepareRenderer returns the configured label for column 0, which carries the device icon
        // and name.
        return (JLabel) log.prepareRenderer(log.getCellRenderer(row, 0), row, 0);
    }

    /**
     * The log rows as drawn: the name shown in column 0 and the state text of column 1.
     */
    private static List<String> rows(JTable log) {
        List<String> rows = new ArrayList<>();
        for (int row = 0; row < log.getRowCount(); row++) {
            // Column 1 is read as the table value at that row, and string concatenation turns it
            // into the state text.
            rows.add(cell(log, row).getText() + " " + log.getValueAt(row, 1));
        }
        return rows;
    }
}
