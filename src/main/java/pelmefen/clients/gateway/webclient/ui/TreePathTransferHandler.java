/*
 * Lets a DeviceGridPanel accept TreePath objects passed as local object references within the same
 * JVM. canImport checks only the offered flavors. importData also requires the target to be a
 * DeviceGridPanel and hands the path to its setPath.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

public final class TreePathTransferHandler extends TransferHandler
{
    public final boolean canImport(JComponent component, DataFlavor[] flavors)
    {
        if (findFlavor(TreePath.class, flavors) != null) {
            return true;
        }

        return false;
    }

    public final boolean importData(JComponent component, Transferable transferable)
    {
        DataFlavor flavor;

        // A drop onto any other component type is refused, even when the flavor fits.
        if ((flavor = findFlavor(TreePath.class, transferable.getTransferDataFlavors())) != null && component instanceof DeviceGridPanel) {
            try {
                TreePath path = (TreePath)transferable.getTransferData(flavor);
                ((DeviceGridPanel)component).setPath(path);

                return true;
            } catch (Exception e) {
                return false;
            }
        }

        return false;
    }

    // Finds a JVM-local object flavor whose class fits the given type.
    private static DataFlavor findFlavor(Class pathClass, DataFlavor[] flavors)
    {
        for (int i = 0; i < flavors.length; i++) {
            DataFlavor flavor = flavors[i];

            // The representation class may be the given type or any subclass of it.
            if ("application".equals(flavor.getPrimaryType()) && "x-java-jvm-local-objectref".equals(flavor.getSubType()) && pathClass.isAssignableFrom(flavor.getRepresentationClass())) {
                return flavor;
            }
        }

        return null;
    }
}
