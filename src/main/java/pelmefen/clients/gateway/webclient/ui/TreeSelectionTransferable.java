/*
 * Carries a tree selection for drag and drop. getTransferData returns the tree's selection path as
 * it is at that moment, whatever flavor is asked for.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.Serializable;

import javax.swing.JTree;

final class TreeSelectionTransferable implements Transferable, Serializable {
    private JTree tree;

    public TreeSelectionTransferable(JTree tree) {
        this.tree = tree;
    }

    public final Object getTransferData(DataFlavor flavor) {
        return tree.getSelectionPath();
    }

    public final DataFlavor[] getTransferDataFlavors() {
        return TreeTransferHandler.getFlavors();
    }

    /**
     * A flavor is supported only if it equals one listed by TreeTransferHandler, the same list
     * getTransferDataFlavors returns.
     */
    public final boolean isDataFlavorSupported(DataFlavor flavor) {
        for (int i = 0; i < TreeTransferHandler.getFlavors().length; i++) {
            if (flavor.equals(TreeTransferHandler.getFlavors()[i]))
                return true;
        }

        return false;
    }
}
