/*
 * On each action, builds a fresh programs popup for the owning PtzPanel's channel and stores it on
 * the panel. It then shows the popup at the programs button's screen position, keyed by the id of
 * the channel's camera.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PopupShowListener implements ActionListener {
	private final PtzPanel owner;
	
	PopupShowListener(PtzPanel outer) {
		owner = outer;
	}

	public final void actionPerformed(final ActionEvent e) {
		final Point location = PtzPanel.getProgramsButton(owner).getLocationOnScreen();
		PtzPanel.setProgramPanel(owner, new PtzProgramsPopup(owner, PtzPanel.getChannel(owner)));
		PtzPanel.getProgramPanel(owner).showAt(PtzPanel.getChannel(owner).getCamera().getId(), location);
	}
}
