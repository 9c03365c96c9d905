package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for selecting programs.
 *
 */
final class ComboSelectionListener implements ActionListener {
    private final PtzPanel2 panel;

    /**
     * Constructor.
     *
     * @param ptzPanel the PTZ panel
     */
    ComboSelectionListener(PtzPanel2 ptzPanel) {
        this.panel = ptzPanel;
    }

    public final void actionPerformed(ActionEvent event) {
        String selectedProgram = null;


        if ((selectedProgram = (String) PtzPanel2.getProgramCombo(this.panel).getSelectedItem()) != null) {
            // The toggle's state picks start or stop; while a program runs the combo is disabled
            // so it cannot change mid-run.
            if (PtzPanel2.getProgramToggle(this.panel).isSelected()) {
                PtzPanel2.getController(this.panel).startProgram(selectedProgram);
                PtzPanel2.getProgramCombo(this.panel).setEnabled(false);
            } else {
                PtzPanel2.getController(this.panel).stopProgram(selectedProgram);
                PtzPanel2.getProgramCombo(this.panel).setEnabled(true);
            }
        }
    }
}
