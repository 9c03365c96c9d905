package pelmefen.clients.gateway.webclient.widgets;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

import pelmefen.clients.gateway.webclient.support.Skin;

/**
 * <p>The ButtonFactory creates default button and toggle button styles from skin
 * images.  It helps to create buttons with somewhat custom styling using Java
 * Swing buttons.</p>
 * 
 */
public final class ButtonFactory {

	private static final BufferedImage roundBigUpImage = Skin.getImage("round_button_big_up.png"); //$NON-NLS-1$
	private static final BufferedImage roundBigHighlightImage = Skin.getImage("round_button_big_highlight.png"); //$NON-NLS-1$
	private static final BufferedImage roundBigDisabledImage = Skin.getImage("round_button_big_disabled.png"); //$NON-NLS-1$
	private static final BufferedImage roundBigDownImage = Skin.getImage("round_button_big_down.png"); //$NON-NLS-1$
	private static final BufferedImage roundBigDownHighlightImage = Skin.getImage("round_button_big_down_highlight.png"); //$NON-NLS-1$
	
	private static final BufferedImage roundUpImage = Skin.getImage("round_button_up.png"); //$NON-NLS-1$
	private static final BufferedImage roundHighlightImage = Skin.getImage("round_button_highlight.png"); //$NON-NLS-1$
	private static final BufferedImage roundDisabledImage = Skin.getImage("round_button_disabled.png"); //$NON-NLS-1$
	private static final BufferedImage roundDownImage = Skin.getImage("round_button_down.png"); //$NON-NLS-1$
	private static final BufferedImage roundDownHighlightImage = Skin.getImage("round_button_down_highlight.png"); //$NON-NLS-1$

	private static final BufferedImage bigUpImage = Skin.getImage("button_big_up.png"); //$NON-NLS-1$
	private static final BufferedImage bigHighlightImage = Skin.getImage("button_big_highlight.png"); //$NON-NLS-1$
	private static final BufferedImage bigDisabledImage = Skin.getImage("button_big_disabled.png"); //$NON-NLS-1$
	private static final BufferedImage bigDownImage = Skin.getImage("button_big_down.png"); //$NON-NLS-1$
	private static final BufferedImage bigDownHighlightImage = Skin.getImage("button_big_down_highlight.png"); //$NON-NLS-1$
	
	private static final BufferedImage upImage = Skin.getImage("button_up.png"); //$NON-NLS-1$
	private static final BufferedImage highlightImage = Skin.getImage("button_highlight.png"); //$NON-NLS-1$
	private static final BufferedImage disabledImage = Skin.getImage("button_disabled.png"); //$NON-NLS-1$
	private static final BufferedImage downImage = Skin.getImage("button_down.png"); //$NON-NLS-1$
	private static final BufferedImage downHighlightImage = Skin.getImage("button_down_highlight.png"); //$NON-NLS-1$

	/**
	 * <p>Creates a toggle button based on one of the several button styles.  The
	 * <code>name</code> parameter is the skin image drawn over the button.
	 * Styles 1 to 3 are plain big, round and round big; 4 to 7 are dimmed
	 * small, big, round and round big; any other value is plain small.</p>
	 * 
	 * @param name		the name
	 * @param style		the button style
	 * @return the toggle button
	 */
	public static JToggleButton createToggleButton(final String name, final int style) {
		// Plain and dimmed variants share image sets; only the button class differs. Unknown
		// styles, including 0 and negatives, fall back to plain small.
		switch (style) {
		case 1:
			return createPlainToggleButton(name, bigUpImage, bigHighlightImage, bigDisabledImage, bigDownImage, bigDownHighlightImage);
		case 2:
			return createPlainToggleButton(name, roundUpImage, roundHighlightImage, roundDisabledImage, roundDownImage, roundDownHighlightImage);
		case 3:
			return createPlainToggleButton(name, roundBigUpImage, roundBigHighlightImage, roundBigDisabledImage, roundBigDownImage, roundBigDownHighlightImage);
		case 4:
			return createDimmedToggleButton(name, upImage, highlightImage, disabledImage, downImage, downHighlightImage);
		case 5:
			return createDimmedToggleButton(name, bigUpImage, bigHighlightImage, bigDisabledImage, bigDownImage, bigDownHighlightImage);
		case 6:
			return createDimmedToggleButton(name, roundUpImage, roundHighlightImage, roundDisabledImage, roundDownImage, roundDownHighlightImage);
		case 7:
			return createDimmedToggleButton(name, roundBigUpImage, roundBigHighlightImage, roundBigDisabledImage, roundBigDownImage, roundBigDownHighlightImage);
		default:
			return createPlainToggleButton(name, upImage, highlightImage, disabledImage, downImage, downHighlightImage);
		}
	}
	
