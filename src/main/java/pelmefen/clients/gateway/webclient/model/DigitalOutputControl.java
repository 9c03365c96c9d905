package pelmefen.clients.gateway.webclient.model;

import pelmefen.clients.gateway.webclient.session.Request;
import pelmefen.clients.gateway.webclient.session.RequestSink;

/**
 * Digital output controller.
 *
 */
public final class DigitalOutputControl extends DeviceControl {
    /**
     * Constructor.
     *
     * @param digitalOutput the digital output
     * @param requestSink the request sink
     */
    public DigitalOutputControl(DigitalOutput digitalOutput, RequestSink requestSink) {
        super(digitalOutput, requestSink);
    }

    /**
     * Sends a command to pulse the digital output.
     */
    public final void pulse() {
        // The cast holds because the constructor accepts only a DigitalOutput for this control.
        DigitalOutput digitalOutput = (DigitalOutput) device;
        Request command = createCommand("switch/pulse");

        // The duration is read from the output at send time, so a change made through
        // setPulseDuration after creation still applies.
        command.putIntParam("duration", digitalOutput.getPulseDuration());
        send(command);
    }

    /**
     * Sends a command to change the status of the digital output.
     */
    public final void toggle() {
        send(createCommand("switch/toggle"));
    }
}
