/*
 * Wraps another tree cell renderer. For a digital output it places a checkbox, ticked when the
 * output's state is "On", to the left of the delegate's component and sets an HTML tooltip. Every
 * other value gets the delegate's component unchanged.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

import pelmefen.clients.gateway.webclient.model.DigitalOutput;

/**
 * Tree cell renderer utility.
 *
 */
final class TreeRenderer extends JPanel implements TreeCellRenderer {
    private JCheckBox checkBox;
    private TreeCellRenderer delegate;

    /**
     * Constructor.
     *
     * @param tree the tree to be rendered
     * @param renderer the cell renderer
     */
    public TreeRenderer(ItemTree tree, TreeCellRenderer renderer) {
        this.checkBox = new JCheckBox();
        this.delegate = renderer;

        setLayout(new BorderLayout());
        setOpaque(false);

        this.checkBox.setOpaque(false);
    }

    public final Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // The delegate is always called first, so selection and focus styling come from it even
        // when the value is wrapped.
        Component component = this.delegate.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);

        if (value == null || !(value instanceof DigitalOutput)) {
            return component;
        } else {
            DigitalOutput output = (DigitalOutput) value;

            this.checkBox.setSelected("On".equals(output.getState()));
            // This one panel is reused for every output row, so its old children are removed
            // before the checkbox and component are added again; otherwise components would pile
            // up.
            removeAll();
            add(this.checkBox, BorderLayout.WEST);
            add(component, BorderLayout.CENTER);
            setToolTipText(ProfileTree.toHtml(output));

            return this;
        }
    }

    /**
     * Gives other classes in the package the shared checkbox this renderer draws.
     */
    static JCheckBox getCheckBox(TreeRenderer renderer) {
        return renderer.checkBox;
    }
}