	/**
	 * <p>Creates a button based on one of the several button styles.  The
	 * <code>name</code> parameter is the skin image drawn over the button.
	 * The styles are the same as for toggle buttons.</p>
	 * 
	 * @param name		the name
	 * @param style		the button style
	 * @return the button
	 */
	public static JButton createButton(final String name, final int style) {
		// Same style numbers as toggle buttons, but plain buttons have no down images, so selected
		// icons are never set.
		switch (style) {
		case 1:
			return createPlainButton(name, bigUpImage, bigHighlightImage, bigDisabledImage);
		case 2:
			return createPlainButton(name, roundUpImage, roundHighlightImage, roundDisabledImage);
		case 3:
			return createPlainButton(name, roundBigUpImage, roundBigHighlightImage, roundBigDisabledImage);
		case 4:
			return createDimmedButton(name, upImage, highlightImage, disabledImage);
		case 5:
			return createDimmedButton(name, bigUpImage, bigHighlightImage, bigDisabledImage);
		case 6:
			return createDimmedButton(name, roundUpImage, roundHighlightImage, roundDisabledImage);
		case 7:
			return createDimmedButton(name, roundBigUpImage, roundBigHighlightImage, roundBigDisabledImage);
		default:
			return createPlainButton(name, upImage, highlightImage, disabledImage);
		}
	}

	/*
	 * Create button methods
	 */

	private static JButton createPlainButton(final String name, final BufferedImage upImage, final BufferedImage highlightImage, final BufferedImage disabledImage) {
		final JButton button = new JButton();
		styleButton(button, name, upImage, highlightImage, disabledImage, null, null);
		return button;
	}
	
	private static JToggleButton createPlainToggleButton(final String name, final BufferedImage upImage, final BufferedImage highlightImage, final BufferedImage disabledImage, final BufferedImage downImage, final BufferedImage downHighlightImage) {
		final JToggleButton button = new JToggleButton();
		styleButton(button, name, upImage, highlightImage, disabledImage, downImage, downHighlightImage);
		return button;
	}
	
	private static JButton createDimmedButton(final String name, final BufferedImage upImage, final BufferedImage highlightImage, final BufferedImage disabledImage) {
		final JButton button = new DimmedButton();
		// Non-opaque lets the parent show through the half-transparent painting.
		button.setOpaque(false);
		styleButton(button, name, upImage, highlightImage, disabledImage, null, null);
		return button;
	}
	
	private static JToggleButton createDimmedToggleButton(final String name, final BufferedImage upImage, final BufferedImage highlightImage, final BufferedImage disabledImage, final BufferedImage downImage, final BufferedImage downHighlightImage) {
		final JToggleButton button = new DimmedToggleButton();
		button.setOpaque(false);
		styleButton(button, name, upImage, highlightImage, disabledImage, downImage, downHighlightImage);
		return button;
	}
	
	/*
	 * Styling methods
	 */

	private static void styleButton(final AbstractButton button, final String name, final BufferedImage upImage, final BufferedImage highlightImage, final BufferedImage disabledImage, final BufferedImage downImage, final BufferedImage downHighlightImage) {
		// Removes every default look so the composed skin image alone defines the button.
		button.setBorderPainted(false);
		button.setContentAreaFilled(false);
		button.setFocusPainted(false);
		button.setIconTextGap(0);
		button.setMargin(new Insets(0, 0, 0, 0));
		
		final BufferedImage image = Skin.getImage(name);
		// The up-state icon sets the button size, so all state images are expected to share its
		// dimensions.
		final Icon icon = composeIcon(upImage, image);

	    final Dimension size = new Dimension(icon.getIconWidth(), icon.getIconHeight());
		
		button.setMinimumSize(size);
	    button.setMaximumSize(size);
	    button.setPreferredSize(size);
		
		button.setIcon(icon);
		button.setRolloverIcon(composeIcon(highlightImage, image));
		button.setDisabledIcon(composeIcon(disabledImage, image));
		
		// Down images exist only for toggle buttons; ordinary buttons pass null and keep the
		// default selected look.
		if (downImage != null) {
			button.setSelectedIcon(composeIcon(downImage, image));
		}
		
		if (downHighlightImage != null) {
			button.setRolloverSelectedIcon(composeIcon(downHighlightImage, image));
		}
	}
	
	private static Icon composeIcon(final BufferedImage buttonImage, final BufferedImage overlayImage) {
		// Each state gets its own composed image, the named overlay drawn over that state's
		// background.
		return new ImageIcon(Skin.overlay(buttonImage, overlayImage));
	}

	/**
	 * <p>Creates a transparent, borderless label showing the named skin
	 * icon, sized to the icon.</p>
	 * 
	 * @param name		the name
	 * @return the label
	 */
	public static JLabel createLabel(final String name) {
		// The label takes the icon's size; a null icon from the skin would fail here.
		final Icon icon = Skin.getIcon(name);
		final JLabel label = new JLabel(icon);
	    final Dimension size = new Dimension(icon.getIconWidth(), icon.getIconHeight());
	    
	    label.setMinimumSize(size);
	    label.setMaximumSize(size);
	    label.setPreferredSize(size);
	    label.setSize(size);
	    label.setBorder(BorderFactory.createEmptyBorder());
	    label.setOpaque(false);
	    // Centres any text placed later over the icon.
	    label.setHorizontalTextPosition(SwingConstants.CENTER);
	    label.setVerticalTextPosition(SwingConstants.CENTER);
	    
	    return label;
	}
	
	private ButtonFactory() {
	}
}
