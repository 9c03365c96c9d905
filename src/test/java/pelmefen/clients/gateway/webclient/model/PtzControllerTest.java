/*
 * Checks the PTZ countdown by calling a RefreshListener's actionPerformed directly as the tick and
 * recording every position the controller reports to its listener. The requests go to a
 * RecordingSink, which keeps them as one-line strings, so both the countdown and the commands sent
 * are compared as plain lists.
 */
package pelmefen.clients.gateway.webclient.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

import pelmefen.clients.gateway.webclient.session.RecordingSink;

/**
 * The countdown of a PTZ control: one second less per tick, back to the timeout on every command,
 * the control closed at zero.
 */
class PtzControllerTest {

    @Test
    void everyCommandRestartsTheCountdownWhichClosesTheControlAtZero() {
        PtzCamera camera = new PtzCamera();
        camera.setCid("ptz1");
        camera.setState("OK");
        camera.addCapability("DomeControl");
        camera.setCapabilities(Set.of("Zoom"));
        // With a timeout of 3, zoomIn starts the count at 3 and two ticks report 2 and 1. zoomOut
        // restarts it at 3, and three ticks report 2, 1 and 0.
        camera.setTimeout(3);
        RecordingSink sink = new RecordingSink();
        PtzController controller = new PtzController(camera, sink);
        // A CopyOnWriteArrayList lets positions be added from another thread without breaking the
        // list.
        List<Integer> progress = new CopyOnWriteArrayList<>();
        controller.addListener(new ControllerListener() {
            public void onReset() {
            }

            public void onEvent(String kind, Properties event) {
            }

            public void onProgress(int position) {
                progress.add(position);
            }
        });
        RefreshListener tick = new RefreshListener(controller);

        controller.zoomIn();
        tick.actionPerformed(null);
        tick.actionPerformed(null);
        controller.zoomOut();
        tick.actionPerformed(null);
        tick.actionPerformed(null);
        tick.actionPerformed(null);

        assertEquals(List.of(2, 1, 2, 1, 0), progress);
        // Reaching zero sends camera/ptz/close, so the sink ends with three requests in command
        // order.
        assertEquals(List.of("camera/ptz/zoomin cid=ptz1", "camera/ptz/zoomout cid=ptz1", "camera/ptz/close cid=ptz1"),
                sink.sent);
    }
}
