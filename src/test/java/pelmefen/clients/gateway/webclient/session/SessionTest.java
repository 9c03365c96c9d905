/*
 * Checks the session layer over a real connection to a gateway started before each test, and
 * checks message and XML parsing without a network. One Events object records session, user and
 * device callbacks as short strings in a queue, so a test asserts the order of events with next()
 * and the absence of more with poll(). logOn opens the Connection and sets both listeners before
 * authenticate, so the events that logon raises reach the queue. The parsing tests feed bytes to
 * Connection.readMessage or hand built Messages to MessageDispatcher.
 */
package pelmefen.clients.gateway.webclient.session;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import pelmefen.clients.gateway.webclient.messages.Message;
import pelmefen.clients.gateway.webclient.messages.MessageDispatcher;
import pelmefen.clients.gateway.webclient.model.CameraDevice;
import pelmefen.clients.gateway.webclient.model.DigitalOutput;
import pelmefen.clients.gateway.webclient.model.PtzCamera;
import pelmefen.clients.gateway.webclient.model.RealtimeSubscription;
import standin.GatewayStandIn;

/**
 * The session layer against the Gateway stand-in.
 */
class SessionTest {

    private GatewayStandIn gateway;
    private int port;
    /**
     * JUnit 5 makes a new test instance for each method by default, so every test starts with an
     * empty event queue.
     */
    private final Events events = new Events();
    /**
     * logOn sets this, and stopGateway disconnects only when a test has opened a connection.
     */
    private Connection connection;

    @BeforeEach
    void startGateway() throws Exception {
        gateway = new GatewayStandIn(new File("stubs/data"));
        // start(0) returns the port the gateway listens on, which logOn connects to.
        port = gateway.start(0);
    }

    @AfterEach
    void stopGateway() {
        if (connection != null) {
            connection.disconnect();
        }
        gateway.stop();
    }

    private ClientSession logOn(String user, String password) throws Exception {
        connection = new Connection();
        ClientSession session = connection.connect("localhost", port, user, password);
        session.setListener(events);
        session.getUser().setListener(events);
        // Both listeners are set before this call so that the started and user-list events land in
        // the queue.
        session.getUser().authenticate();
        return session;
    }

    @Test
    void logonWithTheRightPasswordGivesProfileNamesAndStreamLimits() throws Exception {
        ClientSession session = logOn("bob", "bob1");

        // A good logon yields started, then the user list with subscribed false.
        assertEquals("started", events.next());
        assertEquals("userList false", events.next());
        assertEquals("LoggedIn", session.getUser().getState());
        assertEquals(Arrays.asList("Profile B"), session.getUser().getUserList());

        // bob may watch two live streams.
        session.getUser().selectSite("Profile B");
        assertEquals("profile false", events.next());
        // cam5 and ptz2 take bob's two live slots. cam9 is OK and has OpenRealtime, so its refusal
        // can only come from the limit.
        RealtimeSubscription live = session.getHandler().createLiveSession();
        assertNotNull(live.subscribe((CameraDevice) session.getUser().getDevice("cam5")));
        assertNotNull(live.subscribe((CameraDevice) session.getUser().getDevice("ptz2")));
        CameraDevice third = new CameraDevice();
        third.setCid("cam9");
        third.setState("OK");
        third.addCapability("OpenRealtime");
        assertNull(live.subscribe(third));
    }

    @Test
    void wrongPasswordIsRefusedWithoutFailure() throws Exception {
        ClientSession session = logOn("alice", "wrong");

        // A refused password stops the session without a failure event.
        assertEquals("stopped", events.next());
        assertEquals("LogonFailed", session.getUser().getState());
        // Disconnecting after the refusal must add no event, so poll returns null after its 300
        // ms.
        connection.disconnect();
        assertNull(events.poll());
    }

