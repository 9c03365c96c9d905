package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ToolbarPopupListener implements ActionListener {
	private final PlaybackPanel owner;

	ToolbarPopupListener(final PlaybackPanel outer) {
		owner = outer;
	}

	/**
	 * Opens the time search popup anchored at the time settings button's position on screen; the
	 * returned value is ignored.
	 */
	public final void actionPerformed(final ActionEvent e) {
		PlaybackPanel.getTimeSearch(owner).showAt(
				PlaybackPanel.getToolbar(owner).timeSettingsButton.getLocationOnScreen());
	}
}
