// Stand-in for the video-surveillance Gateway (a server that commands cameras and switches): plays the
// Gateway's side of the client's TCP protocol for runs and tests. Not the real Gateway.
package standin;

import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.List;
import javax.imageio.ImageIO;

/**
 * One client connection of the stand-in: reads the client's requests and answers them, and runs a
 * streaming thread that sends the live and playback frames of the session.
 */
final class Session {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final long TICK_MILLIS = 250;

    private final GatewayStandIn gateway;
    private final Socket socket;
    private final OutputStream out;
    private final int id;
    /** The logged-on user, or null. */
    volatile GatewayStandIn.User user;
    private volatile Profile profile;
    private String digestKey;
    private volatile boolean closed;

    // Stream state, guarded by this: cid to {width, height}.
    private final Map<String, int[]> live = new LinkedHashMap<>();
    private final Map<String, int[]> playback = new LinkedHashMap<>();
    private final Map<String, Long> lastStatusSent = new HashMap<>();
    private long position = System.currentTimeMillis() - 3_600_000;
    private double speed;

    Session(GatewayStandIn gateway, Socket socket, int id) throws IOException {
        this.gateway = gateway;
        this.socket = socket;
        this.out = new BufferedOutputStream(socket.getOutputStream(), 1 << 16);
        this.id = id;
    }

    /** Starts the reading and the streaming threads. */
    void start() {
        GatewayStandIn.daemon(this::readLoop, "standin-session-" + id).start();
        GatewayStandIn.daemon(this::streamLoop, "standin-stream-" + id).start();
    }

    /** {@code user#id}, or {@code ?#id} before logon. */
    String label() {
        return name() + "#" + id;
    }

    /** The user name, or {@code ?} before logon. */
    String name() {
        GatewayStandIn.User u = user;
        return u == null ? "?" : u.name;
    }

    /** One line about the session for the {@code sessions} console command. */
    synchronized String describe() {
        Profile p = profile;
        return label() + " from " + socket.getRemoteSocketAddress() + " profile=" + (p == null ? "-" : p.name())
                + " live=" + live.keySet() + " playback=" + playback.keySet() + " position=" + position
                + " speed=" + speed + " domes=" + domes();
    }

    /** The cids of the domes this session holds. */
    List<String> domes() {
        return gateway.domeHolders.entrySet().stream().filter(e -> e.getValue() == this).map(Map.Entry::getKey).toList();
    }

    /**
     * Sends one message: header name/value pairs (the first being Response), then a body if not null.
     * Writes are serialized; a failed write closes the connection.
     */
    void send(byte[] body, String... headers) {
        StringBuilder head = new StringBuilder();
        for (int i = 0; i + 1 < headers.length; i += 2) {
            head.append(headers[i]).append(": ").append(headers[i + 1]).append('\n');
        }
        if (body != null) {
            head.append("Length: ").append(body.length).append('\n');
        }
        head.append('\n');
        synchronized (out) {
            try {
                out.write(head.toString().getBytes(StandardCharsets.UTF_8));
                if (body != null) {
                    out.write(body);
                }
                out.flush();
            } catch (IOException e) {
                close(false);
            }
        }
    }

    /** Closes the socket; {@code abrupt} resets the connection instead of a normal close. */
    void close(boolean abrupt) {
        closed = true;
        try {
            if (abrupt) {
                socket.setSoLinger(true, 0);
            }
            socket.close();
        } catch (IOException ignored) {
            // closed anyway
        }
    }

