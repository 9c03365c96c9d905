package pelmefen.clients.gateway.webclient.model;

/**
 * Physical hardware output control.
 *
 */
public final class DigitalOutput extends Device {
    private int pulseDuration;

    /**
     * Constructor.
     */
    public DigitalOutput() {
        super();

        // Default pulse length is 5 seconds until setPulseDuration changes it.
        this.pulseDuration = 5;
        setName("DigitalOutput");
        setState("Unknown");
    }

    /**
     * Returns the pulse duration.
     *
     * @return the pulse duration
     */
    public final int getPulseDuration() {
        return this.pulseDuration;
    }

    /**
     * Sets the pulse duration.
     *
     * @param seconds the pulse duration
     */
    public final void setPulseDuration(int seconds) {
        this.pulseDuration = seconds;
    }

    public final boolean isOpen() {
        // Any state other than Disconnected or Unknown counts as open, including a null state.
        if ("Disconnected".equals(getState()) || "Unknown".equals(getState())) {
            return false;
        } else {
            return true;
        }
    }
}
