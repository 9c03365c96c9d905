/*
 * Holds one shared manager that swaps an applet's content pane for a full-size StreamPanel on the
 * modal layer, and back again. attach must be called first, because the other methods use the
 * stored applet; it also hooks a ResizeAdapter to the content pane. While an overlay is shown,
 * resizeOverlay keeps it at the content pane's size and passes that size to the optional
 * ResizeHandler.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.Dimension;

import javax.swing.JApplet;
import javax.swing.JLayeredPane;

public final class OverlayManager
{
    private static final OverlayManager instance = new OverlayManager();

    private JApplet applet;

    private StreamPanel overlay;
    private ResizeHandler sizeListener;

    private OverlayManager()
    {
    }

    public static OverlayManager getInstance()
    {
        return instance;
    }

    public final void attach(JApplet applet)
    {
        this.applet = applet;

        ResizeAdapter resizeListener = new ResizeAdapter(this);
        this.applet.getContentPane().addComponentListener(resizeListener);
    }

    public final void showOverlay(StreamPanel overlay, ResizeHandler sizeListener)
    {
        this.overlay = overlay;

        // A null overlay leaves the display unchanged.
        if (this.overlay != null) {
            this.sizeListener = sizeListener;
            this.overlay.setLocation(0, 0);
            this.resizeOverlay();
            // The content pane stays hidden while the overlay covers it, and hideOverlay makes it
            // visible again.
            this.applet.getContentPane().setVisible(false);
            this.applet.getLayeredPane().add(this.overlay, JLayeredPane.MODAL_LAYER);
        }
    }

    public final void hideOverlay()
    {
        if (overlay != null) {
            this.applet.getLayeredPane().remove(overlay);
            this.applet.getContentPane().setVisible(true);
            this.applet.repaint();
            this.overlay = null;
            this.sizeListener = null;
        }
    }

    private void resizeOverlay()
    {
        if (overlay != null) {
            Dimension size = this.applet.getContentPane().getSize();
            this.overlay.setSize(size);
            this.overlay.revalidate();
            this.overlay.repaint();

            if (sizeListener != null) {
                this.sizeListener.resize(size);
            }
        }
    }

    /**
     * Gives classes in this package a way to run the private resize step.
     */
    static void resizeOverlayOf(OverlayManager manager)
    {
        manager.resizeOverlay();
    }
}
