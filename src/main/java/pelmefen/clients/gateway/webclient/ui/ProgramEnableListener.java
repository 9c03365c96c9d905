package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ProgramEnableListener implements ActionListener {
    private final PtzPanel2 programSelector;

    ProgramEnableListener(PtzPanel2 programSelector) {
        this.programSelector = programSelector;
    }

    /**
     * The play button is enabled only while a preset is selected.
     */
    public final void actionPerformed(ActionEvent e) {
        boolean enabled = PtzPanel2.getPresetCombo(programSelector).getSelectedItem() != null;
        PtzPanel2.getPresetPlayButton(programSelector).setEnabled(enabled);
    }
}
