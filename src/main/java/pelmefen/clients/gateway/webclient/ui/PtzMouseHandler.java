/*
 * Turns mouse input on a PtzPanel into PTZ commands, depending on which mode the panel has
 * selected. In centre mode, a click centres the camera on that point in video coordinates. In
 * area-zoom mode, a press starts a zoom rectangle and the release sends an area zoom and clears
 * the rectangle. In move mode, a press starts a move in the direction under the cursor and the
 * release stops it.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PtzMouseHandler extends MouseAdapter {
	private final PtzPanel owner;

	PtzMouseHandler(final PtzPanel panel) {
		super();
		owner = panel;
	}

	public final void mouseClicked(final MouseEvent event) {
		if (PtzPanel.isCenterSelected(owner)) {
			final Point p = PtzPanel.toVideoPoint(owner, event.getX(), event.getY());
			PtzPanel.getChannel(owner).center(p.x, p.y);
		}
	}

	public final void mousePressed(final MouseEvent event) {
		if (PtzPanel.isAreaZoomSelectedOf(owner)) {
			final int cursorX = event.getX(), cursorY = event.getY();
			PtzPanel.setZoomArea(owner, new ZoomArea(cursorX, cursorY));
			owner.repaint();
		} else if (PtzPanel.isMoveSelectedOf(owner)) {
			final int x = event.getX(), y = event.getY();
			final CursorEntry direction = PtzPanel.directionAt(owner, x, y);
			// Speed goes down toward the middle of the view. Inside the inner circle it is 0;
			// otherwise inside the outer circle it is 1; elsewhere it is 2. The inner circle is
			// tested first, so a point inside both circles gets 0.
			int speed = 2;
			if (PtzPanel.getInnerCircle(owner).contains(x, y))
				speed = 0;
			else if (PtzPanel.getOuterCircle(owner).contains(x, y))
				speed = 1;
			PtzPanel.getChannel(owner).move(CursorEntry.getName(direction), speed);
		}
	}

	public final void mouseReleased(final MouseEvent event) {
		if (PtzPanel.isAreaZoomSelectedOf(owner)) {
			final Rectangle r = PtzPanel.getZoomArea(owner).getBounds();
			// Rectangles narrower than 30 px send no zoom, but the rectangle is still cleared
			// below.
			if (r.width >= 30) {
				final int centerX = r.x + r.width / 2;
				final int centerY = r.y + r.height / 2;
				// The zoom is the video width as a percentage of the rectangle width. For example,
				// 640 px of video and a 160 px wide rectangle give 100 * 640 / 160 = 400. Only the
				// width is used, not the height.
				final int xZoom = (100 * owner.videoPanel.getWidth()) / r.width;
				final Point p = PtzPanel.toVideoPoint(owner, centerX, centerY);
				PtzPanel.getChannel(owner).areaZoom(p.x, p.y, xZoom);
			}

			PtzPanel.setZoomArea(owner, null);
			owner.repaint();
		} else if (PtzPanel.isMoveSelectedOf(owner)) {
			PtzPanel.getChannel(owner).stop();
		}
	}
}
