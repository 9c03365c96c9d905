package pelmefen.clients.gateway.webclient.widgets;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

import pelmefen.clients.gateway.webclient.support.Skin;

/**
 * <p>The slider class is a graphics class for drawing <code>Slider</code> instances.  The
 * slider consists of two images: the track and knob.</p>
 * 
 * @see Skin
 * @see Skin#getImage(String)
 * 
 */
public final class Slider extends JComponent {

	private static final Image horizontalLongTrackImage = Skin.getImage("slider_horizontal_long_track.png"); //$NON-NLS-1$

	private static final Image horizontalTrackImage = Skin.getImage("slider_horizontal_track.png"); //$NON-NLS-1$

	private static final Image verticalTrackImage = Skin.getImage("slider_vertical_track.png"); //$NON-NLS-1$

	private static final Image horizontalKnobImage = Skin.getImage("slider_horizontal_knob.png"); //$NON-NLS-1$

	private static final Image verticalKnobImage = Skin.getImage("slider_vertical_knob.png"); //$NON-NLS-1$
	
	private Image trackImage;			// The track image
	
	private Image knobImage;			// The knob image

	private boolean horizontal;			// Horizontal orientation
	
	private int knobSize;				// The size of the knob
	
	private int trackLength;			// The length of the track
	
	private double step;				// The step

	private double offset;				// The offset
	
	private int middlePosition;			// The middle position
	
	private int index;					// The index
	
	private int lastIndex = -1;			// The last notified index
	
	private int stepCount;				// The step count
	
	private int[] values;
	
	private EventListenerList listeners = new EventListenerList();
	
	// Orientation 1 is horizontal, 2 is long horizontal, anything else is vertical
	public Slider(final int orientation, final int[] values) {
		// Orientation 2 is still horizontal; it only picks the longer track image.
		this.horizontal = orientation == 1 || orientation == 2;
		
		this.values = values;
		// An empty values array gives a step count of zero, so getValue would fail on index zero.
		this.stepCount = this.values.length;
		
		if (this.horizontal) {
			this.trackImage = (orientation == 2) ? horizontalLongTrackImage : horizontalTrackImage;
			this.trackLength = this.trackImage.getWidth(null);
			this.knobImage = horizontalKnobImage;
			this.knobSize = this.knobImage.getWidth(null);
		} else {
			this.trackImage = verticalTrackImage;
			this.trackLength = this.trackImage.getHeight(null);
			this.knobImage = verticalKnobImage;
			this.knobSize = this.knobImage.getHeight(null);
		}
		
		// The component is fixed to the track image's size, so layout managers cannot stretch it.
		final Dimension d = new Dimension(this.trackImage.getWidth(null), this.trackImage.getHeight(null));
		
		this.setMinimumSize(d);
		this.setMaximumSize(d);
		this.setPreferredSize(d);
		this.setSize(d);
		this.setBorder(BorderFactory.createEmptyBorder());

		this.addMouseListener(new SliderPressListener(this));
		this.addMouseMotionListener(new SliderDragListener(this));

		// Pixels between adjacent knob positions. Example: track 100, knob 10, five values give 90
		// / 4 = 22.5. A single value divides by zero and yields infinity.
		this.step = (double) (this.trackLength - this.knobSize) / (this.stepCount - 1);
		this.middlePosition = this.trackLength / 2;
		// Shifts the pointer position by half a step less half the knob, so a position snaps to
		// the nearest index instead of always rounding down.
		this.offset = (this.step - this.knobSize) / 2d;
		
		// Starts at the middle index, which also sets lastIndex and fires the first change
		// notification; no listener can be registered yet.
		this.setPosition(this.middlePosition);
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
	 */
	public final void paintComponent(final Graphics g) {
		super.paintComponent(g);
		
		g.drawImage(this.trackImage, 0, 0, null);

		// The knob's leading edge sits at step times index, so the last index ends exactly at the
		// track's far end.
		final double position = this.step * this.index;
		
		// Draw knob image to calculated position
		if (this.horizontal) {
			g.drawImage(this.knobImage, (int) position, 1, null);
		} else {
			g.drawImage(this.knobImage, 1, (int) position, null);
		}
		
	}
	
	private void setPosition(final int position) {
		// Example: step 22.5, offset 6.25, position 50 gives 56.25 / 22.5 = 2.5, truncated to
		// index 2.
		int currentIndex = (int) ((position + this.offset) / this.step);
		
		if (currentIndex < 0) {
			currentIndex = 0;
		} else if (currentIndex > (this.stepCount - 1)) {
			currentIndex = this.stepCount - 1;
		}
		
		// Listeners and repaint fire only when the index changes, not on every pixel of a drag.
		if (currentIndex != this.lastIndex) {
			this.lastIndex = this.index = currentIndex;
			
			this.revalidate();
			this.repaint();
			
			// Guaranteed to return a non-null array
			final Object[] listeners = this.listeners.getListenerList();
	
			// Process the listeners last to first, notifying
			// those that are interested in this event
			ChangeEvent ce = null;
			// The listener list holds class and listener pairs, so it walks in steps of two from
			// the last pair.
			for (int i = listeners.length - 2; i >= 0; i -= 2) {
				if (listeners[i] == ChangeListener.class) {
					if (ce == null) {
						ce = new ChangeEvent(this);
					}
					((ChangeListener) listeners[i + 1]).stateChanged(ce);
				}
			}
		}
	}
	
	public final int getValue() {
		// Returns the value at the current index, not a pixel position; the array is the caller's,
		// held without copying.
		return this.values[this.index];
	}
	
	public final void addChangeListener(final ChangeListener listener) {
		this.listeners.add(ChangeListener.class, listener);
	}
	
	// Accessors
	
	static boolean isHorizontal(final Slider s) {
		return s.horizontal;
	}

	static void dragTo(final Slider s, final int position) {
		s.setPosition(position);
	}
	
	static int getMiddlePosition(final Slider s) {
		return s.middlePosition;
	}
}
