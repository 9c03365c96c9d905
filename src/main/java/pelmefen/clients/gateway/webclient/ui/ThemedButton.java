package pelmefen.clients.gateway.webclient.ui;

import javax.swing.JButton;

/**
 * A button that serves as a label in the ButtonTheme grid, for the weekday names and the week
 * numbers. ButtonTheme sets its font, border, background and text.
 */
final class ThemedButton extends JButton
{
    ThemedButton(ButtonTheme owner, String text)
    {
        // The owner is not kept; ButtonTheme styles the button after creating it.
        super(text);
    }
}
