/*
 * Checks how the profile panel reacts to a profile list pushed during the session. The harness's
 * gateway executes a profiles command for alice, and the test compares the user/profile requests
 * the client sends back and the panel's combo box with what is expected. The second test hands a
 * user/event message with an unreadable body to MessageDispatcher for the panel's session and
 * waits for the logon screen's data error text.
 */
package pelmefen.clients.gateway.webclient.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static pelmefen.clients.gateway.webclient.AppletHarness.onEdt;
import static pelmefen.clients.gateway.webclient.AppletHarness.waitFor;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import pelmefen.clients.gateway.webclient.AppletHarness;
import pelmefen.clients.gateway.webclient.messages.Message;
import pelmefen.clients.gateway.webclient.messages.MessageDispatcher;
import pelmefen.clients.gateway.webclient.support.Translations;

/**
 * A new profile list pushed by the Gateway during the session.
 */
class ProfileListTest {

    @Test
    void aNewListKeepsTheChosenProfileWhileItIsThereElseTakesTheFirst() throws Exception {
        try (AppletHarness ui = AppletHarness.open()) {
            ui.logOnAndWait("alice", "alice1");
            ProfilePanel panel = ui.find(ProfilePanel.class, p -> true);
            // Logon requests are dropped, so the next awaited user/profile comes from the
            // selection.
            ui.gateway.clearRequests();
            onEdt(() -> {
                panel.siteCombo.setSelectedItem("Profile B");
                return null;
            });
            // A choice made in the combo box sends only the profile's name.
            assertEquals(Map.of("name", "Profile B"), ui.gateway.awaitRequest("user/profile", 5000));

            // Profile B is still listed, so it stays chosen and is sent again with reload set to
            // true.
            ui.gateway.execute("profiles alice Profile A,Profile B");
            assertEquals(Map.of("name", "Profile B", "reload", "true"), ui.gateway.awaitRequest("user/profile", 5000));
            assertEquals("Profile B", onEdt(panel.siteCombo::getSelectedItem));

            // Profile B is gone: the first entry, Profile A, is chosen and sent without reload,
            // and the combo holds only that one item.
            ui.gateway.execute("profiles alice Profile A");
            assertEquals(Map.of("name", "Profile A"), ui.gateway.awaitRequest("user/profile", 5000));
            assertEquals(1, (int) onEdt(panel.siteCombo::getItemCount));
        }
    }

    @Test
    void anUnreadableListEndsTheSessionWithTheDataErrorText() throws Exception {
        try (AppletHarness ui = AppletHarness.open()) {
            ui.logOnAndWait("alice", "alice1");
            // The fields mimic a user/event response with status ProfileHasChanged; the body opens
            // a Profiles element that never closes.
            Map<String, String> fields = new HashMap<>(Map.of("Response", "user/event", "Status", "ProfileHasChanged"));
            MessageDispatcher.dispatch(new Message(fields, "<Profiles>".getBytes(StandardCharsets.UTF_8)),
                    ProfilePanel.getSession(ui.find(ProfilePanel.class, p -> true)));

            // The failed read ends the session and returns to the logon screen.
            waitFor("the data error", () -> ui.loginShows(Translations.getString("UserStatus.DataError")));
        }
    }
}
