/*
 * Asks for the current password and a new one twice, and changes it through a UserSession. OK
 * checks three things in order: the current password must pass session.checkPassword, the two new
 * entries must match, and the new password must differ from the current one. The first failure
 * shows its message in red and keeps the dialog open. On success the change is requested from the
 * session, and the dialog closes only when applyPassword is called; showChangeError reports a
 * failed change instead.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import pelmefen.clients.gateway.webclient.session.UserSession;
import pelmefen.clients.gateway.webclient.support.Translations;

public final class PasswordDialog extends OptionDialog
{
    private static final String currentPasswordText = Translations.getString("Settings.CurrentPassword");
    private static final String newPasswordText = Translations.getString("Settings.NewPassword");
    private static final String confirmPasswordText = Translations.getString("Settings.ConfirmPassword");
    private static final String passwordTitle = Translations.getString("Settings.Password.Title");
    private static final String wrongPasswordError = Translations.getString("Settings.WrongPasswordError");
    private static final String mismatchError = Translations.getString("Settings.MatchingPasswordError");
    private static final String sameAsOldError = Translations.getString("Settings.SamePasswordError");
    private static final String changeErrorText = Translations.getString("UserStatus.PasswordChangeError");

    private JPasswordField currentField;
    private JPasswordField newField;
    private JPasswordField confirmField;

    private JLabel messageLabel;

    private String pendingPassword;

    private UserSession session;

    public PasswordDialog(Component parent, UserSession session)
    {
        super(parent);
        this.session = session;
        // Both OK and Cancel are shown.
        this.buildButtons(true, true);
    }

    protected final JPanel createContent()
    {
        JLabel currentLabel = new JLabel(currentPasswordText);
        JLabel newLabel = new JLabel(newPasswordText);
        JLabel confirmLabel = new JLabel(confirmPasswordText);

        // New fields are made on every show, so earlier input is not kept.
        currentField = new JPasswordField(12);
        newField = new JPasswordField(12);
        confirmField = new JPasswordField(12);

        JPanel fieldPanel = new JPanel(new GridLayout(3, 2, 6, 6));
        fieldPanel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        fieldPanel.add(currentLabel);
        fieldPanel.add(currentField);
        fieldPanel.add(newLabel);
        fieldPanel.add(newField);
        fieldPanel.add(confirmLabel);
        fieldPanel.add(confirmField);

        // A single space reserves one line of height for the label before any error text appears.
        messageLabel = new JLabel(" ");
        messageLabel.setForeground(Color.red);

        JPanel content = new JPanel(new BorderLayout());
        content.add(messageLabel, BorderLayout.NORTH);
        content.add(fieldPanel, BorderLayout.CENTER);

        return content;
    }

    protected final void onOk()
    {
        String currentPassword = new String(currentField.getPassword());
        String newPassword = new String(newField.getPassword());
        String confirmPassword = new String(confirmField.getPassword());

        // Example: with a correct current password, new "abc" and confirm "abd", this check passes
        // and the mismatch check below stops the change.
        if (!session.checkPassword(currentPassword)) {
            messageLabel.setText(wrongPasswordError);
            return;
        }

        if (!newPassword.equals(confirmPassword)) {
            messageLabel.setText(mismatchError);
            return;
        }

        if (newPassword.equals(currentPassword)) {
            messageLabel.setText(sameAsOldError);
            return;
        }

        // The dialog stays open until the change is confirmed.
        pendingPassword = newPassword;
        // The new password waits in pendingPassword until applyPassword copies it into the
        // session.
        session.changePassword(currentPassword, newPassword);
    }

    public final void applyPassword()
    {
        // The session gets the new password even if the dialog has already closed.
        session.setPassword(pendingPassword);

        if (this.isDialogVisible()) {
            // The base onOk sets OK_OPTION, which closes the dialog and makes askPassword return
            // OK.
            super.onOk();
        }
    }

    public final void showChangeError()
    {
        // Once the dialog is no longer shown, the error is not displayed.
        if (this.isDialogVisible()) {
            messageLabel.setText(changeErrorText);
        }
    }

    public final int askPassword()
    {
        // Returns OK_OPTION, CANCEL_OPTION or CLOSED_OPTION from OptionDialog.showAt.
        return this.show(passwordTitle);
    }
}
