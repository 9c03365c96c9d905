/*
 * Builds a dialog where the user enters a pulse duration for an output. It starts from the given
 * initial value and lays out a label, a three-column text field and a pulse button in one row,
 * with a red error label above them. The pulse button is handled by RateFieldListener, which
 * reaches the field, the error label, the error text and the stored duration through the static
 * accessors. getDuration returns the last stored value, which is the initial value until
 * setDuration replaces it.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import pelmefen.clients.gateway.webclient.support.Translations;
import pelmefen.clients.gateway.webclient.widgets.ButtonFactory;

/**
 * Dialog for pulsing an output.
 *
 */
public final class PulseOutputPanel extends OptionDialog {
    private static final String pulseText = Translations.getString("OutputControl.Pulse");
    private static final String durationErrorText = Translations.getString("OutputControl.DurationError");
    private JTextField durationField;
    private JLabel errorLabel;
    /**
     * Holds the initial value until setDuration stores a new one.
     */
    private int pulseDuration;

    /**
     * Constructor.
     *
     * @param parent the parent component
     * @param initialValue the initial pulse duration
     */
    public PulseOutputPanel(Component parent, int initialValue) {
        super(parent);

        buildButtons(false, true);
        this.pulseDuration = initialValue;
    }

    /**
     * Retrieves the pulse duration.
     *
     * @return the duration
     */
    public final int getDuration() {
        return this.pulseDuration;
    }

    protected final JPanel createContent() {
        JButton pulseButton = ButtonFactory.createButton("device_output_pulse.png", 0);
        JPanel pulsePanel = null;
        JPanel panel = null;

        // The pulse button does not close the dialog itself; checking and storing the entered
        // value is left to RateFieldListener.
        pulseButton.addActionListener(new RateFieldListener(this));

        // Three columns only sets the field's preferred width; it does not limit how many
        // characters can be typed.
        this.durationField = new JTextField(3);
        this.durationField.setText(Integer.toString(this.pulseDuration));

        pulsePanel = new JPanel();
        pulsePanel.setLayout(new BoxLayout(pulsePanel, BoxLayout.X_AXIS));
        pulsePanel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        pulsePanel.add(new JLabel(pulseText));
        pulsePanel.add(Box.createHorizontalStrut(12));
        pulsePanel.add(this.durationField);
        pulsePanel.add(Box.createHorizontalStrut(12));
        pulsePanel.add(pulseButton);
        // A single space gives the label a text line's height while it is empty, so setting an
        // error message later does not shift the layout.
        this.errorLabel = new JLabel(" ");
        this.errorLabel.setForeground(Color.red);

        panel = new JPanel(new BorderLayout());
        panel.add(this.errorLabel, BorderLayout.NORTH);
        panel.add(pulsePanel, BorderLayout.CENTER);

        return panel;
    }

    static JTextField getDurationField(PulseOutputPanel pulseOutputPanel) {
        return pulseOutputPanel.durationField;
    }

    /**
     * Returns the stored duration, so the caller can assign and use it in one expression.
     */
    static int setDuration(PulseOutputPanel pulseOutputPanel, int duration) {
        pulseOutputPanel.pulseDuration = duration;

        return duration;
    }

    static String getDurationErrorText() {
        return durationErrorText;
    }

    static JLabel getErrorLabel(PulseOutputPanel pulseOutputPanel) {
        return pulseOutputPanel.errorLabel;
    }
}
