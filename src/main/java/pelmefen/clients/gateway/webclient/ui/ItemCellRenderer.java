package pelmefen.clients.gateway.webclient.ui;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import pelmefen.clients.gateway.webclient.model.NamedItem;
import pelmefen.clients.gateway.webclient.model.Site;
import pelmefen.clients.gateway.webclient.support.Skin;
import pelmefen.clients.gateway.webclient.widgets.DeviceIcons;

/**
 * Renders the named items of a profile tree: the item's id as text, an icon for its kind and its
 * label as tooltip. The owning ProfileTree sets the colors.
 */
final class ItemCellRenderer extends DefaultTreeCellRenderer {

    /**
     * @param tree The tree to be rendered.
     */
    ItemCellRenderer(ProfileTree tree) {
        super();
    }

    /**
     * A site shows the skin icon named by its kind; a device shows the icon for its name and
     * state, so a state change is visible on the next paint.
     */
    public final Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // The text is the item's toString, which is its id.
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);

        // Every node value must be a NamedItem; any other value throws ClassCastException.
        NamedItem item = (NamedItem) value;

        // Sites take their icon from Skin, everything else from DeviceIcons; both are keyed by
        // getKind.
        if (item instanceof Site) {
            setIcon(Skin.getIcon(item.getKind()));
        } else {
            setIcon(DeviceIcons.getIcon(item.getKind()));
        }
        // Icon and tooltip are set on every call because the same component renders every row.
        setToolTipText(ProfileTree.toHtml(item));

        return this;
    }
}
