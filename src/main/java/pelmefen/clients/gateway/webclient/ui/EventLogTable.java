/*
 * Shows device events in a table. addEvent turns a device's kind name, id and translated state
 * into an EventRecord and appends it to the table model. clearEvents empties that model. The icon
 * map by device kind and the two header texts are built once, when the class loads. Package-level
 * static getters give other classes of the package read access to them.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

import pelmefen.clients.gateway.webclient.model.Device;
import pelmefen.clients.gateway.webclient.support.Skin;
import pelmefen.clients.gateway.webclient.support.Translations;

public final class EventLogTable extends JTable {
    /**
     * Keys are device kind names as returned by Device.getName; a kind with no entry has no icon
     * here.
     */
    private static final Map iconsByType;
    private static final String nameHeaderText = Translations.getString("EventLog.Header.Name");
    private static final String messageHeaderText = Translations.getString("EventLog.Header.Message");

    private EventTableModel eventModel;

    static {
        iconsByType = new HashMap();
        iconsByType.put("Camera", Skin.getIcon("device_camera.png"));
        iconsByType.put("PtzCamera", Skin.getIcon(
                "device_dome_camera.png"));
        iconsByType.put("DigitalInput", Skin.getIcon(
                "device_digital_input.png"));
        iconsByType.put("DigitalOutput", Skin.getIcon(
                "device_digital_output.png"));
    }

    public EventLogTable() {
        super();

        eventModel = new EventTableModel();
        setModel(eventModel);

        // Column 0 can only be fetched after setModel, because the column model takes its columns
        // from the new model.
        TableColumn typeColumn = getColumnModel().getColumn(0);
        // The icon renderer gets this table, which gives it access to the static icon map.
        IconCellRenderer cellRenderer = new IconCellRenderer(this);
        typeColumn.setCellRenderer(cellRenderer);
        setRowHeight(23);
    }

    public final void addEvent(Device device) {
        String stateName = device.getState();
        // The raw state becomes part of a translation key. For example, a state of Online is
        // looked up as DeviceStatus.Online.
        stateName = Translations.getString("DeviceStatus." + stateName);
        EventRecord eventRecord = new EventRecord(device.getName(), device.getId(),
                stateName);
        eventModel.addEvent(eventRecord);
    }

    public final void clearEvents() {
        eventModel.clearEvents();
    }

    static Map getIconsByType() {
        return iconsByType;
    }

    static String getNameHeader() {
        return nameHeaderText;
    }

    static String getMessageHeader() {
        return messageHeaderText;
    }
}
