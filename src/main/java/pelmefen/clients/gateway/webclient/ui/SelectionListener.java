package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for selecting presets
 *
 */
final class SelectionListener implements ActionListener {
    private final PtzPanel2 panel;

    /**
     * Constructor.
     *
     * @param ptzPanel2 the PTZ panel
     */
    SelectionListener(PtzPanel2 ptzPanel2) {
        this.panel = ptzPanel2;
    }

    public final void actionPerformed(ActionEvent event) {
        String selectedPreset = null;

        // A null selection sends nothing.
        if ((selectedPreset = (String) PtzPanel2.getPresetCombo(this.panel).getSelectedItem()) != null) {
            PtzPanel2.getController(this.panel).gotoPreset(selectedPreset);
        }
    }
}
