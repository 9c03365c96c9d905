package pelmefen.clients.gateway.webclient.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Site in the profile tree.
 *
 */
public final class Site extends NamedItem {
    private List items;
    private String iconName;

    /**
     * Constructor.
     */
    public Site() {
        super();

        // Default icon name; getKind returns it, so setIconName changes what getKind reports.
        this.iconName = "site_1.png";
        this.items = new ArrayList();

        setName("Site");
    }

    /**
     * Adds an item to the site.
     *
     * @param item the item to be added
     */
    public final void addItem(Object item) {
        this.items.add(item);
    }

    /**
     * Returns the iterator of items.
     *
     * @return the item iterator
     */
    public final Iterator itemIterator() {
        return this.items.iterator();
    }

    public final String getKind() {
        return this.iconName;
    }

    /**
     * Sets the icon name for the site.
     *
     * @param iconName the icon name for the site
     */
    public final void setIconName(String iconName) {
        this.iconName = iconName;
    }

    /**
     * A site is always open, unlike devices whose open state depends on their status.
     */
    public final boolean isOpen() {
        return true;
    }

    public final String getLabel() {
        return toString();
    }
}
