/*
 * A toggle button that paints itself at half opacity, as ButtonFactory's dimmed toggle styles
 * need.
 */
package pelmefen.clients.gateway.webclient.widgets;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JToggleButton;

final class DimmedToggleButton extends JToggleButton {

	/* (non-Javadoc)
	 * @see javax.swing.JComponent#paint(java.awt.Graphics)
	 */
	public final void paint(final Graphics g) {
		final Graphics2D g2d = (Graphics2D) g.create();
		// With source-over at alpha 0.5, each painted pixel blends half onto whatever lies beneath
		// it.
		g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
		super.paint(g2d);
		g2d.dispose();
	}
}
