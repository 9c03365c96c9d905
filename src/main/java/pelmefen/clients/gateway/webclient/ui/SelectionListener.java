/*
 * Sends the controller to the preset chosen in the popup's preset combo whenever an action fires.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for selecting presets
 *
 */
final class SelectionListener implements ActionListener {
    private final PtzProgramsPopup panel;

    /**
     * Constructor.
     *
     * @param popup the programs popup
     */
    SelectionListener(PtzProgramsPopup popup) {
        this.panel = popup;
    }

    public final void actionPerformed(ActionEvent event) {
        String selectedPreset = null;

        // Nothing is sent while no preset is selected; combo items are expected to be strings.
        if ((selectedPreset = (String) PtzProgramsPopup.getPresetCombo(this.panel).getSelectedItem()) != null) {
            PtzProgramsPopup.getController(this.panel).gotoPreset(selectedPreset);
        }
    }
}
