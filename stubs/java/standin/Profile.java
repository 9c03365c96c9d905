// Stand-in for the video-surveillance Gateway (a server that commands cameras and switches): plays the
// Gateway's side of the client's TCP protocol for runs and tests. Not the real Gateway.
package standin;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * One profile of the stand-in: a named tree of sites and devices read from a profile XML file, and
 * written back compactly (no whitespace between elements) with the devices' current states.
 *
 * @param name    the profile name (root attribute {@code name})
 * @param sites   the top-level sites, in file order
 * @param devices every device of the profile by cid
 */
record Profile(String name, List<Site> sites, Map<String, Device> devices) {

    /** A site: name, icon and its items (devices and sub-sites) in file order. */
    record Site(String name, String icon, List<Object> items) {
    }

    /**
     * A device with its one channel; {@code kind} is the element name (Camera, PtzCamera, DigitalInput
     * or DigitalOutput), {@code state} the initial state, {@code info} and {@code pulse} may be null.
     */
    record Device(String kind, String name, String cid, String state, List<String> permissions,
                  String info, String pulse) {

        boolean isCamera() {
            return kind.equals("Camera") || kind.equals("PtzCamera");
        }
    }

    /** Tells whether the profile holds the device and grants it the capability. */
    boolean allows(String cid, String permission) {
        Device device = devices.get(cid);
        return device != null && device.permissions().contains(permission);
    }

    /** Reads a profile file (whitespace between elements is dropped). */
    static Profile read(File file) throws IOException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setIgnoringComments(true);
            Element root = factory.newDocumentBuilder().parse(file).getDocumentElement();
            if (!root.getTagName().equals("Profile")) {
                throw new IllegalArgumentException("the root element must be Profile");
            }
            Map<String, Device> devices = new LinkedHashMap<>();
            List<Site> sites = new ArrayList<>();
            for (Element child : children(root)) {
                sites.add(readSite(child, devices));
            }
            return new Profile(root.getAttribute("name"), List.copyOf(sites), devices);
        } catch (ParserConfigurationException | SAXException | IllegalArgumentException e) {
            throw new IOException(file + ": " + e.getMessage(), e);
        }
    }

    private static Site readSite(Element site, Map<String, Device> devices) {
        if (!site.getTagName().equals("Site")) {
            throw new IllegalArgumentException("expected a Site, not " + site.getTagName());
        }
        List<Object> items = new ArrayList<>();
        for (Element child : children(site)) {
            if (child.getTagName().equals("Site")) {
                items.add(readSite(child, devices));
                continue;
            }
            Element channel = null;
            String info = null;
            String pulse = null;
            for (Element part : children(child)) {
                switch (part.getTagName()) {
                    case "Channel" -> channel = part;
                    case "Info" -> info = part.getTextContent().trim();
                    case "PulseDuration" -> pulse = part.getTextContent().trim();
                    default -> throw new IllegalArgumentException("unexpected element " + part.getTagName());
                }
            }
            if (!List.of("Camera", "PtzCamera", "DigitalInput", "DigitalOutput").contains(child.getTagName())
                    || channel == null || channel.getAttribute("cid").isEmpty()) {
                throw new IllegalArgumentException("bad device element " + child.getTagName());
            }
            Device device = new Device(child.getTagName(), channel.getAttribute("name"), channel.getAttribute("cid"),
                    channel.getAttribute("state"), GatewayStandIn.split(channel.getAttribute("permissions")), info, pulse);
            devices.put(device.cid(), device);
            items.add(device);
        }
        String icon = site.getAttribute("icon").isEmpty() ? "site_1.png" : site.getAttribute("icon");
        return new Site(site.getAttribute("name"), icon, List.copyOf(items));
    }

    private static List<Element> children(Element parent) {
        List<Element> list = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element e) {
                list.add(e);
            }
        }
        return list;
    }

    /** Writes the profile as compact XML, each Channel's state taken from {@code stateOf}. */
    String toXml(Function<String, String> stateOf) {
        StringBuilder xml = new StringBuilder("<Profile name=\"" + escape(name) + "\">");
        sites.forEach(site -> appendSite(xml, site, stateOf));
        return xml.append("</Profile>").toString();
    }

    private static void appendSite(StringBuilder xml, Site site, Function<String, String> stateOf) {
        xml.append("<Site name=\"").append(escape(site.name())).append("\" icon=\"").append(escape(site.icon()))
                .append("\">");
        for (Object item : site.items()) {
            if (item instanceof Site sub) {
                appendSite(xml, sub, stateOf);
            } else if (item instanceof Device d) {
                xml.append('<').append(d.kind()).append("><Channel name=\"").append(escape(d.name()))
                        .append("\" cid=\"").append(escape(d.cid()))
                        .append("\" state=\"").append(escape(stateOf.apply(d.cid())))
                        .append("\" permissions=\"").append(escape(String.join(",", d.permissions()))).append("\"/>");
                if (d.info() != null) {
                    xml.append("<Info>").append(escape(d.info())).append("</Info>");
                }
                if (d.pulse() != null) {
                    xml.append("<PulseDuration>").append(escape(d.pulse())).append("</PulseDuration>");
                }
                xml.append("</").append(d.kind()).append('>');
            }
        }
        xml.append("</Site>");
    }

    /** Escapes text for XML attribute values and element text. */
    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
