package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.MouseEvent;

import javax.swing.JButton;

/**
 * A button that serves as a label in the ButtonTheme grid, for the weekday names and the week
 * numbers. ButtonTheme sets its font, border, background and text.
 */
final class ThemedButton extends JButton
{
    ThemedButton(ButtonTheme owner, String text)
    {
        super(text);
    }

    /**
     * Mouse events are dropped, so the label never shows a pressed or rollover look.
     */
    protected final void processMouseEvent(MouseEvent e)
    {
    }
}
