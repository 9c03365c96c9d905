package pelmefen.clients.gateway.webclient.ui;

import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Paints the shared controls image at its natural size before the children, so the children
 * draw on top of it. The toolbar argument is not used.
 */
final class ControlsImagePanel extends JPanel
{
    ControlsImagePanel(ToolbarPanel toolbar)
    {
    }

    public final void paint(Graphics graphics)
    {
        // Drawn at (0, 0) with the image's own width and height, not scaled to the panel.
        graphics.drawImage(ToolbarPanel.getControlsImage(), 0, 0, ToolbarPanel.getControlsImage().getWidth(this), ToolbarPanel.getControlsImage().getHeight(this), this);
        super.paint(graphics);
    }
}
