package pelmefen.clients.gateway.webclient.model;

import java.util.HashSet;
import java.util.Set;

/**
 * Hardware device abstraction.
 *
 */
public abstract class Device extends NamedItem {
    private String cid;
    private String state;
    private String type = "";
    private Set capabilities;

    /**
     * Adds a capability to the device.
     *
     * @param capability the capability to be added
     */
    public final void addCapability(String capability) {
        // The set is created lazily on the first add; until then hasCapability returns false.
        if (this.capabilities == null) {
            this.capabilities = new HashSet();
        }

        this.capabilities.add(capability);
    }

    /**
     * Checks if the device has a desired capability.
     *
     * @param capability the capability to check for
     * @return <code>true</code> if the device has the capability; <code>false</code> otherwise
     */
    public final boolean hasCapability(String capability) {
        if (this.capabilities == null) {
            return false;
        } else {
            return this.capabilities.contains(capability);
        }
    }

    /**
     * Sets the channel id of the device.
     *
     * @param cid the channel id of the device
     */
    public final void setCid(String cid) {
        this.cid = cid;
    }

    /**
     * Returns the channel id of the device.
     *
     * @return the channel id of the device
     */
    public final String getCid() {
        return this.cid;
    }

    /**
     * Sets the state of the device.
     *
     * @param state the state value
     */
    public final void setState(String state) {
        this.state = state;
    }

    /**
     * Retrieves the state of the device.
     *
     * @return the state value
     */
    public final String getState() {
        return this.state;
    }

    /**
     * Sets the device type.
     *
     * @param type the device type
     */
    public final void setType(String type) {
        this.type = type;
    }

    public final String getKind() {
        // Name and state are joined with no separator; a null state appends the text "null".
        return getName() + this.state;
    }

    public final String getLabel() {
        return this.type;
    }
}
