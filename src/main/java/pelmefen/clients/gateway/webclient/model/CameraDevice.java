package pelmefen.clients.gateway.webclient.model;

/**
* Represents the properties of a video device.
*/
public class CameraDevice
    extends Device {

    public CameraDevice() {
        this.setName("Camera");
    }

    public final boolean isOpen() {
        // Only the exact state "OK" counts as open, unlike digital inputs.
        return "OK".equals(getState());
    }
}
