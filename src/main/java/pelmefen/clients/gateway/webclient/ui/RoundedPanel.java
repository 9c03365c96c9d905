/*
 * Paints the panel as a half-transparent rounded rectangle in the login panel's control background
 * colour, then draws its children on top at full opacity.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Rounded panel with a semi-transparent background.
 *
 */
final class RoundedPanel extends JPanel {
    /**
     * Constructor.
     *
     * @param loginPanel the login panel
     * @param layoutManager the layoutmanager
     */
    RoundedPanel(LoginPanel loginPanel, LayoutManager layoutManager) {
        super(layoutManager);
    }

    public final void paintComponent(Graphics graphics) {
        // Works on a copy of the graphics so the composite changes do not leak into other
        // painting; the copy is disposed at the end.
        Graphics2D g2d = (Graphics2D) graphics.create();
        AlphaComposite alphaComposite = AlphaComposite.getInstance(AlphaComposite.SRC_ATOP, 0.5f);

        g2d.setComposite(alphaComposite);
        g2d.setColor(LoginPanel.getControlPanelBackground());
        g2d.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 25, 25);
        // The default composite is restored before the children are painted so they are not drawn
        // half-transparent.
        g2d.setComposite(AlphaComposite.SrcOver);
        super.paintChildren(g2d);
        g2d.dispose();
    }
}
