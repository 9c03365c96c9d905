package pelmefen.clients.gateway.webclient.ui;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/**
 * Paints the video toolbar's background, stretched to the panel width, before the children.
 */
final class ImagePanel extends JPanel
{
    private final VideoToolbar owner;

    ImagePanel(VideoToolbar toolbar)
    {
        this.owner = toolbar;
    }

    public final void paint(Graphics graphics)
    {
        Image background = VideoToolbar.getToolbarBackground(this.owner);
        // Stretched to the panel width at the image's own height; the children paint over it
        // afterwards.
        graphics.drawImage(background, 0, 0, getWidth(), background.getHeight(this), this);
        super.paint(graphics);
    }
}
