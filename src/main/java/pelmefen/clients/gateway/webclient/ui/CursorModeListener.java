/*
 * Runs when a mode toggle fires. If the source button is now selected, it gives the owning
 * PtzPanel's video panel the hand cursor and repaints. If the button is deselected, it does
 * nothing, so some other handler must set a different cursor.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

final class CursorModeListener implements ActionListener {
	private final PtzPanel owner;
	
	CursorModeListener(PtzPanel outer) {
		owner = outer;
	}

	public final void actionPerformed(final ActionEvent e) {
		final AbstractButton button = (AbstractButton) e.getSource();
		if (button.isSelected()) {
			owner.videoPanel.setCursor(PtzPanel.getHandCursor());
			owner.repaint();
		}
	}
}
