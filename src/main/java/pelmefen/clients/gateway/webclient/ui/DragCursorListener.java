/*
 * Follows mouse motion over a PtzPanel's video area. In move mode it shows the direction cursor
 * for the point under the pointer. In area-zoom mode it stretches the current zoom rectangle,
 * holding the panel's aspect ratio and keeping the rectangle inside the video bounds.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class DragCursorListener extends MouseMotionAdapter
{
    private final PtzPanel owner;

    DragCursorListener(PtzPanel owner)
    {
        this.owner = owner;
    }

    public final void mouseMoved(MouseEvent e)
    {
        if (PtzPanel.isMoveSelectedOf(owner)) {
            CursorEntry cursor = PtzPanel.directionAt(owner, e.getX(), e.getY());
            owner.videoPanel.setCursor(CursorEntry.getCursor(cursor));
        }
    }

    public final void mouseDragged(MouseEvent e)
    {
        // Dragging only extends a zoom area that already exists, so some other handler must create
        // it first.
        if (!PtzPanel.isAreaZoomSelectedOf(owner) || PtzPanel.getZoomArea(owner) == null) {
            return;
        }

        int x2 = e.getX();
        int y2 = e.getY();

        float rx = Math.abs(x2 - PtzPanel.getZoomArea(owner).x1);
        float ry = Math.abs(y2 - PtzPanel.getZoomArea(owner).y1);

        // Keep the selected area at the panel's aspect ratio.
        if ((rx / ry) > owner.aspectRatio) {
            // Example with aspectRatio 1.333 and start (10,10): dragging to (110,40) gives rx 100,
            // ry 30 and ratio 3.33, so y2 becomes 10 + 75 = 85. An ry of 0 gives Infinity and also
            // lands here.
            y2 = PtzPanel.getZoomArea(owner).y1 + (int)(y2 > PtzPanel.getZoomArea(owner).y1 ? (rx / owner.aspectRatio) : -(rx / owner.aspectRatio));
        } else {
            // Otherwise the height decides and the width follows; the sign keeps the corner on the
            // same side of the start as the pointer.
            x2 = PtzPanel.getZoomArea(owner).x1 + (int)(x2 > PtzPanel.getZoomArea(owner).x1 ? (ry * owner.aspectRatio) : -(ry * owner.aspectRatio));
        }

        ZoomArea area = new ZoomArea(PtzPanel.getZoomArea(owner).x1, PtzPanel.getZoomArea(owner).y1, x2, y2);
        Rectangle rect = area.toRectangle();
        Rectangle bounds = new Rectangle(0, 0, owner.videoPanel.getWidth(), owner.videoPanel.getHeight());

        // A corner that would push the area outside the video panel is dropped, so the last
        // in-bounds corner stays.
        if (bounds.contains(rect)) {
            PtzPanel.getZoomArea(owner).x2 = x2;
            PtzPanel.getZoomArea(owner).y2 = y2;
            owner.repaint();
        }
    }
}