    private void readLoop() {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
            String command = null;
            Map<String, String> params = new LinkedHashMap<>();
            String line;
            while ((line = in.readLine()) != null) {
                if (line.isEmpty()) {
                    if (command != null) {
                        gateway.received(this, command, params);
                        handle(command, params);
                    }
                    command = null;
                    params = new LinkedHashMap<>();
                    continue;
                }
                int colon = line.indexOf(':');
                String name = (colon < 0 ? line : line.substring(0, colon)).trim();
                String value = colon < 0 ? "" : line.substring(colon + 1).trim();
                if (command != null) {
                    params.put(name, value);
                } else if (name.equals("Request")) {
                    command = value;
                } else {
                    System.out.println("[" + label() + "] ignored line: " + line);
                }
            }
        } catch (IOException e) {
            // connection reset or closed
        } catch (RuntimeException e) {
            System.out.println("[" + label() + "] error: " + e);
        } finally {
            close(false);
            endSession();
            gateway.removed(this);
        }
    }

    // ---- requests ----

    private void handle(String command, Map<String, String> p) {
        if (command.equals("user/authenticate")) {
            byte[] nonce = new byte[16];
            RANDOM.nextBytes(nonce);
            digestKey = HexFormat.of().formatHex(nonce);
            send(null, "Response", "user/authenticate", "DigestKey", digestKey, "Server", "Gateway stand-in");
            return;
        }
        if (command.equals("user/logon")) {
            logon(p.getOrDefault("user", ""), p.getOrDefault("digest", ""));
            return;
        }
        GatewayStandIn.User u = user;
        if (u == null) {
            return; // not logged on: ignored
        }
        String cid = p.getOrDefault("cid", "");
        List<String> cids = GatewayStandIn.split(cid);
        switch (command) {
            case "user/logoff" -> {
                endSession();
                user = null;
            }
            case "user/profile" -> {
                String name = p.getOrDefault("name", "");
                Profile chosen = gateway.profiles.get(name);
                if (chosen != null && u.profiles.contains(name)) {
                    profile = chosen;
                    send(chosen.toXml(gateway::state).getBytes(StandardCharsets.UTF_8), "Response", "user/profile",
                            "Reload", String.valueOf("true".equalsIgnoreCase(p.get("reload"))));
                }
            }
            case "user/password" -> {
                boolean ok = u.password.equals(p.getOrDefault("password", ""));
                if (ok) {
                    u.password = p.getOrDefault("newpassword", "");
                }
                send(null, "Response", "request/validation", "Request", "user/password",
                        "Status", ok ? "PasswordChangeOk" : "PasswordChangeError");
            }
            case "switch/toggle" -> gateway.switchOutput(cid, null);
            case "switch/pulse" -> gateway.switchOutput(cid, number(p.get("duration"), 1));
            case "video/realtime/subscribe" -> subscribe(live, cids, "OpenRealtime", u.realtimeMax, p);
            case "video/realtime/unsubscribe" -> unsubscribe(live, cids);
            case "video/realtime/properties" -> resize(live, cids, p);
            case "video/playback/properties" -> resize(playback, cids, p); // sent by the client too
            case "video/playback/subscribe" -> {
                subscribe(playback, cids, "OpenPlayback", u.playbackMax, p);
                setPlayback(p.get("starttime"), null);
                sendPlaybackFrames(true);
            }
            case "video/playback/unsubscribe" -> unsubscribe(playback, cids);
            case "video/playback/play" -> setPlayback(p.get("starttime"), 1.0);
            case "video/playback/stop" -> setPlayback(null, 0.0);
            case "video/playback/nextframe", "video/playback/previousframe" -> {
                synchronized (this) {
                    speed = 0;
                    position += command.equals("video/playback/nextframe") ? 1000 : -1000;
                }
                sendPlaybackFrames(true);
            }
            case "video/playback/forward" -> setPlayback(null, Math.abs(number(p.get("speed"), 1)));
            case "video/playback/rewind" -> setPlayback(null, -Math.abs(number(p.get("speed"), 1)));
            default -> {
                if (command.startsWith("camera/ptz/")) {
                    ptz(command.substring("camera/ptz/".length()), cid, p);
                }
            }
        }
    }

    private void logon(String name, String digest) {
        GatewayStandIn.User u = gateway.users.get(name);
        if (u == null || digestKey == null || !digest.equals(md5Hex(digestKey + u.password))) {
            send(null, "Response", "user/logon", "Status", "LogonFailed");
            return;
        }
        endSession();
        user = u;
        profile = null;
        List<String> names = u.profiles;
        StringBuilder xml = new StringBuilder("<Logon><RealtimeStreams max=\"" + u.realtimeMax
                + "\"/><PlaybackStreams max=\"" + u.playbackMax + "\"/>");
        names.forEach(n -> xml.append("<Name>").append(Profile.escape(n)).append("</Name>"));
        xml.append("</Logon>");
        send(xml.toString().getBytes(StandardCharsets.UTF_8), "Response", "user/logon", "Status", "LoggedIn");
    }

    /** Stops the session's streams and releases its domes. */
    private void endSession() {
        synchronized (this) {
            live.clear();
            playback.clear();
            speed = 0;
        }
        gateway.domeHolders.values().removeIf(holder -> holder == this);
    }

    private static String md5Hex(String text) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return HexFormat.of().formatHex(md5.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static double number(String text, double fallback) {
        try {
            return text == null ? fallback : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * Checks a capability in the current profile: the last one asked for with user/profile, or the
     * user's first profile before that or once the asked one has been taken from the user.
     */
    private boolean allows(String cid, String permission) {
        Profile p = profile;
        List<String> names = user == null ? List.of() : user.profiles;
        if (p == null || !names.contains(p.name())) {
            p = names.isEmpty() ? null : gateway.profiles.get(names.get(0));
        }
        return p != null && p.allows(cid, permission);
    }

    // ---- video ----

    private static int[] size(Map<String, String> p) {
        int width = (int) Math.max(16, Math.min(1920, number(p.get("width"), 320)));
        int height = (int) Math.max(16, Math.min(1080, number(p.get("height"), 240)));
        return new int[] {width, height};
    }

    private synchronized void subscribe(Map<String, int[]> set, List<String> cids, String permission, int max,
                                        Map<String, String> p) {
        int[] size = size(p);
        for (String cid : cids) {
            if (set.containsKey(cid) || (set.size() < max && allows(cid, permission))) {
                set.put(cid, size);
            }
        }
    }

    private synchronized void unsubscribe(Map<String, int[]> set, List<String> cids) {
        for (String cid : cids) {
            set.remove(cid);
            lastStatusSent.remove((set == live ? "live:" : "playback:") + cid);
        }
    }

    private synchronized void resize(Map<String, int[]> set, List<String> cids, Map<String, String> p) {
        int[] size = size(p);
        for (String cid : cids) {
            set.replace(cid, size);
        }
    }

    /** Moves the position to {@code startTime} if that is over 0, and sets the speed unless null. */
    private synchronized void setPlayback(String startTime, Double newSpeed) {
        long time = (long) number(startTime, 0);
        position = time > 0 ? time : position;
        speed = newSpeed == null ? speed : newSpeed;
    }

    private void streamLoop() {
        long tick = 0;
        long next = System.currentTimeMillis();
        while (!closed) {
            next = Math.max(next + TICK_MILLIS, System.currentTimeMillis());
            try {
                Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
            } catch (InterruptedException e) {
                return;
            }
            tick++;
            Map<String, int[]> cids;
            synchronized (this) {
                cids = new LinkedHashMap<>(live);
            }
            long now = System.currentTimeMillis();
            cids.forEach((cid, size) -> sendFrame(cid, size, now, true, false));
            if (tick % 2 == 0) {
                sendPlaybackFrames(false);
            }
        }
    }

    /**
     * Sends one frame per playback cid at the position; on a tick ({@code now} false) only while playing,
     * after moving the position by 500 ms times the speed.
     */
    private void sendPlaybackFrames(boolean now) {
        Map<String, int[]> cids;
        long time;
        synchronized (this) {
            if (!now) {
                if (speed == 0 || playback.isEmpty()) {
                    return;
                }
                position += Math.round(500 * speed);
            }
            cids = new LinkedHashMap<>(playback);
            time = position;
        }
        cids.forEach((cid, size) -> sendFrame(cid, size, time, false, now));
    }

    /** Sends a frame, or for a camera that is not OK its state (at most once a second unless forced). */
    private void sendFrame(String cid, int[] size, long time, boolean isLive, boolean force) {
        String state = gateway.state(cid);
        if (!"OK".equals(state)) {
            String key = (isLive ? "live:" : "playback:") + cid;
            long now = System.currentTimeMillis();
            synchronized (this) {
                Long last = lastStatusSent.get(key);
                if (!force && last != null && now - last < 1000) {
                    return;
                }
                lastStatusSent.put(key, now);
            }
            send(null, "Response", "video/stream", "Cid", cid, "Status", String.valueOf(state));
            return;
        }
        Profile.Device device = gateway.devices.get(cid);
        byte[] jpeg = render(device == null ? cid : device.name(), cid, size[0], size[1], time, isLive);
        send(jpeg, "Response", "video/stream", "Cid", cid, "Status", "OK", "Time", String.valueOf(time),
                "Width", String.valueOf(size[0]), "Height", String.valueOf(size[1]), "Resolution", "CIF");
    }

    /** Draws a frame: a dark background per camera with the name, cid, time and LIVE or PLAYBACK. */
    static byte[] render(String name, String cid, int width, int height, long time, boolean isLive) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        float hue = ((cid.hashCode() * 0x9E3779B9) >>> 8) / (float) (1 << 24); // spread similar cids apart
        g.setColor(Color.getHSBColor(hue, 0.6f, 0.25f));
        g.fillRect(0, 0, width, height);
        try {
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            int fontSize = Math.max(6, Math.min(height / 9, width / 14));
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, fontSize));
            String[] lines = {name, cid, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time)),
                    isLive ? "LIVE" : "PLAYBACK"};
            for (int i = 0; i < lines.length; i++) {
                g.setColor(i == 3 ? (isLive ? new Color(255, 90, 90) : new Color(120, 200, 255)) : Color.LIGHT_GRAY);
                g.drawString(lines[i], fontSize / 2, (int) (fontSize * (1.4 * i + 1.4)));
            }
        } catch (RuntimeException | Error e) {
            // no fonts available: the flat background still makes a valid frame
        } finally {
            g.dispose();
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", jpeg);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return jpeg.toByteArray();
    }

    // ---- PTZ ----

    private void ptz(String action, String cid, Map<String, String> p) {
        if (cid.isEmpty() && !domes().isEmpty()) {
            cid = domes().get(0); // a request without cid acts on the dome held
        }
        switch (action) {
            case "open" -> {
                if (!allows(cid, "DomeControl")) {
                    send(null, "Response", "camera/ptz/event", "Cid", cid, "Status", "DomeNotAvailable");
                    return;
                }
                Session holder = gateway.domeHolders.putIfAbsent(cid, this);
                if (holder != null && holder != this) {
                    send(null, "Response", "camera/ptz/event", "Cid", cid, "Status", "DomeReserved", "User", holder.name());
                } else {
                    sendPtzProperties(cid);
                }
            }
            case "takeover" -> {
                if (!allows(cid, "TakeDomeOwnership")) {
                    return;
                }
                Session previous = gateway.domeHolders.put(cid, this);
                if (previous != null && previous != this) {
                    previous.send(null, "Response", "camera/ptz/event", "Cid", cid, "Status", "DomeReleased", "User", name());
                }
                sendPtzProperties(cid);
            }
            case "close" -> gateway.domeHolders.remove(cid, this);
            default -> {
                if (gateway.domeHolders.get(cid) != this) {
                    return;
                }
                if (action.equals("preset")) {
                    gateway.ptz(cid).preset = p.getOrDefault("name", "");
                } else if (action.equals("program/start")) {
                    gateway.ptz(cid).program = p.getOrDefault("name", "");
                }
            }
        }
    }

    private void sendPtzProperties(String cid) {
        send(gateway.ptz(cid).toXml().getBytes(StandardCharsets.UTF_8), "Response", "camera/ptz/properties", "Cid", cid);
    }
}
