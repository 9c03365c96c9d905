package pelmefen.clients.gateway.webclient.ui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table model of the event log. Column 0 holds the EventRecord itself, drawn by IconCellRenderer,
 * and column 1 the translated state text. The newest event is the first row.
 */
final class EventTableModel extends AbstractTableModel {
    /**
     * The logged events, newest first.
     */
    private List events = new ArrayList();

    public final int getRowCount() {
        return this.events.size();
    }

    public final int getColumnCount() {
        // Column 0 returns the record itself, column 1 its state text.
        return 2;
    }

    public final String getColumnName(int column) {
        if (column == 0) {
            return EventLogTable.getNameHeader();
        } else {
            return EventLogTable.getMessageHeader();
        }
    }

    public final Object getValueAt(int row, int column) {
        // Rows count from the newest event; an index out of range throws
        // IndexOutOfBoundsException.
        EventRecord record = (EventRecord) this.events.get(row);

        if (column == 0) {
            return record;
        } else {
            return record.state;
        }
    }

    /**
     * Adds an event as the first row, so the latest event shows at the top of the log.
     *
     * @param record the event to add
     */
    public final void addEvent(EventRecord record) {
        // Inserting at 0 moves every older row down one; the insert event lets the table shift its
        // selection to match.
        this.events.add(0, record);
        fireTableRowsInserted(0, 0);
    }

    /**
     * Removes every event.
     */
    public final void clearEvents() {
        this.events.clear();
        // A full data change, since every row goes at once.
        fireTableDataChanged();
    }
}
