/*
 * Device named DigitalInput; it counts as open in every state except Disconnected, including a
 * null state.
 */
package pelmefen.clients.gateway.webclient.model;

public final class DigitalInputDevice extends Device {
    public DigitalInputDevice() {
        this.setName("DigitalInput");
    }

    public final boolean isOpen() {
        return !"Disconnected".equals(this.getState());
    }
}
