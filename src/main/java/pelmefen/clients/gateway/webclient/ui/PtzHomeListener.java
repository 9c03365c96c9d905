/*
 * Each action tells the owning PtzPanel's channel to unzoom. Neither the event nor its source is
 * checked.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PtzHomeListener implements ActionListener {
	private final PtzPanel owner;

	PtzHomeListener(final PtzPanel outer) {
		owner = outer;
	}

	public final void actionPerformed(final ActionEvent e) {
		PtzPanel.getChannel(owner).unzoom();
	}
}
