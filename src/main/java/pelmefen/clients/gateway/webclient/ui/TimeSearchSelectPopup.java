package pelmefen.clients.gateway.webclient.ui;

import java.awt.Component;

import pelmefen.clients.gateway.webclient.model.PlaybackController;

final class TimeSearchSelectPopup extends TimeSearchPopup {
	private final PlaybackPanel owner;

	TimeSearchSelectPopup(final PlaybackPanel outer, final Component anchor,
			PlaybackController playbackController) {
		super(anchor, playbackController);
		owner = outer;
	}

	/**
	 * Selects the play button when playback is not running, before the seek and play in the
	 * superclass.
	 */
	protected final void onOk() {
		if (!PlaybackPanel.getController(owner).isPlaying())
			PlaybackPanel.getToolbar(owner).playButton.setSelected(true);
		super.onOk();
	}
}
