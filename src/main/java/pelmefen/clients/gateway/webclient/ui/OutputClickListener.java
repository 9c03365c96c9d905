package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import pelmefen.clients.gateway.webclient.model.DigitalOutput;

/**
 * Mouse handling of the digital output tree: a left click on an output's check box toggles the
 * output, and a left double click elsewhere on an open output's row opens the pulse dialog.
 */
final class OutputClickListener extends MouseAdapter {

    /**
     * The owner.
     */
    private final ItemTree owner;

    /**
     * @param owner The digital output tree.
     */
    OutputClickListener(ItemTree owner) {
        super();
        this.owner = owner;
    }

    /**
     * Clicks outside a row, or on a row that is not an output, are left to the tree.
     */
    public final void mouseClicked(MouseEvent event) {
        // Right and middle clicks are left to the tree.
        if (!SwingUtilities.isLeftMouseButton(event)) {
            return;
        }

        TreePath path = this.owner.getPathForLocation(event.getX(), event.getY());
        if (path == null || !(path.getLastPathComponent() instanceof DigitalOutput)) {
            return;
        }

        DigitalOutput output = (DigitalOutput) path.getLastPathComponent();
        // Every click on the box toggles, as on a check box; the state shown changes only when
        // the Gateway reports the new state.
        if (ItemTree.isOnCheckBox(this.owner, path, event.getX())) {
            ItemTree.toggleOutput(this.owner, output);
        } else if (event.getClickCount() == 2 && output.isOpen()) {
            ItemTree.showPulseDialog(this.owner, output);
        }
    }
}
