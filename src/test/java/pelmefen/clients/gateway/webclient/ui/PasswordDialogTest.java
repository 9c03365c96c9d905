/*
 * Drives the password change dialog through the AppletHarness. Each test logs alice on, opens the
 * dialog with the settings button, fills its three password fields and presses OK. It then checks
 * the dialog's label texts and the requests that the harness's gateway records. The first test
 * checks the order in which the client's own checks report, the user/password request an accepted
 * change sends, and that the new password then holds for the session and for the next logon. The
 * second test lets a second Connection change the password first, so the Gateway refuses the
 * dialog's change while the dialog stays open.
 */
package pelmefen.clients.gateway.webclient.ui;

import static pelmefen.clients.gateway.webclient.AppletHarness.findIn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static pelmefen.clients.gateway.webclient.AppletHarness.onEdt;
import static pelmefen.clients.gateway.webclient.AppletHarness.waitFor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import pelmefen.clients.gateway.webclient.AppletHarness;
import pelmefen.clients.gateway.webclient.session.ClientSession;
import pelmefen.clients.gateway.webclient.session.ClientSessionListener;
import pelmefen.clients.gateway.webclient.session.Connection;
import pelmefen.clients.gateway.webclient.session.Reply;
import pelmefen.clients.gateway.webclient.session.SessionListener;
import pelmefen.clients.gateway.webclient.session.UserSession;
import pelmefen.clients.gateway.webclient.support.Translations;

/**
 * The password change, from the settings button to the Gateway's answer.
 */
class PasswordDialogTest {

    @Test
    void theChecksShowTheirTextsInOrderAndAnAcceptedChangeIsTheNextLogonsPassword() throws Exception {
        try (AppletHarness ui = AppletHarness.open()) {
            ui.logOnAndWait("alice", "alice1");
            PasswordDialog dialog = openDialog(ui);
            // Requests recorded during logon are dropped, so the null check and the awaited map
            // below only see what the dialog sends.
            ui.gateway.clearRequests();

            // Each of the first two tries fails two checks: the text shows which one comes first.
            assertTrue(submit(dialog, "wrong", "new1", "other").contains(text("Settings.WrongPasswordError")));
            // The current password is right here, but the new one equals it and the confirmation
            // differs: the mismatch is reported ahead of the same-password error.
            assertTrue(submit(dialog, "alice1", "alice1", "other").contains(text("Settings.MatchingPasswordError")));
            // Only the same-password check fails now.
            assertTrue(submit(dialog, "alice1", "alice1", "alice1").contains(text("Settings.SamePasswordError")));
            // None of the three refused tries reached the Gateway within 300 ms.
            assertNull(ui.gateway.awaitRequest("user/password", 300));

            // All checks pass, so the change goes to the Gateway.
            submit(dialog, "alice1", "new1", "new1");
            // The old password travels as password and the new one as newpassword.
            assertEquals(Map.of("password", "alice1", "newpassword", "new1"),
                    ui.gateway.awaitRequest("user/password", 5000));
            waitFor("the dialog to close", () -> !dialog.isDialogVisible());
            // The session now checks the new password.
            openDialog(ui);
            // With new1 as the current password the wrong-password check passes and the
            // same-password error shows, so the session now holds new1.
            assertTrue(submit(dialog, "new1", "new1", "new1").contains(text("Settings.SamePasswordError")));

            AbstractButton logoff = ui.button(text("VideoPanel.Logout"));
            // onEdt takes a value-returning task, hence the null.
            onEdt(() -> {
                logoff.doClick();
                return null;
            });
            // Logging on with new1 shows that the Gateway kept the change.
            ui.logOnAndWait("alice", "new1");
        }
    }

