/*
 * Tracks whether the mouse is over one tab button, setting its hovered flag and repainting so
 * paintComponent picks the mouseover images.
 */
package pelmefen.clients.gateway.webclient.widgets;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ModeTabHoverListener extends MouseAdapter {
	
	private final ModeTabButton button;

	ModeTabHoverListener(final ModeTabButton button) {
		this.button = button;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseAdapter#mouseEntered(java.awt.event.MouseEvent)
	 */
	public final void mouseEntered(final MouseEvent me) {
		// Only entries on the owning button count, while an exit clears the flag without this
		// check.
		if (me.getSource() == this.button) {
			ModeTabButton.setHovered(this.button, true);
			this.button.repaint();
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseAdapter#mouseExited(java.awt.event.MouseEvent)
	 */
	public final void mouseExited(final MouseEvent me) {
		ModeTabButton.setHovered(this.button, false);
		this.button.repaint();
	}
}
