package pelmefen.clients.gateway.webclient.ui;

/**
 * One row of the event log: the kind of the device, its display name and its translated state,
 * taken when the event was logged.
 */
final class EventRecord {
    /**
     * Device kind name, such as "Camera"; the key of the event log's icon map.
     */
    final String type;

    /**
     * The device's display name.
     */
    final String name;

    /**
     * The translated state text.
     */
    final String state;

    /**
     * Constructor.
     *
     * @param type the device kind name
     * @param name the device's display name
     * @param state the translated state text
     */
    EventRecord(String type, String name, String state) {
        // The values are taken when the event is logged, so a later change of the device's name or
        // state leaves this row as it was.
        this.type = type;
        this.name = name;
        this.state = state;
    }
}
