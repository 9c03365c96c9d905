package pelmefen.clients.gateway.webclient.ui;

import java.awt.Graphics;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * The video area of a stream panel: paints the current frame under the texts.
 */
final class OverlayPanel extends JPanel {
    private final StreamPanel owner;

    /**
     * @param panel the stream panel
     * @param layout the layout of the text boxes
     */
    OverlayPanel(StreamPanel panel, LayoutManager layout) {
        super(layout);
        this.owner = panel;
    }

    protected final void paintComponent(Graphics g) {
        // The background is painted first so the frame is drawn over it.
        super.paintComponent(g);

        // The frame and the status are read under the lock the frame refresher holds.
        synchronized (StreamPanel.getLock(this.owner)) {
            // Status and text are refreshed on every paint, so they show the stream status at
            // paint time.
            StreamPanel.setStatusCode(this.owner, StreamPanel.getStream(this.owner).getStatus());
            StreamPanel.updateText(this.owner);

            // Before the first frame arrives only the background and the texts are shown.
            if (this.owner.frame != null) {
                this.owner.paintFrame(g, this.owner.frame);
            }
        }
    }
}
