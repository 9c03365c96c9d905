package pelmefen.clients.gateway.webclient.ui;

import java.awt.Cursor;

/**
 * A mouse cursor paired with the direction name sent to the camera when moving in that
 * direction.
 */
final class CursorEntry {
    private final Cursor cursor;
    private final String name;

    /**
     * Both values are fixed at construction; getName gives the direction name sent with the move.
     */
    CursorEntry(Cursor cursor, String name) {
        this.cursor = cursor;
        this.name = name;
    }

    static Cursor getCursor(CursorEntry entry) {
        return entry.cursor;
    }

    static String getName(CursorEntry entry) {
        return entry.name;
    }
}
