package pelmefen.clients.gateway.webclient.model;

/**
* Base class for items with a name and an Id.
*/
public abstract class NamedItem {

    private String name;
    private String id;

    public final void setName(final String name) {
        this.name = name;
    }

    public final String getName() {
        return this.name;
    }

    public final void setId(final String id) {
        this.id = id;
    }

    public final String getId() {
        return this.id;
    }

    /**
     * Returns the id, not the name, so lists and joins show ids.
     */
    public String toString() {
        return this.id;
    }

    /**
     * Return name of the kind of object derived from this.
     *
     * @return object kind name
     */
    public abstract String getKind();

    public abstract boolean isOpen();

    public abstract String getLabel();
}
