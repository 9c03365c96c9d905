/*
 * Single callback that receives a Device reported as changed.
 */
package pelmefen.clients.gateway.webclient.model;

public interface DeviceListener {

    public void onDeviceChanged(Device device);
}
