/*
 * Provides a JOptionPane base for modal dialogs whose body comes from a subclass and whose OK and
 * Cancel buttons are custom buttons. buildButtons installs the buttons. showAt builds the content,
 * opens the dialog and blocks until it closes, then turns the pane's value into an int result.
 * onOk and onCancel set that value, and setting it closes a dialog made by createDialog.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.Component;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import pelmefen.clients.gateway.webclient.support.Translations;
import pelmefen.clients.gateway.webclient.widgets.ButtonFactory;

public abstract class OptionDialog extends JOptionPane
{
    /**
     * Both labels are looked up once, when the class loads.
     */
    private static final String okText = Translations.getString("Dialog.Ok");
    private static final String cancelText = Translations.getString("Dialog.Cancel");

    private JDialog dialog;

    private Component parent;

    public OptionDialog(Component parent)
    {
        this.parent = parent;
    }

    public final void buildButtons(boolean ok, boolean cancel)
    {
        // The options end up ordered with OK first and Cancel after it.
        List buttons = new ArrayList();
        JButton button;

        if (ok) {
            button = ButtonFactory.createButton("menu_ok.png", 0);
            button.setToolTipText(okText);
            button.addActionListener(new PopupConfirmListener(this));
            buttons.add(button);
        }

        // The cancel button is always added.
        button = ButtonFactory.createButton("menu_cancel.png", 0);
        button.setToolTipText(cancelText);
        button.addActionListener(new CommandActionListener(this));
        buttons.add(button);

        if (!buttons.isEmpty()) {
            setOptions(buttons.toArray());
        }
    }

    public final int showAt(String title, Point location)
    {
        // createContent runs on every show, so each showing gets new components.
        setMessage(createContent());
        setMessageType(PLAIN_MESSAGE);

        dialog = createDialog(parent, title);

        // Place the dialog so that its bottom edge sits at the given point.
        if (location != null) {
            // The caller's Point is changed in place.
            location.y -= dialog.getHeight();
            dialog.setLocation(location);
        }

        // The dialog from createDialog is modal, so setVisible(true) returns only after it has
        // closed.
        dialog.setVisible(true);
        dialog.dispose();

        Object result = getValue();

        // onOk and onCancel store Integer values; any other value, such as the one left when the
        // window is simply closed, gives CLOSED_OPTION.
        if (result instanceof Integer) {
            return ((Integer)result).intValue();
        }

        return CLOSED_OPTION;
    }

    public final int show(String title)
    {
        return showAt(title, null);
    }

    public final boolean isDialogVisible()
    {
        // True only after showAt has created the dialog and while it is still on screen.
        if (dialog != null && dialog.isVisible()) {
            return true;
        }

        return false;
    }

    protected abstract JPanel createContent();

    /**
     * Subclasses can override this to validate first; the dialog closes only once a value is set.
     */
    protected void onOk()
    {
        setValue(new Integer(OK_OPTION));
    }

    protected final void onCancel()
    {
        setValue(new Integer(CANCEL_OPTION));
    }

    public final void close()
    {
        if (dialog != null) {
            dialog.dispose();
        }
    }
}
