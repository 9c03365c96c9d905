package pelmefen.clients.gateway.webclient.ui;

import java.awt.Rectangle;

import javax.swing.tree.TreePath;

import pelmefen.clients.gateway.webclient.model.DigitalOutput;
import pelmefen.clients.gateway.webclient.model.DigitalOutputControl;
import pelmefen.clients.gateway.webclient.session.ClientSession;

/**
 * Digital output tree. Each output row has a check box showing whether the output is on; a click
 * on the box toggles the output, and a double click elsewhere on an open output's row opens the
 * pulse dialog.
 */
final class ItemTree extends ProfileTree {

    /**
     * Renders output rows with a check box in front of the item renderer.
     */
    private TreeRenderer outputRenderer;

    /**
     * The pulse dialog while it is shown, otherwise null.
     */
    private PulseOutputPanel pulseDialog;

    /**
     * @param session The Gateway session.
     */
    ItemTree(ClientSession session) {
        super(session);
        // wrap the item renderer installed by ProfileTree
        this.outputRenderer = new TreeRenderer(this, getCellRenderer());
        // isOnCheckBox measures this renderer's check box, so it must stay the installed renderer.
        setCellRenderer(this.outputRenderer);
        addMouseListener(new OutputClickListener(this));
    }

    /**
     * Closes the pulse dialog if it is shown; the dialog then ends without pulsing.
     */
    public final void refreshEditor() {
        if (this.pulseDialog != null) {
            this.pulseDialog.close();
        }
    }

    /**
     * Tells whether an x position falls on the check box of an output row. The box sits at the
     * left of the row, so only its width matters.
     *
     * @param tree The tree.
     * @param path The path of the output row.
     * @param x The x position in tree coordinates.
     * @return True if the position is on the check box.
     */
    static boolean isOnCheckBox(ItemTree tree, TreePath path, int x) {
        // The path comes from a mouse location, so the row is visible and its bounds are not null.
        Rectangle bounds = tree.getPathBounds(path);
        // Only the right edge is tested: a row at x 40 with a 20-wide box counts every x below 60.
        return x < bounds.x + TreeRenderer.getCheckBox(tree.outputRenderer).getPreferredSize().width;
    }

    /**
     * Sends a toggle command for the output. Nothing is sent for a closed output.
     *
     * @param tree The tree.
     * @param output The output.
     */
    static void toggleOutput(ItemTree tree, DigitalOutput output) {
        DigitalOutputControl control;
        // createOutputControl gives null for a closed output, so nothing is sent then.
        if ((control = tree.session.getHandler().createOutputControl(output)) != null) {
            control.toggle();
        }
    }

    /**
     * Shows the pulse dialog for the output, titled with its id. When the dialog ends with pulse
     * (value 10), the chosen duration is stored on the output and a pulse command is sent, unless
     * the output has closed meanwhile.
     *
     * @param tree The tree.
     * @param output The output.
     */
    static void showPulseDialog(ItemTree tree, DigitalOutput output) {
        PulseOutputPanel dialog = new PulseOutputPanel(tree, output.getPulseDuration());
        // Kept while the modal dialog blocks so refreshEditor can close it; cleared once show
        // returns.
        tree.pulseDialog = dialog;
        // blocks until the modal dialog closes
        int answer = dialog.show(output.getId());
        tree.pulseDialog = null;

        if (answer == 10) {
            // The duration is stored even when the output has closed, so the next dialog starts
            // with it.
            output.setPulseDuration(dialog.getDuration());
            DigitalOutputControl control;
            if ((control = tree.session.getHandler().createOutputControl(output)) != null) {
                control.pulse();
            }
        }
    }
}
