package pelmefen.clients.gateway.webclient.session;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import pelmefen.clients.gateway.webclient.messages.Message;
import pelmefen.clients.gateway.webclient.messages.MessageDispatcher;
import pelmefen.clients.gateway.webclient.support.Utils;

/**
 * One TCP connection to the Gateway. A reader thread frames the incoming messages and dispatches
 * them to the client session built on connect.
 */
public final class Connection implements Runnable {
    private Socket socket;
    private ClientSession session;
    /**
     * Guarded by this object's monitor: disconnect and isClosed are both synchronized.
     */
    private boolean closed;

    /**
     * Opens the socket and starts reading from it.
     *
     * @param host the Gateway host; <code>null</code> means the local host
     * @param port the Gateway port
     * @param user the user name
     * @param password the password
     * @return the new client session
     * @throws IOException if the Gateway cannot be reached
     */
    public final ClientSession connect(String host, int port, String user, String password)
            throws IOException {
        // A null host connects to the local host.
        this.socket = new Socket(host, port);
        this.session = new ClientSession(this.socket.getOutputStream(),
                this.socket.getLocalAddress().getHostAddress() + ":" + this.socket.getLocalPort(),
                user, password);

        Thread reader = new Thread(this, "Gateway reader");
        // A daemon thread, so an open connection does not keep the JVM running.
        reader.setDaemon(true);
        // Started only after this.session is assigned, because run reads it.
        reader.start();

        return this.session;
    }

    /**
     * Reads messages until the connection closes, then tells the session.
     */
    public final void run() {
        try {
            InputStream in = new BufferedInputStream(this.socket.getInputStream());
            Message message;
            while ((message = readMessage(in)) != null) {
                MessageDispatcher.dispatch(message, this.session);
            }
        } catch (IOException e) {
            // Closing the socket makes a blocked read fail; after disconnect that failure is
            // expected and not logged.
            if (!isClosed()) {
                Utils.logError("Gateway connection lost", e);
            }
        } catch (RuntimeException e) {
            // A runtime exception from reading or dispatch marks the session as client-ended, so
            // connectionClosed reports no second failure.
            UserSession.endSessionWithError(this.session, "Error in Gateway data", e);
        }

        // The socket is closed before the session hears of it, whichever way the loop ended.
        disconnect();
        this.session.connectionClosed();
    }

    /**
     * Closes the socket; later calls do nothing.
     */
    public final synchronized void disconnect() {
        // The socket is null when connect never got as far as opening it.
        if (!this.closed && this.socket != null) {
            this.closed = true;
            try {
                this.socket.close();
            } catch (IOException e) {
                // Already closed.
            }
        }
    }

    private synchronized boolean isClosed() {
        return this.closed;
    }

    /**
     * Reads one message: header lines "Name: value" up to an empty line, then "Length" bytes of
     * body when a Length header is present.
     *
     * @return the message, or <code>null</code> at the end of the stream
     */
    static Message readMessage(InputStream in) throws IOException {
        Map fields = new HashMap();
        String line;
        // Lines without a colon, or starting with one, are skipped; a repeated name keeps the last
        // value.
        while ((line = readLine(in)) != null && line.length() > 0) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                fields.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
            }
        }
        // The stream ended before the blank line, so a partial header is dropped.
        if (line == null) {
            return null;
        }

        byte[] body = null;
        String length = (String) fields.get("Length");
        if (length != null) {
            body = new byte[Utils.toInt(length, 0)];
            // readFully throws EOFException if the stream ends before the whole body arrives.
            new DataInputStream(in).readFully(body);
        }

        return new Message(fields, body);
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1 && b != '\n') {
            // CR is dropped so both CRLF and LF end a line; a CR inside a line is dropped too.
            if (b != '\r') {
                line.write(b);
            }
        }
        // A last line without a newline is still returned; null only when nothing at all was read.
        if (b == -1 && line.size() == 0) {
            return null;
        }
        return new String(line.toByteArray(), StandardCharsets.UTF_8);
    }
}
