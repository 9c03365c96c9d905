/*
 * Calls the panel's layoutVideo on every resize of the component it listens to, so the video
 * layout is worked out again for the new size.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class ContentResizeListener extends ComponentAdapter {
	private final StreamPanel view;

	ContentResizeListener(StreamPanel panel) {
		super();
		this.view = panel;
	}

	public final void componentResized(ComponentEvent e) {
		view.layoutVideo();
	}
}
