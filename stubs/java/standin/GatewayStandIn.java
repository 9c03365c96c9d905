// Stand-in for the video-surveillance Gateway (a server that commands cameras and switches): plays the
// Gateway's side of the client's TCP protocol for runs and tests. Not the real Gateway.
package standin;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the Gateway server: accepts client connections on a TCP port, answers the client's
 * requests (logon, profiles, outputs, live and playback video, PTZ) from the sample data in a data
 * directory, and offers console commands that make the "server side" act (device state changes,
 * forced log-offs, dropped connections).
 *
 * <p>Run it with {@code java standin.GatewayStandIn [port] [dataDir]}, or use it in-process from
 * tests: {@link #GatewayStandIn(File)}, {@link #start(int)}, {@link #execute(String)},
 * {@link #awaitRequest(String, long)} and {@link #stop()}.
 */
public class GatewayStandIn {

    /** The port used when none is given. */
    public static final int DEFAULT_PORT = 9000;

    private static final String HELP = """
            state <cid> <state>                 set a device state and push recorder/event
            logoff <user>                       send user/event ForceLogOff to the user's sessions
            passwordchanged <user> [password]   (set a new password and) send PasswordHasChanged
            profiles <user> <name1,name2,...>   set the user's profiles and send ProfileHasChanged
            drop <user>                         close the user's sockets abruptly
            sessions                            list connected sessions
            help                                this text
            quit                                stop the stand-in (console only)""";

    /** A user account; the password and profile names can change while running. */
    static final class User {
        final String name;
        final int realtimeMax;
        final int playbackMax;
        volatile String password;
        volatile List<String> profiles;

        User(String name, String password, int realtimeMax, int playbackMax, List<String> profiles) {
            this.name = name;
            this.password = password;
            this.realtimeMax = realtimeMax;
            this.playbackMax = playbackMax;
            this.profiles = profiles;
        }
    }

    /** PTZ properties of one dome; {@code program} and {@code preset} are the current ones. */
    static final class Ptz {
        String actions = "Zoom,Iris,Focus";
        int timeout = 20;
        List<String> programs = List.of();
        List<String> presets = List.of();
        volatile String program = "";
        volatile String preset = "";

        /** The body of a camera/ptz/properties message. */
        String toXml() {
            StringBuilder xml = new StringBuilder("<PtzControl actions=\"" + Profile.escape(actions)
                    + "\" timeout=\"" + timeout + "\"><Programs current=\"" + Profile.escape(program) + "\">");
            programs.forEach(p -> xml.append("<Program>").append(Profile.escape(p)).append("</Program>"));
            xml.append("</Programs><Presets current=\"").append(Profile.escape(preset)).append("\">");
            presets.forEach(p -> xml.append("<Preset>").append(Profile.escape(p)).append("</Preset>"));
            return xml.append("</Presets></PtzControl>").toString();
        }
    }

    private record Request(String command, Map<String, String> params) {
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Profile> profiles = new LinkedHashMap<>();
    /** Every device of every profile by cid (the first one seen). */
    final Map<String, Profile.Device> devices = new LinkedHashMap<>();
    /** Dome cid to the session holding it. */
    final Map<String, Session> domeHolders = new ConcurrentHashMap<>();
    final List<Session> sessions = new CopyOnWriteArrayList<>();
    private final Map<String, String> states = new ConcurrentHashMap<>();
    private final Map<String, Ptz> ptz = new ConcurrentHashMap<>();
    /** Requests received and not yet returned by awaitRequest; guarded by itself. */
    private final List<Request> requests = new ArrayList<>();
    private final AtomicInteger nextSessionId = new AtomicInteger(1);
    private ScheduledExecutorService timer;
    private ServerSocket server;
    private Thread acceptor;
    private volatile boolean stopped;

    /**
     * Loads the data: {@code gateway.properties} (users and PTZ properties) and every {@code *.xml}
     * profile file of the directory.
     *
     * @throws UncheckedIOException if the data cannot be read
     */
    public GatewayStandIn(File dataDir) {
        try {
            File[] xmlFiles = dataDir.listFiles((dir, name) -> name.endsWith(".xml"));
            if (xmlFiles == null) {
                throw new IOException("no data directory " + dataDir);
            }
            Arrays.sort(xmlFiles);
            for (File file : xmlFiles) {
                Profile profile = Profile.read(file);
                profiles.put(profile.name(), profile);
                profile.devices().values().forEach(d -> {
                    devices.putIfAbsent(d.cid(), d);
                    states.putIfAbsent(d.cid(), d.state());
                });
            }
            Properties props = new Properties();
            try (InputStream in = new FileInputStream(new File(dataDir, "gateway.properties"))) {
                props.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
            loadUsersAndDomes(props);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void loadUsersAndDomes(Properties props) throws IOException {
        TreeSet<String> userNames = new TreeSet<>();
        TreeSet<String> domeCids = new TreeSet<>();
        for (String key : props.stringPropertyNames()) {
            String[] parts = key.split("\\.");
            if (parts.length == 3 && parts[0].equals("user")) {
                userNames.add(parts[1]);
            } else if (parts.length == 3 && parts[0].equals("ptz")) {
                domeCids.add(parts[1]);
            }
        }
        for (String name : userNames) {
            String prefix = "user." + name + ".";
            List<String> names = split(props.getProperty(prefix + "profiles", ""));
            if (!profiles.keySet().containsAll(names)) {
                throw new IOException("user " + name + ": unknown profile in " + names);
            }
            users.put(name, new User(name, props.getProperty(prefix + "password", "").trim(),
                    Integer.parseInt(props.getProperty(prefix + "realtime", "4").trim()),
                    Integer.parseInt(props.getProperty(prefix + "playback", "1").trim()), names));
        }
        for (String cid : domeCids) {
            String prefix = "ptz." + cid + ".";
            Ptz dome = ptz(cid);
            dome.actions = props.getProperty(prefix + "actions", dome.actions).trim();
            dome.timeout = Integer.parseInt(props.getProperty(prefix + "timeout", "20").trim());
            dome.programs = split(props.getProperty(prefix + "programs", ""));
            dome.presets = split(props.getProperty(prefix + "presets", ""));
            dome.program = props.getProperty(prefix + "program", dome.programs.isEmpty() ? "" : dome.programs.get(0)).trim();
            dome.preset = props.getProperty(prefix + "preset", dome.presets.isEmpty() ? "" : dome.presets.get(0)).trim();
        }
    }

    /** Splits a comma-separated list, dropping blanks. */
    static List<String> split(String list) {
        return Arrays.stream(list.split(",")).map(String::trim).filter(s -> !s.isEmpty()).toList();
    }

    /**
     * Binds to {@code port} on all local addresses (0 = any free port) and starts accepting clients.
     *
     * @return the bound port
     * @throws UncheckedIOException if the port cannot be bound
     */
    public synchronized int start(int port) {
        try {
            server = new ServerSocket();
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress(port));
        } catch (IOException e) {
            throw new UncheckedIOException("cannot listen on port " + port, e);
        }
        timer = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "standin-timer"));
        acceptor = daemon(this::acceptLoop, "standin-accept");
        acceptor.start();
        return server.getLocalPort();
    }

    private void acceptLoop() {
        while (!stopped) {
            try {
                Socket socket = server.accept();
                if (stopped) { // came in while stopping
                    socket.close();
                    return;
                }
                Session session = new Session(this, socket, nextSessionId.getAndIncrement());
                sessions.add(session);
                System.out.println("[" + session.label() + "] connected from " + socket.getRemoteSocketAddress());
                session.start();
            } catch (IOException e) {
                if (!stopped) {
                    System.out.println("accept failed: " + e);
                }
            }
        }
    }

    static Thread daemon(Runnable body, String name) {
        Thread thread = new Thread(body, name);
        thread.setDaemon(true);
        return thread;
    }

    /** Closes the server socket and every client socket, and stops all threads. */
    public synchronized void stop() {
        stopped = true;
        try {
            if (server != null) {
                server.close();
                acceptor.join(2000);
            }
        } catch (IOException ignored) {
            // closing anyway
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        sessions.forEach(s -> s.close(false)); // their threads end when their sockets close
        if (timer != null) {
            timer.shutdownNow();
        }
    }

    /** Called by a session when its connection has ended. */
    void removed(Session session) {
        sessions.remove(session);
        domeHolders.values().removeIf(holder -> holder == session);
        System.out.println("[" + session.label() + "] disconnected");
    }

    /** Prints a request line (passwords masked) and records it for {@link #awaitRequest}. */
    void received(Session session, String command, Map<String, String> params) {
        StringBuilder line = new StringBuilder("[" + session.label() + "] " + command);
        params.forEach((name, value) -> line.append(' ').append(name).append('=')
                .append(name.contains("password") ? "***" : value));
        System.out.println(line);
        synchronized (requests) {
            requests.add(new Request(command, Map.copyOf(params)));
            requests.notifyAll();
        }
    }

    /**
     * Waits for a request with the given command, received since the last {@link #clearRequests()} and
     * not returned by an earlier call.
     *
     * @return the request's params (name to value), or null on timeout or interrupt
     */
    public Map<String, String> awaitRequest(String command, long timeoutMillis) {
        long deadline = System.currentTimeMillis() + timeoutMillis;
        synchronized (requests) {
            while (true) {
                for (Iterator<Request> it = requests.iterator(); it.hasNext(); ) {
                    Request request = it.next();
                    if (request.command().equals(command)) {
                        it.remove();
                        return request.params();
                    }
                }
                long left = deadline - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                try {
                    requests.wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return null;
                }
            }
        }
    }

    /** Forgets every request received so far. */
    public void clearRequests() {
        synchronized (requests) {
            requests.clear();
        }
    }

    /** The current state of a device, or null for an unknown cid. */
    String state(String cid) {
        return states.get(cid);
    }

    /** Sets a device state and pushes recorder/event to every logged-on session. */
    void setState(String cid, String state) {
        states.put(cid, state);
        for (Session session : sessions) {
            if (session.user != null) {
                session.send(null, "Response", "recorder/event", "Cid", cid, "Status", state);
            }
        }
    }

    /** Flips an open (On/Off) output, or sets it On and after {@code pulseSeconds} Off again. */
    synchronized void switchOutput(String cid, Double pulseSeconds) {
        String state = states.get(cid);
        Profile.Device device = devices.get(cid);
        if (device == null || !device.kind().equals("DigitalOutput") || !List.of("On", "Off").contains(state)) {
            return; // not an output, or a closed one
        }
        if (pulseSeconds == null) {
            setState(cid, state.equals("On") ? "Off" : "On");
        } else {
            setState(cid, "On");
            timer.schedule(() -> setState(cid, "Off"), Math.max(0, Math.round(pulseSeconds * 1000)), TimeUnit.MILLISECONDS);
        }
    }

    /** The PTZ properties of a dome (defaults when the data has none). */
    Ptz ptz(String cid) {
        return ptz.computeIfAbsent(cid, c -> new Ptz());
    }

    /** Runs one console command (see {@code help}) and returns what it prints. */
    public String execute(String commandLine) {
        String[] words = commandLine.trim().split("\\s+", 3);
        String command = words[0];
        String rest = words.length > 2 ? words[2].trim() : null;
        switch (command) {
            case "", "help":
                return HELP;
            case "quit":
                return "quit works on the console only";
            case "sessions":
                return sessions.isEmpty() ? "no sessions"
                        : String.join("\n", sessions.stream().map(Session::describe).toList());
            case "state":
                return rest == null ? "usage: state <cid> <state>" : commandState(words[1], rest);
            case "logoff", "passwordchanged", "profiles", "drop":
                break;
            default:
                return "unknown command " + command + "; try help";
        }
        User user = words.length > 1 ? users.get(words[1]) : null;
        if (user == null) {
            return "usage: " + command + " <user> ...; users: " + String.join(", ", users.keySet());
        }
        List<Session> targets = sessions.stream().filter(s -> s.user == user).toList();
        switch (command) {
            case "logoff" -> targets.forEach(s -> s.send(null, "Response", "user/event", "Status", "ForceLogOff"));
            case "passwordchanged" -> {
                if (rest != null) {
                    user.password = rest;
                }
                targets.forEach(s -> s.send(null, "Response", "user/event", "Status", "PasswordHasChanged"));
            }
            case "profiles" -> {
                List<String> names = split(rest == null ? "" : rest);
                if (!profiles.keySet().containsAll(names)) {
                    return "unknown profile in " + names + "; profiles: " + String.join(", ", profiles.keySet());
                }
                user.profiles = names;
                StringBuilder xml = new StringBuilder("<Profiles>");
                names.forEach(n -> xml.append("<Name>").append(Profile.escape(n)).append("</Name>"));
                byte[] body = xml.append("</Profiles>").toString().getBytes(StandardCharsets.UTF_8);
                targets.forEach(s -> s.send(body, "Response", "user/event", "Status", "ProfileHasChanged"));
            }
            default -> targets.forEach(s -> s.close(true));
        }
        return command + ": " + targets.size() + " session(s) of " + user.name;
    }

    private String commandState(String cid, String wanted) {
        Profile.Device device = devices.get(cid);
        if (device == null) {
            return "no device " + cid + "; devices: " + String.join(", ", devices.keySet());
        }
        List<String> allowed = device.isCamera() ? List.of("OK", "NoSignal", "Disconnected", "NotConfigured")
                : List.of("On", "Off", "Unknown", "Disconnected");
        for (String state : allowed) {
            if (state.equalsIgnoreCase(wanted)) {
                setState(cid, state);
                return cid + " is " + state;
            }
        }
        return "states of " + cid + ": " + String.join(", ", allowed);
    }

    /**
     * Starts the stand-in: {@code [port] [dataDir]} (defaults 9000 and stubs/data), then reads console
     * commands from stdin until EOF or {@code quit}.
     */
    public static void main(String[] args) throws IOException {
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        GatewayStandIn standIn = new GatewayStandIn(new File(args.length > 1 ? args[1] : "stubs/data"));
        System.out.println("Gateway stand-in listening on port " + standIn.start(port));
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = console.readLine()) != null && !line.trim().equals("quit")) {
            if (!line.isBlank()) {
                System.out.println(standIn.execute(line));
            }
        }
        standIn.stop();
    }
}
