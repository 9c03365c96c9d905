/*
 * When the toggle button that fired becomes selected, switches the PtzPanel's video cursor to the
 * crosshair and repaints the panel.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

final class CursorToggleListener implements ActionListener
{
    private final PtzPanel owner;

    CursorToggleListener(PtzPanel owner)
    {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e)
    {
        AbstractButton button = (AbstractButton)e.getSource();

        // Deselecting the button leaves the cursor unchanged; this listener reacts only to
        // selection.
        if (button.isSelected()) {
            owner.videoPanel.setCursor(PtzPanel.getCrosshairCursor());
            owner.repaint();
        }
    }
}
