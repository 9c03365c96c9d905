/*
 * Handles left-button presses and releases on a slider: a press jumps the knob to the clicked
 * point, and a release snaps it back to the middle.
 */
package pelmefen.clients.gateway.webclient.widgets;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class SliderPressListener extends MouseAdapter {

	private final Slider slider;
	
	SliderPressListener(final Slider slider) {
		this.slider = slider;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	public final void mousePressed(final MouseEvent me) {
		if ((me.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
			Slider.dragTo(this.slider, Slider.isHorizontal(this.slider) ? me.getX() : me.getY());
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	public final void mouseReleased(final MouseEvent me) {
		if ((me.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
			// Snapping to the middle makes the slider spring back, and listeners are notified
			// again whenever that changes the index.
			Slider.dragTo(this.slider, Slider.getMiddlePosition(this.slider));
		}
	}
}
