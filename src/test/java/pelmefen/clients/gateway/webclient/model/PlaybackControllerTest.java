package pelmefen.clients.gateway.webclient.model;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/**
 * Which cameras the playback grid takes.
 */
class PlaybackControllerTest {

    @Test
    void takesOkAndNoSignalCamerasWithOpenPlaybackOnceEachUpToTheLimit() {
        ControlFactory factory = new ControlFactory(request -> { });
        factory.setPlaybackSlots(2);
        PlaybackController playback = factory.createPlaybackSession();

        assertNull(playback.subscribe(camera("live", "OK", "OpenRealtime")));
        assertNull(playback.subscribe(camera("gone", "Disconnected", "OpenPlayback")));
        assertNotNull(playback.subscribe(camera("dark", "NoSignal", "OpenPlayback")));
        assertNull(playback.subscribe(camera("dark", "OK", "OpenPlayback")));
        assertNotNull(playback.subscribe(camera("lit", "OK", "OpenPlayback")));
        assertNull(playback.subscribe(camera("more", "OK", "OpenPlayback")));
    }

    private static CameraDevice camera(String cid, String state, String permission) {
        CameraDevice camera = new CameraDevice();
        camera.setId2(cid);
        camera.setState(state);
        camera.addCapability(permission);
        return camera;
    }
}
