/*
 * Tests the live and playback subscription managers made by a ControlFactory whose sink adds each
 * request's wire text, flattened to one line, to sent. The assertions compare those lines exactly.
 * That checks the cid list format: group requests end every cid with a comma, while requests for
 * one stream carry the bare cid. Slot limits are set on the factory before a session is created
 * from it.
 */
package pelmefen.clients.gateway.webclient.session;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import pelmefen.clients.gateway.webclient.model.CameraDevice;
import pelmefen.clients.gateway.webclient.model.ControlFactory;
import pelmefen.clients.gateway.webclient.model.DeviceEntry;
import pelmefen.clients.gateway.webclient.model.PlaybackController;
import pelmefen.clients.gateway.webclient.model.RealtimeSubscription;
import pelmefen.clients.gateway.webclient.model.SubscriptionManager;

/**
 * What the subscription managers accept and the cid lists they send (here in the session package,
 * where a request's wire text can be read).
 */
class SubscriptionRulesTest {

    private final List<String> sent = new ArrayList<>();
    /**
     * trim removes surrounding whitespace and replace joins the header lines with spaces, so each
     * request becomes a single string.
     */
    private final ControlFactory factory = new ControlFactory(r -> sent.add(r.toText().trim().replace('\n', ' ')));

    private static CameraDevice camera(String cid, String state, String permission) {
        CameraDevice camera = new CameraDevice();
        camera.setCid(cid);
        camera.setState(state);
        camera.addCapability(permission);
        return camera;
    }

    @Test
    void liveTakesOpenCamerasWithOpenRealtimeOnceUpToTheLimit() {
        // With 2 slots, cam1 takes the first. A second cam1 is a duplicate, cam3 lacks
        // OpenRealtime and cam4 is not OK, so all three are refused. cam2 takes the last slot and
        // cam5 finds none left.
        factory.setLiveSlots(2);
        RealtimeSubscription live = factory.createLiveSession();

        assertNotNull(live.subscribe(camera("cam1", "OK", "OpenRealtime")));
        assertNull(live.subscribe(camera("cam1", "OK", "OpenRealtime")));
        assertNull(live.subscribe(camera("cam3", "OK", "OpenPlayback")));
        assertNull(live.subscribe(camera("cam4", "NoSignal", "OpenRealtime")));
        assertNotNull(live.subscribe(camera("cam2", "OK", "OpenRealtime")));
        assertNull(live.subscribe(camera("cam5", "OK", "OpenRealtime")));
    }

    @Test
    void playbackTakesOkAndNoSignalCamerasWithOpenPlaybackOnceEachUpToTheLimit() {
        // Unlike live, playback accepts a NoSignal camera, which dark shows, but it refuses a
        // Disconnected one. The second dark is refused even though it is now OK, because that cid
        // is already in. lit fills the second slot.
        factory.setPlaybackSlots(2);
        PlaybackController playback = factory.createPlaybackSession();

        assertNull(playback.subscribe(camera("live", "OK", "OpenRealtime")));
        assertNull(playback.subscribe(camera("gone", "Disconnected", "OpenPlayback")));
        assertNotNull(playback.subscribe(camera("dark", "NoSignal", "OpenPlayback")));
        assertNull(playback.subscribe(camera("dark", "OK", "OpenPlayback")));
        assertNotNull(playback.subscribe(camera("lit", "OK", "OpenPlayback")));
        assertNull(playback.subscribe(camera("more", "OK", "OpenPlayback")));
    }

    @Test
    void maximizePausesTheOthersAndRestoreResubscribesThemAtCellSize() {
        RealtimeSubscription live = factory.createLiveSession();
        DeviceEntry lobby = live.subscribe(camera("cam1", "OK", "OpenRealtime"));
        DeviceEntry parking = live.subscribe(camera("cam2", "OK", "OpenRealtime"));
        live.subscribe(camera("ptz1", "OK", "OpenRealtime"));

        // unsubscribeItem pauses every entry except lobby. resizeSubscription sends lobby's full
        // size. unsubscribeWithSize resubscribes the others at the cell size. resizeAllRealtime
        // then resizes the whole list.
        live.unsubscribeItem(lobby);
        live.resizeSubscription(lobby, new Dimension(1024, 720));
        live.unsubscribeWithSize(lobby, new Dimension(400, 300));
        live.resizeAllRealtime(new Dimension(400, 300));
        assertEquals(List.of("Request: video/realtime/unsubscribe cid: cam2,ptz1,",
                "Request: video/realtime/properties cid: cam1 width: 1024 height: 720",
                "Request: video/realtime/subscribe cid: cam2,ptz1, width: 400 height: 300",
                "Request: video/realtime/properties cid: cam1,cam2,ptz1, width: 400 height: 300"), sent);

        // Closing Parking unsubscribes it alone; it then is no longer one of the others.
        sent.clear();
        // Only two requests result from these four calls. Once parking is removed by device id,
        // unsubscribeItem on it sends nothing, and pausing around lobby lists only ptz1.
        live.sendUnsubscribe(parking);
        live.unsubscribe(parking.getDeviceId());
        live.unsubscribeItem(parking);
        live.unsubscribeItem(lobby);
        assertEquals(List.of("Request: video/realtime/unsubscribe cid: cam2",
                "Request: video/realtime/unsubscribe cid: ptz1,"), sent);
    }

    @Test
    void playbackRestoreResubscribesTheOthersAtTheLastPosition() {
        factory.setPlaybackSlots(2);
        SubscriptionManager playback = factory.createPlaybackSession();
        DeviceEntry lobby = playback.subscribe(camera("cam1", "OK", "OpenPlayback"));
        playback.subscribe(camera("cam2", "OK", "OpenPlayback"));
        // The recorded position 1234 is sent as starttime when the other stream is resubscribed.
        playback.setLastUpdate(1234L);

        playback.unsubscribeWithSize(lobby, new Dimension(400, 300));
        assertEquals(List.of("Request: video/playback/subscribe cid: cam2, width: 400 height: 300 starttime: 1234"),
                sent);
    }
}
