package pelmefen.clients.gateway.webclient.ui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import pelmefen.clients.gateway.webclient.model.NamedItem;
import pelmefen.clients.gateway.webclient.model.Site;

/**
 * Named item tree model.
 */
public final class SiteTreeModel implements TreeModel {
    
    /**
     * List of tree model listeners.
     */
    private List listeners = new ArrayList();
    
    /**
     * The root object.
     */
    private Site root;
    
    /**
     * The named item types to show.
     */
    private String[] types;
    
    /**
	 * @param model The model.
	 * @param types The type names that are visible.
	 */
	public SiteTreeModel(Site model, String[] types) {
        this.root = model;
        this.types = types;
    }
    
    /**
     * {@inheritDoc}
     */
    public final void addTreeModelListener(TreeModelListener listener) {
        listeners.add(listener);
    }

	/**
	 * {@inheritDoc}
	 */
	public final void removeTreeModelListener(TreeModelListener listener) {
        listeners.remove(listener);
    }
    
	/**
	 * {@inheritDoc}
	 */
    public final Object getChild(Object item, int index) {
        // Every item passed in is cast to Site, so the tree only asks for children of items that
        // isLeaf reports as non-leaves.
        Site site = (Site) item;
        int offset = -1;
        // loop through the site's children
        for (Iterator i = site.itemIterator(); i.hasNext();) {
            NamedItem child = (NamedItem) i.next();
            // Only items whose type is listed count toward the index; hidden items are skipped and
            // do not shift it.
            if (isTypeVisible(child)) {
                offset++;
            }
            // return the k'th child of the site
            if (offset == index) {
                // A hidden child can follow a visible one while offset still equals index, and it
                // would be returned as well. With types {"Camera"} and children Camera, Map, index
                // 0 yields the Camera only because the loop stops at the first match.
                return child;
            }
        }
        // Null is returned when index is at or past the visible child count.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public final int getChildCount(Object item) {
        Site site = (Site) item;
        int count = 0;
        // loop through  all children of the site
        for (Iterator i = site.itemIterator(); i.hasNext();) {
            if (isTypeVisible((NamedItem) i.next())) {
                count++;
            }
        }
        return count;
    }

	/**
	 * {@inheritDoc}
	 */
	public final int getIndexOfChild(Object item, Object child) {
        Site site = (Site) item;
        // Starts at -1 so the first visible child gets index 0.
        int offset = -1;
        // loop through the site's children
        for (Iterator i = site.itemIterator(); i.hasNext();) {
            NamedItem  candidate = (NamedItem) i.next();
            if (isTypeVisible(candidate)) {
                offset++;
            }
            // The match is by identity. If the child is hidden or missing, the result is the last
            // visible index or -1 rather than a clear not-found value.
            if (candidate == child) {
            	// stop at the requested child
                break;
            }
        }
        return offset;
    }
	
	/**
	 * @param child The item to check.
	 * @return True if the type is marked visible.
	 */
	private boolean isTypeVisible(NamedItem child) {
	    int size = this.types.length, i;
	    // Visibility compares the item's name against the type list, case-sensitively.
	    String type = child.getName();
	    for (i = 0; i < size; i++) {
	        if (this.types[i].equals(type)) {
	            return true;
	        }
	    }
	    return false;
	}

    /**
     * {@inheritDoc}
     */
    public final Object getRoot() {
        return root;
    }

    /**
     * @return False if the item is Site; true otherwise
     */
    public final boolean isLeaf(Object item) {
        // Only items named exactly "Site" can have children; every other name is a leaf.
        return !(((NamedItem) item).getName()).equals("Site");
    }

    /**
     * {@inheritDoc}
     */
    public final void valueForPathChanged(TreePath path, Object newValue) {
        // nop
    }
    
}