    @Test
    void droppedConnectionRaisesFailureOnce() throws Exception {
        ClientSession session = logOn("alice", "alice1");
        assertEquals("started", events.next());
        assertEquals("userList false", events.next());

        // The drop command makes the gateway cut alice's connection.
        gateway.execute("drop alice");

        assertEquals("failure", events.next());
        assertEquals("ConnectionLost", session.getUser().getState());
        // The disconnect that follows must not raise a second failure, so exactly one failure
        // event is seen.
        connection.disconnect();
        assertNull(events.poll());
    }

    @Test
    void selectingAProfileFillsTheDevicesAndDeviceEventsReachListeners() throws Exception {
        ClientSession session = logOn("alice", "alice1");
        assertEquals("started", events.next());
        assertEquals("userList false", events.next());

        session.getUser().selectSite("Profile A");
        assertEquals("profile false", events.next());
        // getId gives the channel's display name, Lobby for cam1.
        assertEquals("Lobby", session.getUser().getDevice("cam1").getId());
        assertEquals("Off", session.getUser().getDevice("di1").getState());

        // Selecting the same profile again sends nothing.
        gateway.clearRequests();
        session.getUser().selectSite("Profile A");
        // The short 300 ms wait is enough because no request is expected.
        assertNull(gateway.awaitRequest("user/profile", 300));

        // The Events object becomes a device listener only now, so the state change is its next
        // event.
        session.getHandler().addListener(events);
        gateway.execute("state di1 On");
        assertEquals("device di1 On", events.next());
        assertEquals("On", session.getUser().getDevice("di1").getState());
    }

    @Test
    void bodyIsReadOnlyWhenLengthIsPresent() throws Exception {
        // Three messages share one stream. The first has no Length header and so no body. The
        // second uses CRLF line ends and Length 3, so exactly "abc" is read. The third must start
        // right after those three bytes.
        String wire = "Response: video/stream\nCid: cam1\nStatus: NoSignal\n\n"
                + "Response: video/stream\r\nCid: cam1\r\nLength: 3\r\n\r\nabc"
                + "Response: user/event\nStatus: ForceLogOff\n\n";
        ByteArrayInputStream in = new ByteArrayInputStream(wire.getBytes(StandardCharsets.UTF_8));

        Message first = Connection.readMessage(in);
        assertEquals("NoSignal", first.getStatus());
        assertNull(first.getBody());

        Message second = Connection.readMessage(in);
        assertEquals("cam1", second.getParam("Cid"));
        assertEquals("abc", new String(second.getBody(), StandardCharsets.UTF_8));

        Message third = Connection.readMessage(in);
        assertEquals("user/event", third.getResponseType());
        assertNull(third.getBody());
        // At the end of the stream, readMessage returns null.
        assertSame(null, Connection.readMessage(in));
    }

