/*
 * Maps the slider value to focus commands on the owning PtzPanel's channel: -1 focuses near, 0
 * stops, and 1 focuses far. Any other value sends nothing.
 */
package pelmefen.clients.gateway.webclient.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import pelmefen.clients.gateway.webclient.widgets.Slider;

final class ZoomSliderListener implements ChangeListener {
	private final PtzPanel owner;

	ZoomSliderListener(final PtzPanel outer) {
		super();
		owner = outer;
	}

	public final void stateChanged(final ChangeEvent event) {
		final Slider slider = (Slider) event.getSource();
		switch (slider.getValue()) {
		case -1: 
			PtzPanel.getChannel(owner).focusNear();
			break;

		case 0: 
			PtzPanel.getChannel(owner).stop();
			break;

		case 1: 
			PtzPanel.getChannel(owner).focusFar();
			break;
		}
	}
}
