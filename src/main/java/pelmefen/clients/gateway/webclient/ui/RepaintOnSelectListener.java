/*
 * Repaints the PTZ panel when the button that fired ends up selected; a click that deselects it
 * does nothing.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

/**
 * Repaints the panel when the source button is selected.
 *
 */
final class RepaintOnSelectListener implements ActionListener {
    private final PtzPanel panel;

    RepaintOnSelectListener(PtzPanel ptzPanel) {
        this.panel = ptzPanel;
    }

    public final void actionPerformed(ActionEvent event) {
        // Only AbstractButton sources may register this listener, or the cast fails.
        AbstractButton button = (AbstractButton) event.getSource();

        if (button.isSelected()) {
            this.panel.repaint();
        }
    }
}