    @Test
    void aChangeTheGatewayRefusesShowsItsTextInTheOpenDialog() throws Exception {
        try (AppletHarness ui = AppletHarness.open()) {
            ui.logOnAndWait("alice", "alice1");
            // Another client of alice changes the password first, so the Gateway no longer takes
            // the one this session knows.
            assertEquals("PasswordChangeOk", changeElsewhere(ui, "alice1", "elsewhere"));

            PasswordDialog dialog = openDialog(ui);
            // This session still knows alice1, so the local checks pass and the request reaches
            // the Gateway, which refuses it.
            submit(dialog, "alice1", "new1", "new1");
            // The refusal arrives after submit has already read the texts, so it is polled.
            waitFor("the refusal", () -> texts(dialog).contains(text("UserStatus.PasswordChangeError")));
            // A refused change leaves the dialog open.
            assertTrue(onEdt(dialog::isDialogVisible));
        }
    }

    private static String text(String key) {
        return Translations.getString(key);
    }

    /**
     * Presses the settings button and waits for the modal dialog.
     */
    private static PasswordDialog openDialog(AppletHarness ui) throws Exception {
        AbstractButton settings = ui.button(text("VideoPanel.Settings"));
        // The dialog is fetched before the click, which runs later on the event thread.
        PasswordDialog dialog = MainPanel.getPasswordDialog(ui.find(MainPanel.class, p -> true));
        // invokeLater rather than onEdt, as showing the modal dialog blocks the click until the
        // dialog closes.
        SwingUtilities.invokeLater(settings::doClick);
        waitFor("the password dialog", dialog::isDialogVisible);
        return dialog;
    }

    /**
     * Fills the three fields, presses OK and returns the dialog's texts.
     */
    private static List<String> submit(PasswordDialog dialog, String current, String next, String confirm)
            throws Exception {
        return onEdt(() -> {
            // The fields are taken in the order findIn returns them: current, new, confirmation.
            List<JPasswordField> fields = findIn(dialog, JPasswordField.class, f -> true);
            fields.get(0).setText(current);
            fields.get(1).setText(next);
            fields.get(2).setText(confirm);
            // OK is found by its tooltip text, not by a label.
            for (AbstractButton button : findIn(dialog, AbstractButton.class, b -> true)) {
                if (text("Dialog.Ok").equals(button.getToolTipText())) {
                    button.doClick();
                }
            }
            // The texts are read on the event thread right after the click, so they show the local
            // checks' result and not a later Gateway answer.
            return texts(dialog);
        });
    }

    private static List<String> texts(PasswordDialog dialog) {
        List<String> texts = new ArrayList<>();
        findIn(dialog, JLabel.class, l -> true).forEach(label -> texts.add(label.getText()));
        return texts;
    }

    /**
     * Logs another client of alice on and changes the password there.
     *
     * @return the Gateway's answer
     */
    private static String changeElsewhere(AppletHarness ui, String password, String newPassword) throws Exception {
        BlockingQueue<String> replies = new LinkedBlockingQueue<>();
        Connection other = new Connection();
        // The second connection uses the port the applet reads from its GatewayPort parameter.
        ClientSession session = other.connect("localhost", Integer.parseInt(ui.applet().getParameter("GatewayPort")),
                "alice", password);
        OtherClient client = new OtherClient(session, password, newPassword, replies);
        // Both listeners are set before authenticate, so onStarted and the replies are not missed.
        session.setListener(client);
        session.getUser().setListener(client);
        session.getUser().authenticate();
        try {
            // Only the first reply status is taken; poll returns null after ten seconds.
            return replies.poll(10, TimeUnit.SECONDS);
        } finally {
            // The second connection is closed whether a reply came or not.
            other.disconnect();
        }
    }

    /**
     * Another client that changes the password once it has logged on.
     */
    private record OtherClient(ClientSession session, String password, String newPassword,
            BlockingQueue<String> replies) implements SessionListener, ClientSessionListener {
        public void onStarted() {
            // The change starts once the logon has started the session.
            session.getUser().changePassword(password, newPassword);
        }

        public void onReply(Reply reply) {
            // Each reply's status is queued in arrival order.
            replies.add(reply.getStatus());
        }

        public void onStopped() {
        }

        public void onProfileChanged(UserSession user, boolean subscribed) {
        }

        public void onUserListChanged(UserSession user, boolean subscribed) {
        }

        public void onFailure() {
        }

        public void onMessage(String message) {
        }
    }
}
