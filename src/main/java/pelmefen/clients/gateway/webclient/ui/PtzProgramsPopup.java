/*
 * Builds a popup with a program row and a preset row, filled from the camera held by the
 * controller. The program row has a combo, a previous-step button, a start/stop toggle and a
 * next-step button. The preset row has a combo and a go-to button. Each widget is kept in a field.
 * Each listener is given the popup itself and reaches the widgets and the controller through the
 * static getters. The controller is stored before buildButtons runs, because createContent reads
 * it to get the camera.
 */
package pelmefen.clients.gateway.webclient.ui;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import pelmefen.clients.gateway.webclient.model.PtzCamera;
import pelmefen.clients.gateway.webclient.model.PtzController;

/**
 * Programs-and-presets popup of a PTZ panel. The controls send their commands at once, so the
 * dialog only offers a Cancel button to close it.
 */
public final class PtzProgramsPopup extends OptionDialog {
    /**
     * Source of the camera lists read in createContent, and handed to the listeners through
     * getController.
     */
    private PtzController controller;

    /**
     * These widget fields stay null until createContent runs, so the static getters return null
     * before then.
     */
    private JComboBox programCombo;
    private AbstractButton programToggle;
    private AbstractButton prevStepButton;
    private AbstractButton nextStepButton;

    private JComboBox presetCombo;
    private AbstractButton presetPlayButton;

    public PtzProgramsPopup(PtzPanel owner, PtzController controller) {
        super(owner);

        // Set before buildButtons, so the controller is already present whenever content is built
        // from here on.
        this.controller = controller;
        buildButtons(false, true);
    }

    /**
     * Closes the popup; does nothing if it has not been shown.
     */
    public final void hidePopup() {
        close();
    }

    /**
     * Builds a programs row and a presets row from the camera's current lists.
     */
    protected final JPanel createContent() {
        // The camera is read each time content is built, so both combos list the camera's state at
        // that moment.
        PtzCamera camera = controller.getCamera();

        // A non-editable combo ignores a selection that is not in its list, so the first entry
        // stays selected when the current one is unknown.
        programCombo = new JComboBox(camera.getPrograms());
        // When the camera has no current program, the first entry stays selected; an empty list
        // leaves no selection at all.
        if (camera.getCurrentProgram() != null)
            programCombo.setSelectedItem(camera.getCurrentProgram());
        programCombo.setToolTipText("Programs");
        // The listener is added after the initial setSelectedItem, so that selection fires no
        // event; this is why the enabled states are set by hand further down.
        programCombo.addActionListener(new ButtonEnableListener(this));

        // Each button's listener is built with this popup and reads the combos through the
        // getters; what each one sends is decided in its listener class.
        prevStepButton = PtzPanel.createButton("player_previous_frame.png", "Previous step");
        prevStepButton.addActionListener(new ComboSelectListener(this));

        // A toggle button keeps its pressed state between clicks, unlike the two plain step
        // buttons beside it.
        programToggle = PtzPanel.createToggleButton("player_play_forward.png", "Start or stop program");
        programToggle.addActionListener(new ComboSelectionListener(this));

        nextStepButton = PtzPanel.createButton("player_next_frame.png", "Next step");
        nextStepButton.addActionListener(new ProgramSelectListener(this));

        // Filled and preselected the same way as the program combo, from the camera's presets and
        // current preset.
        presetCombo = new JComboBox(camera.getPresets());
        if (camera.getCurrentPreset() != null)
            presetCombo.setSelectedItem(camera.getCurrentPreset());
        presetCombo.setToolTipText("Presets");
        presetCombo.addActionListener(new ProgramEnableListener(this));

        presetPlayButton = PtzPanel.createButton("player_play_forward.png", "Go to preset");
        presetPlayButton.addActionListener(new SelectionListener(this));

        // Same rule as ButtonEnableListener and ProgramEnableListener: an empty list leaves the
        // buttons disabled.
        boolean programSelected = programCombo.getSelectedItem() != null;
        programToggle.setEnabled(programSelected);
        prevStepButton.setEnabled(programSelected);
        nextStepButton.setEnabled(programSelected);
        // The preset button depends only on the preset combo, independent of the program row.
        presetPlayButton.setEnabled(presetCombo.getSelectedItem() != null);

        // Horizontal row with a 6-pixel gap after the combo and 3-pixel gaps between the three
        // buttons.
        JPanel programPanel = new JPanel();
        programPanel.setLayout(new BoxLayout(programPanel, BoxLayout.X_AXIS));
        programPanel.add(programCombo);
        programPanel.add(Box.createHorizontalStrut(6));
        programPanel.add(prevStepButton);
        programPanel.add(Box.createHorizontalStrut(3));
        programPanel.add(programToggle);
        programPanel.add(Box.createHorizontalStrut(3));
        programPanel.add(nextStepButton);

        JPanel presetPanel = new JPanel();
        presetPanel.setLayout(new BoxLayout(presetPanel, BoxLayout.X_AXIS));
        presetPanel.add(presetCombo);
        presetPanel.add(Box.createHorizontalStrut(6));
        presetPanel.add(presetPlayButton);

        // Stacks the two rows with a 6-pixel gap, inside a 12-pixel empty margin on every side.
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        panel.add(programPanel);
        panel.add(Box.createVerticalStrut(6));
        panel.add(presetPanel);

        return panel;
    }

    /**
     * Package-level accessors used by the listener classes, which hold the popup rather than the
     * widgets.
     */
    static JComboBox getProgramCombo(PtzProgramsPopup panel) {
        return panel.programCombo;
    }

    static AbstractButton getProgramToggle(PtzProgramsPopup panel) {
        return panel.programToggle;
    }

    static AbstractButton getPrevStepButton(PtzProgramsPopup panel) {
        return panel.prevStepButton;
    }

    static AbstractButton getNextStepButton(PtzProgramsPopup panel) {
        return panel.nextStepButton;
    }

    static JComboBox getPresetCombo(PtzProgramsPopup panel) {
        return panel.presetCombo;
    }

    static AbstractButton getPresetPlayButton(PtzProgramsPopup panel) {
        return panel.presetPlayButton;
    }

    static PtzController getController(PtzProgramsPopup panel) {
        return panel.controller;
    }
}
