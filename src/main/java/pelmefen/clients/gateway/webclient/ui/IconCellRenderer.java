/*
 * Renders an event-log table cell as the icon mapped to the record's type, followed by the
 * record's name.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Cell renderer for logged events.
 *
 */
final class IconCellRenderer extends DefaultTableCellRenderer {
    /**
     * Constructor.
     *
     * @param eventLogTable the owning event log table
     */
    IconCellRenderer(EventLogTable eventLogTable) {
    }

    public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The superclass call comes first so the standard selection colours and focus border are
        // applied before the icon and text are replaced.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // Every cell value in this column must be an EventRecord, or the cast fails.
        EventRecord record = (EventRecord) value;

        setIcon((Icon) EventLogTable.getIconsByType().get(record.type));
        setText(record.name);

        return this;
    }
}
