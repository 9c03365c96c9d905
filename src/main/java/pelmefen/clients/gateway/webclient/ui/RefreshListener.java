/*
 * On each action, starts or stops the owning PlaybackPanel's controller, so playback follows the
 * selection of the toolbar's play button.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RefreshListener implements ActionListener {
	private final PlaybackPanel owner;

	RefreshListener(final PlaybackPanel outer) {
		owner = outer;
	}

	public final void actionPerformed(final ActionEvent e) {
		// The play toggle's new state picks play or stop.
		if (PlaybackPanel.getToolbar(owner).playButton.isSelected())
			PlaybackPanel.getController(owner).play();
		else
			PlaybackPanel.getController(owner).stop();
	}
}
