/*
 * Moves a slider's knob during a left-button drag, passing the pointer coordinate along the
 * slider's axis to its position logic.
 */
package pelmefen.clients.gateway.webclient.widgets;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class SliderDragListener extends MouseMotionAdapter {

	private final Slider slider;
	
	SliderDragListener(final Slider slider) {
		this.slider = slider;
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
	 */
	public final void mouseDragged(final MouseEvent me) {
		if ((me.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
			// setPosition clamps the result to a valid index, so dragging past either end sticks
			// at the first or last value.
			Slider.dragTo(this.slider, Slider.isHorizontal(this.slider) ? me.getX() : me.getY());
		}
	}
}
