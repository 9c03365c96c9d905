package pelmefen.clients.gateway.webclient.session;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the requests sent to it as one line each, such as "camera/ptz/right cid=ptz1 speed=1".
 */
public final class RecordingSink implements RequestSink {

    public final List<String> sent = new CopyOnWriteArrayList<>();

    @Override
    public void send(Request request) {
        // "Request: camera/ptz/right\ncid: ptz1\n" becomes "camera/ptz/right cid=ptz1"; the prefix
        // is removed first so it never turns into "Request=".
        sent.add(request.toText().trim().replaceFirst("^Request: ", "").replace(": ", "=").replace('\n', ' '));
    }
}