    @Test
    void indentedOrEscapedXmlGivesEachElementItsWholeText() throws Exception {
        // The session writes to a byte buffer and is not connected, so messages reach it only
        // through dispatch.
        ClientSession session = new ClientSession(new ByteArrayOutputStream(), "1", "alice", "alice1");
        session.setListener(events);
        session.getUser().setListener(events);

        // The escaped &amp; becomes &, and the indentation between elements is not part of either
        // name.
        dispatch(session, "user/logon", null, "<Logon>\n  <Name>R&amp;D</Name>\n  <Name>Yard</Name>\n</Logon>");
        assertEquals(Arrays.asList("R&D", "Yard"), session.getUser().getUserList());

        dispatch(session, "user/profile", null, "<Profile name=\"P\">\n <Site name=\"S\" icon=\"site_1.png\">\n"
                + "  <Camera>\n   <Channel name=\"Lobby\" cid=\"cam1\" state=\"OK\" permissions=\"\"/>\n"
                + "   <Info>Lobby camera</Info>\n  </Camera>\n"
                + "  <DigitalOutput>\n   <Channel name=\"Gate\" cid=\"do1\" state=\"Off\" permissions=\"\"/>\n"
                + "   <PulseDuration>3</PulseDuration>\n  </DigitalOutput>\n"
                + "  <PtzCamera>\n   <Channel name=\"Yard dome\" cid=\"ptz1\" state=\"OK\" permissions=\"DomeControl\"/>\n"
                + "  </PtzCamera>\n </Site>\n</Profile>");
        // The Info element supplies the label, and PulseDuration supplies the output's duration of
        // 3.
        assertEquals("Lobby camera", session.getUser().getDevice("cam1").getLabel());
        assertEquals(3, ((DigitalOutput) session.getUser().getDevice("do1")).getPulseDuration());

        // The programs and the presets each land in their own list.
        PtzCamera dome = (PtzCamera) session.getUser().getDevice("ptz1");
        session.getHandler().getOrCreatePtzControl(dome);
        dispatch(session, "camera/ptz/properties", "ptz1", "<PtzControl actions=\"Zoom\" timeout=\"20\">\n"
                + " <Programs current=\"Patrol\">\n  <Program>Patrol</Program>\n  <Program>Fence</Program>\n </Programs>\n"
                + " <Presets current=\"Home\">\n  <Preset>Home</Preset>\n </Presets>\n</PtzControl>");
        // Programs and presets come back as Object arrays, so they are compared with
        // assertArrayEquals against Object[].
        assertArrayEquals(new Object[] {"Patrol", "Fence"}, dome.getPrograms());
        assertArrayEquals(new Object[] {"Home"}, dome.getPresets());
    }

    /**
     * Hands the session a message from the Gateway as its reader thread does.
     */
    private static void dispatch(ClientSession session, String route, String cid, String body) {
        // Every dispatched message reports Status LoggedIn, and Cid stays null for routes that
        // name no device.
        Map<String, String> fields = new HashMap<>();
        fields.put("Response", route);
        fields.put("Status", "LoggedIn");
        fields.put("Cid", cid);
        // The body is passed as UTF-8 bytes, as it would arrive on the wire.
        MessageDispatcher.dispatch(new Message(fields, body.getBytes(StandardCharsets.UTF_8)), session);
    }

    /**
     * Records the session's events as short strings.
     */
    static final class Events implements SessionListener, ClientSessionListener,
            pelmefen.clients.gateway.webclient.model.DeviceListener {
        /**
         * Callbacks can arrive on the session's reader thread, so a blocking queue hands the
         * strings over to the test thread.
         */
        private final BlockingQueue<String> queue = new LinkedBlockingQueue<>();

        /**
         * Waits up to 5 seconds and fails the test with "no session event" if nothing arrives.
         */
        String next() throws InterruptedException {
            String event = queue.poll(5, TimeUnit.SECONDS);
            assertNotNull(event, "no session event");
            return event;
        }

        /**
         * Returns null after 300 ms without an event, which lets a test assert that nothing more
         * arrived.
         */
        String poll() throws InterruptedException {
            return queue.poll(300, TimeUnit.MILLISECONDS);
        }

        public void onStarted() {
            queue.add("started");
        }

        public void onStopped() {
            queue.add("stopped");
        }

        public void onProfileChanged(UserSession user, boolean subscribed) {
            queue.add("profile " + subscribed);
        }

        public void onUserListChanged(UserSession user, boolean subscribed) {
            queue.add("userList " + subscribed);
        }

        public void onFailure() {
            queue.add("failure");
        }

        /**
         * Text messages are ignored so that they cannot disturb the event order the tests assert.
         */
        public void onMessage(String message) {
        }

        public void onReply(Reply reply) {
            queue.add("reply " + reply.getStatus());
        }

        public void onDeviceChanged(pelmefen.clients.gateway.webclient.model.Device device) {
            // The state is read when the event arrives, so the string shows the new state.
            queue.add("device " + device.getCid() + " " + device.getState());
        }
    }
}
