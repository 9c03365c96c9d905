/*
 * Checks that with Debug set to true, the live view shows a statistics label for each stream, and
 * that dropping the user's session logs a message containing a stack trace. A handler on the root
 * logger collects the messages. It is removed in finally, so later tests in the same JVM don't
 * feed it.
 */
package pelmefen.clients.gateway.webclient;

import static pelmefen.clients.gateway.webclient.AppletHarness.waitFor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

/**
 * The Debug parameter; in its own class, since the flag holds for the JVM.
 */
class DebugTest {

    @Test
    void debugAddsStreamStatisticsAndStackTraces() throws Exception {
        // Copy-on-write, because records may be published from other threads while waitFor reads
        // the list on the event dispatch thread.
        List<String> logged = new CopyOnWriteArrayList<>();
        Handler handler = new Handler() {
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        };
        // On the root logger, so records from any named logger that propagate upward reach it.
        Logger.getLogger("").addHandler(handler);
        try (AppletHarness ui = AppletHarness.open("Debug", "true")) {
            ui.logOnAndWait("alice", "alice1");
            SessionEndTest.showFirstSite(ui);
            // A label such as "12 fps 0,8 Mbit/s (640x480) - CIF" matches; both a dot and a comma
            // are accepted in the rate.
            waitFor("the stream statistics", () -> !ui.findAll(JLabel.class, l -> l.getText() != null
                    && l.getText().matches("\\d+ fps [\\d.,]+ Mbit/s \\(\\d+x\\d+\\) - CIF")).isEmpty());

            // An abrupt drop is logged as an error, with its stack trace.
            ui.gateway.execute("drop alice");
            // Only getMessage is collected, so the tab-indented frame lines must be part of the
            // message text itself.
            waitFor("a stack trace", () -> logged.stream().anyMatch(m -> m.contains("\tat ")));
        } finally {
            Logger.getLogger("").removeHandler(handler);
        }
    }
}
