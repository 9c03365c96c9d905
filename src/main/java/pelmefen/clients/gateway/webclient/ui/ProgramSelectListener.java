package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ProgramSelectListener implements ActionListener {
    private final PtzPanel2 programSelector;

    ProgramSelectListener(PtzPanel2 programSelector) {
        this.programSelector = programSelector;
    }

    public final void actionPerformed(ActionEvent e) {
        String selectedProgram = (String) PtzPanel2.getProgramCombo(programSelector)
                .getSelectedItem();
        // A null selection means an empty combo, so no step is requested.
        if (selectedProgram != null) {
            PtzPanel2.getController(programSelector).nextStep(selectedProgram);
        }
    }
}
