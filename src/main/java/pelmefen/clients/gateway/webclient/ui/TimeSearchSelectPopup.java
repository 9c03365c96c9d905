package pelmefen.clients.gateway.webclient.ui;

import java.awt.Component;

import pelmefen.clients.gateway.webclient.model.PlaybackController;

final class TimeSearchSelectPopup extends TimeSearchPopup {
	private final MainPanel2 owner;

	TimeSearchSelectPopup(final MainPanel2 outer, final Component anchor,
			PlaybackController playbackController) {
		super(anchor, playbackController);
		owner = outer;
	}

	/**
	 * Selects the play button when playback is not running, before the seek and play in the
	 * superclass.
	 */
	protected final void onOk() {
		if (!MainPanel2.getController(owner).isPlaying())
			MainPanel2.getToolbar(owner).playButton.setSelected(true);
		super.onOk();
	}
}
