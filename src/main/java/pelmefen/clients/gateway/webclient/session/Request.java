package pelmefen.clients.gateway.webclient.session;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request to the Gateway: a command and its named parameters, sent in the order they were put.
 */
public final class Request {
    private String command;
    private Map params;

    /**
     * Constructor.
     *
     * @param command the command, such as "user/logon"
     */
    public Request(String command) {
        this.command = command;
        // LinkedHashMap keeps first-put order; replacing a value keeps the parameter in its
        // original place.
        this.params = new LinkedHashMap();
    }

    /**
     * Sets a parameter; a later value for the same name replaces the earlier one.
     *
     * @param name the parameter name
     * @param value the parameter value
     */
    public final void putParam(String name, String value) {
        this.params.put(name, value);
    }

    /**
     * Sets a numeric parameter.
     *
     * @param name the parameter name
     * @param value the parameter value
     */
    public final void putIntParam(String name, int value) {
        putParam(name, Integer.toString(value));
    }

    /**
     * Returns the request as it goes on the wire: a "Request" line, one line per parameter and an
     * empty line.
     */
    final String toText() {
        StringBuffer sb = new StringBuffer();
        // E.g. "user/profile" with name "A" gives "Request: user/profile\nname: A\n\n".
        sb.append("Request: ").append(this.command).append('\n');
        for (Iterator i = this.params.entrySet().iterator(); i.hasNext();) {
            Map.Entry param = (Map.Entry) i.next();
            // A null value is written as the text "null".
            sb.append(param.getKey()).append(": ").append(param.getValue()).append('\n');
        }
        // The empty line ends the request, as it ends a message header on the reading side.
        sb.append('\n');
        return sb.toString();
    }
}
