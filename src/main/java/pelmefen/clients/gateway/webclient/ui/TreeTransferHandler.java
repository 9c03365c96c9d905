package pelmefen.clients.gateway.webclient.ui;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;

import pelmefen.clients.gateway.webclient.session.ClientSession;

/**
 * Drag source of the camera tree: exports the tree's selection path as a TreePath passed within
 * the JVM, the flavor TreePathTransferHandler accepts on the video grid.
 */
final class TreeTransferHandler extends TransferHandler {
    /**
     * The single flavor offered: a JVM-local TreePath.
     */
    private static final DataFlavor[] flavors;

    static {
        try {
            // The class named in the MIME type must load, or the flavor cannot be built.
            flavors = new DataFlavor[] {
                    new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=javax.swing.tree.TreePath") };
        } catch (ClassNotFoundException e) {
            // A failure here fails class initialization as an error, with the
            // ClassNotFoundException kept as its cause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    /**
     * Constructor.
     *
     * @param session the client session; the transfer itself does not need it
     */
    TreeTransferHandler(ClientSession session) {
    }

    public final int getSourceActions(JComponent component) {
        // The drag only offers COPY, so a drop never removes the node from the tree.
        return COPY;
    }

    /**
     * The transferable reads the selection path only when the drop asks for the data.
     */
    protected final Transferable createTransferable(JComponent component) {
        // The cast assumes this handler is installed only on a JTree.
        return new TreeSelectionTransferable((JTree) component);
    }

    static DataFlavor[] getFlavors() {
        return flavors;
    }
}
