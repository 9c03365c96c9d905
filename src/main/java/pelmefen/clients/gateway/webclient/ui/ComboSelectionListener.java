/*
 * Starts or stops the program chosen in the popup's program combo when an action fires, choosing
 * by whether the program toggle is selected.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for selecting programs.
 *
 */
final class ComboSelectionListener implements ActionListener {
    private final PtzProgramsPopup panel;

    /**
     * Constructor.
     *
     * @param popup the programs popup
     */
    ComboSelectionListener(PtzProgramsPopup popup) {
        this.panel = popup;
    }

    public final void actionPerformed(ActionEvent event) {
        String selectedProgram = null;


        // With no program selected nothing is sent and the combo's enabled state stays as it was.
        if ((selectedProgram = (String) PtzProgramsPopup.getProgramCombo(this.panel).getSelectedItem()) != null) {
            if (PtzProgramsPopup.getProgramToggle(this.panel).isSelected()) {
                PtzProgramsPopup.getController(this.panel).startProgram(selectedProgram);
                // The combo is locked while a program runs, so the program later stopped is the
                // one that was started.
                PtzProgramsPopup.getProgramCombo(this.panel).setEnabled(false);
            } else {
                PtzProgramsPopup.getController(this.panel).stopProgram(selectedProgram);
                PtzProgramsPopup.getProgramCombo(this.panel).setEnabled(true);
            }
        }
    }
}
