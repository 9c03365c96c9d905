/*
 * Builds a transparent horizontal row of stream controls: maximize, minimize and close buttons
 * added in that order, with any toggle buttons inserted in front of them. showMaximizeButton and
 * showMinimizeButton switch between two visible sets of buttons. The public fields give other code
 * access to the three buttons.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import pelmefen.clients.gateway.webclient.support.Translations;
import pelmefen.clients.gateway.webclient.widgets.ButtonFactory;

public final class StreamButtonPanel extends JPanel
{
    /**
     * One shared zero Insets removes the margin from every button.
     */
    private static final Insets zeroInsets = new Insets(0, 0, 0, 0);
    private static final String maximizeText = Translations.getString("StreamPanel.Maximize");
    private static final String minimizeText = Translations.getString("StreamPanel.Minimize");
    private static final String closeText = Translations.getString("StreamPanel.Close");

    public AbstractButton closeButton;
    public AbstractButton maximizeButton;
    public AbstractButton minimizeButton;

    public StreamButtonPanel()
    {
        setOpaque(false);
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        maximizeButton = createButton("menu_stream_max.png", maximizeText);
        minimizeButton = createButton("menu_stream_close.png", minimizeText);
        closeButton = createButton("menu_stream_close.png", closeText);
    }

    /**
     * Normal state: maximize and close are visible and minimize is hidden.
     */
    public final void showMaximizeButton()
    {
        maximizeButton.setVisible(true);
        minimizeButton.setVisible(false);
        closeButton.setVisible(true);
    }

    /**
     * The reverse state: only minimize stays visible.
     */
    public final void showMinimizeButton()
    {
        maximizeButton.setVisible(false);
        minimizeButton.setVisible(true);
        closeButton.setVisible(false);
    }

    private JButton createButton(String icon, String tooltip)
    {
        JButton button = ButtonFactory.createButton(icon, 2);
        button.setMargin(zeroInsets);
        button.setToolTipText(tooltip);
        // The order of the constructor's calls fixes the left-to-right order of these three
        // buttons.
        add(button);

        return button;
    }

    public final JToggleButton createToggleButton(int position, String icon, String tooltip)
    {
        // Each new toggle is inserted at index 0, so the one added last ends up leftmost.
        JToggleButton button = ButtonFactory.createToggleButton(icon, 2);
        button.setMargin(zeroInsets);
        button.setToolTipText(tooltip);
        // Toggle buttons are always placed at the front of the row.
        add(button, 0);

        return button;
    }
}
