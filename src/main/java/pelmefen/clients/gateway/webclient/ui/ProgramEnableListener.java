/*
 * Enables the popup's preset play button only while its preset combo has a selected item. The
 * check runs again on each action event.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ProgramEnableListener implements ActionListener {
    private final PtzProgramsPopup programSelector;

    ProgramEnableListener(PtzProgramsPopup programSelector) {
        this.programSelector = programSelector;
    }

    public final void actionPerformed(ActionEvent e) {
        // A null selected item, as in an empty combo, leaves play disabled.
        boolean enabled = PtzProgramsPopup.getPresetCombo(programSelector).getSelectedItem() != null;
        PtzProgramsPopup.getPresetPlayButton(programSelector).setEnabled(enabled);
    }
}
