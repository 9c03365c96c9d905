package pelmefen.clients.gateway.webclient.model;

import pelmefen.clients.gateway.webclient.session.Request;
import pelmefen.clients.gateway.webclient.session.RequestSink;

/**
 * Abstract device control.
 *
 */
public abstract class DeviceControl {
    private RequestSink connection;
    protected Device device;

    /**
     * Constructor.
     *
     * @param source the source device
     * @param requestSink the request sink
     * @throws IllegalArgumentException if the device value was <code>null</code>
     */
    protected DeviceControl(Device source, RequestSink requestSink) {
        // A null device is rejected here because createCommand reads its id for every command.
        if (source == null) {
            throw new IllegalArgumentException("device value cannot be null");
        }
        // The request sink is not checked; a null sink fails only when a command is sent.
        this.connection = requestSink;
        this.device = source;
    }

    /**
     * Creates a new command to be sent to the connected server.
     *
     * @param command the command string
     * @return the command
     */
    protected final Request createCommand(String command) {
        Request request = new Request(command);

        // Every command carries the device id as cid, so the server applies it to this device
        // only.
        request.putParam("cid", device.getCid());

        return request;
    }

    /**
     * Sends the command over the open connection.
     *
     * @param command the command to be sent
     */
    protected final void send(Request command) {
        connection.send(command);
    }

    /**
     * Sends the command string over the open connection.
     *
     * @param command the command to be sent
     */
    protected final void sendCommand(String command) {
        send(createCommand(command));
    }
}
