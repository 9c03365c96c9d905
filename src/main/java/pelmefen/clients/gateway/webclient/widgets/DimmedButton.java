/*
 * A button that paints itself at half opacity by drawing its normal look through an alpha
 * composite.
 */
package pelmefen.clients.gateway.webclient.widgets;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JButton;

final class DimmedButton extends JButton {
	/* (non-Javadoc)
	 * @see javax.swing.JComponent#paint(java.awt.Graphics)
	 */
	public final void paint(final Graphics g) {
		// Drawing on a copy keeps the composite off the shared graphics context, and dispose
		// releases the copy.
		final Graphics2D g2d = (Graphics2D) g.create();
		g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
		super.paint(g2d);
		g2d.dispose();
	}
}
