package pelmefen.clients.gateway.webclient.ui;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.plaf.TreeUI;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import pelmefen.clients.gateway.webclient.model.NamedItem;
import pelmefen.clients.gateway.webclient.session.ClientSession;
import pelmefen.clients.gateway.webclient.support.Skin;

/**
 * Client profile tree.
 */
public class ProfileTree extends JTree {

    /**
	 * Background color.
	 */
	private static final Color backgroundColor = Skin.getColor("ProfileTreeBackground");
    
    /**
	 * The color of the tree line.
	 */
	private static final Color lineColor = Skin.getColor("ProfileTreeLineColor");
	
	/**
	 * The color of the tree hash lines.
	 */
	private static final Color hashColor = Skin.getColor("ProfileTreeHashColor");
    
    /**
	 * Non-selected item background tree color.
	 */
	private static final Color nonSelectedBackground = Skin.getColor("ProfileTreeNonSelectedBackground");
    
    /**
	 * Selected item background color.
	 */
	private static final Color selectedBackground = Skin.getColor("ProfileTreeSelectedBackground");
	
	/**
	 * Selected item border color.
	 */
	private static final Color selectedBorderColor = Skin.getColor("ProfileTreeSelectedBorder");
	
	/**
	 * Selected item text color.
	 */
	private static final Color selectedTextColor = Skin.getColor("ProfileTreeSelectedText");
	
	/**
	 * Non-selected item text color.
	 */
	private static final Color nonSelectedTextColor = Skin.getColor("ProfileTreeNonSelectedText");
	
	/**
	 * Site icon.
	 */
	private static final Icon siteIcon = Skin.getIcon("site_1.png");
	
	/**
	 * Open folder icon.
	 */
	private static final Icon openFolderIcon = Skin.getIcon("folderOpened.png");
	
	/**
	 * Closed folder icon.
	 */
	private static final Icon closedFolderIcon = Skin.getIcon("folderClosed.png");
	
	static {
	    // tree line colors for the look and feel
		UIManager.put("Tree.line", lineColor);
		// Set once, when the class loads, into the shared UIManager defaults, so the colors apply
		// to every tree UI created after this point, not only to this tree.
		UIManager.put("Tree.hash", hashColor);
	}
	
	/**
	 * The Gateway session.
	 */
	protected ClientSession session;
	
	/**
	 * @param session The Gateway session.
	 */
	public ProfileTree(ClientSession session) {
        // Starts with no model; the tree shows nothing until a model such as SiteTreeModel is set.
        super((TreeModel) null);
        this.session = session;
        // set single selection mode
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        // The folder icons replace the expand and collapse handles only when the look and feel's
        // UI is a BasicTreeUI; other UIs keep their own handles.
        TreeUI ui;
        if ((ui = getUI()) instanceof BasicTreeUI) {
	        ((BasicTreeUI) ui).setExpandedIcon(openFolderIcon);
			((BasicTreeUI) ui).setCollapsedIcon(closedFolderIcon);
        }
        // replace the default icons
        DefaultTreeCellRenderer cellRenderer;
        (cellRenderer = new ItemCellRenderer(this)).setOpenIcon(siteIcon);
        // Open and closed nodes show the same site icon, so the row icon never changes with
        // expansion; the folder icons on the handles show that state.
        cellRenderer.setClosedIcon(siteIcon);
        cellRenderer.setBackgroundNonSelectionColor(nonSelectedBackground);
        cellRenderer.setBackgroundSelectionColor(selectedBackground);
        cellRenderer.setBorderSelectionColor(selectedBorderColor);
        cellRenderer.setTextSelectionColor(selectedTextColor);
        cellRenderer.setTextNonSelectionColor(nonSelectedTextColor);
        setCellRenderer(cellRenderer);
        setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        setBackground(backgroundColor);
        setOpaque(true);
        // Tooltips on a JTree appear only after it is registered with the shared ToolTipManager.
        ToolTipManager.sharedInstance().registerComponent(this);
    }
	
	/**
	 * @param path The path.
	 * @return Returns true always.
	 */
	public boolean hasBeenExpanded(TreePath path) {
	    // Returning true claims every path has already been expanded, so JTree treats it as loaded
	    // whatever its real history is.
	    return true;
	}
    
    /**
     * Returns the named item label surrounded by HTML tags where
     * the new lines are replaced with line breaks tags.
     * 
     * @param item The named item.
     * @return The named item as HTML data.
     */
    protected static String toHtml(NamedItem item) {
        String label;
        // fall back to the item's string form when the label is empty
        if ((label = item.getLabel()).length() == 0) {
            label = item.toString();
        }
        // Each line-ending form becomes one <br>; "\r\n" is tried before the lone characters, so
        // "a\r\nb" gives "<html>a<br>b</html>" and not two breaks.
        return new StringBuffer()
            .append("<html>")
            .append(label.replaceAll("(\r\n|\r|\n|\n\r)", "<br>"))
            .append("</html>")
            .toString();
    }
}
