/*
 * Opens the applet with Language set to de. It checks that the login help, every key of the
 * English file, and the forced-logoff text all come from the German file. Both files are loaded
 * from the test class path and compared with what Translations returns.
 */
package pelmefen.clients.gateway.webclient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static pelmefen.clients.gateway.webclient.AppletHarness.waitFor;

import java.io.InputStream;
import java.util.Properties;

import org.junit.jupiter.api.Test;

import pelmefen.clients.gateway.webclient.support.Translations;

/**
 * The Language parameter; in its own class, since the texts are cached for the JVM.
 */
class LanguageTest {

    @Test
    void languagePicksTheSecondFileForEveryText() throws Exception {
        Properties english = load("languages/language.properties");
        Properties german = load("languages/language_de.properties");
        try (AppletHarness ui = AppletHarness.open("Language", "de")) {
            assertTrue(ui.loginShows(german.getProperty("LoginPanel.Help")));
            // Iterates over the English keys, so a key missing from the German file expects null
            // and fails with the key as its message.
            for (String key : english.stringPropertyNames()) {
                assertEquals(german.getProperty(key), Translations.getString(key), key);
            }

            ui.logOnAndWait("alice", "alice1");
            // The lookup throws an AssertionError when no button carries the German tooltip, so it
            // works as an assertion.
            ui.button(german.getProperty("VideoPanel.Settings"));
            ui.gateway.execute("logoff alice");
            waitFor("the German ending", () -> ui.loginShows(german.getProperty("UserStatus.ForceLogOff")));
        }
    }

    private static Properties load(String name) throws Exception {
        Properties texts = new Properties();
        // getResourceAsStream gives null for a missing file, and loading from null throws, so a
        // missing file fails the test.
        try (InputStream in = LanguageTest.class.getClassLoader().getResourceAsStream(name)) {
            texts.load(in);
        }
        return texts;
    }
}
