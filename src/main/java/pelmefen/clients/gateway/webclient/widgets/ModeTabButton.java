package pelmefen.clients.gateway.webclient.widgets;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.geom.Rectangle2D;

import javax.swing.JButton;

import pelmefen.clients.gateway.webclient.support.Skin;

/**
 * <p>The ModeTabButton class is a tab-style button drawn from left, middle
 * and right skin images, with its text painted over them.</p>
 * 
 */
public final class ModeTabButton extends JButton {

	private Image[] leftImages = null;
	private Image[] middleImages = null;
	private Image[] rightImages = null;

	private String label = ""; //$NON-NLS-1$
	private int textHeight = 0;
	private int textWidth = 0;
	private boolean hovered = false;
	private int state = 0;
	private int imageY = 2;

	/**
	 * <p>Create a tab button with the given text and image set.</p>
	 * 
	 * @param text the button text
	 * @param type the skin image name prefix
	 */
	public ModeTabButton(final String text, final String type) {
		super();
		
		this.setBorderPainted(false);
		this.setContentAreaFilled(false);
		this.setFocusPainted(false);
		this.setIconTextGap(0);
		this.setMargin(new Insets(0, 0, 0, 0));

		this.label = text;
		
		// Add images
		this.leftImages = new Image[] { Skin.getImage(type + "_left_unselected.png"), //$NON-NLS-1$
				Skin.getImage(type + "_left_unselected_mouseover.png"), //$NON-NLS-1$
				Skin.getImage(type + "_left_selected.png"), //$NON-NLS-1$
				Skin.getImage(type + "_left_selected_mouseover.png") }; //$NON-NLS-1$
		this.middleImages = new Image[] { Skin.getImage(type + "_middle_unselected.png"), //$NON-NLS-1$
				Skin.getImage(type + "_middle_unselected_mouseover.png"), //$NON-NLS-1$
				Skin.getImage(type + "_middle_selected.png"), //$NON-NLS-1$
				Skin.getImage(type + "_middle_selected_mouseover.png") }; //$NON-NLS-1$
		this.rightImages = new Image[] { Skin.getImage(type + "_right_unselected.png"), //$NON-NLS-1$
				Skin.getImage(type + "_right_unselected_mouseover.png"), //$NON-NLS-1$
				Skin.getImage(type + "_right_selected.png"), //$NON-NLS-1$
				Skin.getImage(type + "_right_selected_mouseover.png") }; //$NON-NLS-1$
		
		// Compute text bounds
		final Graphics2D g2d = (Graphics2D) this.getGraphics();
		final FontMetrics fm = this.getFontMetrics(this.getFont());
		final Rectangle2D rect = fm.getStringBounds(this.label, g2d);
		
		// Get text width and height
		this.textWidth = (int) rect.getWidth();
		this.textHeight = (int) rect.getHeight();
		
		// Set the preferred, minimum, and maximum sizes
		final Dimension size = new Dimension(textWidth + 10 + this.leftImages[0].getWidth(null) + this.rightImages[0].getWidth(null), imageY + this.leftImages[0].getHeight(null));

	    this.setMinimumSize(size);
	    this.setMaximumSize(size);
	    this.setPreferredSize(size);
	    
		// Add the button hover listener
		this.addMouseListener(new ModeTabHoverListener(this));
	}

	/**
	 * <p>Paint the button.</p>
	 * 
	 * @param g the graphics context
	 */
	public final void paint(final Graphics g) {
		// Paint tab button
		paintComponent(g);
	}

	/**
	 * <p>Paint the component.</p>
	 * 
	 * @param g the graphics context
	 */
	public final void paintComponent(final Graphics g) {

		// Determine current state
		// 0 - non-selected, not hovered
		// 1 - non-selected, hovered
		// 2 - selected, not hovered
		// 3 - selected, hovered
		this.state = 0;
		// The state indexes the four image arrays: hover adds one and selection adds two, matching
		// their unselected, hover, selected, selected-hover order.
		if (this.hovered) this.state++;
		if (super.isSelected()) this.state += 2;

		// First draw the left, middle and right parts
		g.drawImage(this.leftImages[this.state], 0, this.imageY, null);
		// The middle image is scaled to fill whatever width lies between the left and right caps.
		g.drawImage(this.middleImages[this.state], this.leftImages[this.state].getWidth(null), this.imageY, (this.getWidth() - this.rightImages[this.state].getWidth(null) - this.leftImages[this.state].getWidth(null)), this.middleImages[this.state].getHeight(this), null);
		g.drawImage(this.rightImages[this.state], (this.getWidth() - this.rightImages[this.state].getWidth(null)), this.imageY, null);

		// Paint the button text
		g.setColor(Skin.getColor("ModeTabButtonText")); //$NON-NLS-1$
		// The text starts ten pixels past the left cap and sits near the vertical centre, nudged
		// two pixels down.
		g.drawString(this.label, this.leftImages[this.state].getWidth(null) + 10, ((this.getHeight() / 2) + (this.textHeight / 2) + 2));
	}

	// Accessors
	
	static boolean setHovered(final ModeTabButton mtb, final boolean hovered) {
		// Returns the value just set, allowing the call to be used as an expression.
		return mtb.hovered = hovered;
	}
}
