package pelmefen.clients.gateway.webclient.ui;

import java.awt.Rectangle;
import java.awt.Shape;

/**
 * The area-zoom rectangle being dragged: (x1, y1) is where the drag started and (x2, y2) the
 * opposite corner, which may lie on either side of the start point.
 */
final class ZoomArea {
    int x1;
    int y1;
    int x2;
    int y2;

    /**
     * Starts an empty area at the given point.
     */
    ZoomArea(int x1, int y1) {
        // With both corners at the start point, the rectangle has zero size until the drag moves.
        this(x1, y1, x1, y1);
    }

    ZoomArea(int x1, int y1, int x2, int y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    /**
     * Returns the rectangle between the two corners, whichever way the drag went. For example,
     * corners (50, 40) and (10, 20) give x 10, y 20, width 40, height 20.
     */
    Rectangle toRectangle() {
        return new Rectangle(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1),
                Math.abs(y2 - y1));
    }

    /**
     * Both accessors return a new Rectangle on each call, so changing it leaves the corners
     * untouched.
     */
    Rectangle getBounds() {
        return toRectangle();
    }

    Shape getShape() {
        return toRectangle();
    }
}
