/*
 * On each action, passes the program currently chosen in the popup's program combo to the
 * controller's nextStep.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ProgramSelectListener implements ActionListener {
    private final PtzProgramsPopup programSelector;

    ProgramSelectListener(PtzProgramsPopup programSelector) {
        this.programSelector = programSelector;
    }

    public final void actionPerformed(ActionEvent e) {
        String selectedProgram = (String) PtzProgramsPopup.getProgramCombo(programSelector)
                .getSelectedItem();
        // With no program selected, for example in an empty combo, the controller is not called at
        // all.
        if (selectedProgram != null) {
            PtzProgramsPopup.getController(programSelector).nextStep(selectedProgram);
        }
    }
}
