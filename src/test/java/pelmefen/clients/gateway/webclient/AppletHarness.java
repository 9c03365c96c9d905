package pelmefen.clients.gateway.webclient;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import standin.AppletHost;
import standin.GatewayStandIn;

/**
 * Runs the applet in the host window against the Gateway stand-in and drives it as a user would.
 * Swing state is read and changed on the event dispatch thread.
 */
public final class AppletHarness implements AutoCloseable {

    public final GatewayStandIn gateway;
    public final AppletHost host;

    private AppletHarness(GatewayStandIn gateway, AppletHost host) {
        this.gateway = gateway;
        this.host = host;
    }

    /**
     * Starts the stand-in on a free port and opens the applet on it.
     *
     * @param parameters more applet parameters, as name, value pairs
     */
    public static AppletHarness open(String... parameters) throws Exception {
        // The data folder is resolved against the working directory, so tests must run from the
        // project root.
        GatewayStandIn gateway = new GatewayStandIn(new File("stubs/data"));
        Map<String, String> params = new HashMap<>();
        // Port 0 lets the system pick a free port; the port that start returns is passed to the
        // applet.
        params.put("GatewayPort", Integer.toString(gateway.start(0)));
        // Parameters come in name, value pairs, and an odd count throws
        // ArrayIndexOutOfBoundsException. A GatewayPort pair given here replaces the chosen port.
        for (int i = 0; i < parameters.length; i += 2) {
            params.put(parameters[i], parameters[i + 1]);
        }
        return new AppletHarness(gateway, AppletHost.open(params));
    }

    @Override
    public void close() throws Exception {
        // The host closes first, the reverse of the order in which open started them.
        host.close();
        gateway.stop();
    }

    public WebClientApplet applet() {
        return host.getApplet();
    }

    /**
     * Types the user name and password into the login form and presses its button.
     */
    public void logOn(String user, String password) throws Exception {
        onEdt(() -> {
            // The first plain text field takes the user name, and the first password field takes
            // the password.
            textField(false).setText(user);
            textField(true).setText(password);
            applet().getLoginPanel().loginButton.doClick();
            // A Callable must return something, so null is returned.
            return null;
        });
    }

    /**
     * Logs on and waits for the main panel and the first profile's trees.
     */
    public void logOnAndWait(String user, String password) throws Exception {
        logOn(user, password);
        // The main panel must be showing and at least one tree must have a model before the first
        // profile counts as loaded.
        waitFor("the main panel", () -> applet().getMainPanel() != null
                && applet().getMainPanel().isShowing()
                && !findAll(javax.swing.JTree.class, t -> t.getModel() != null).isEmpty());
    }

    /**
     * Returns the first field found depth first that is, or is not, a password field.
     */
    private JTextField textField(boolean password) {
        for (JTextField field : findAll(JTextField.class, f -> true)) {
            if ((field instanceof JPasswordField) == password) {
                return field;
            }
        }
        throw new AssertionError("no login field");
    }

    /**
     * Tells whether the login form shows the text.
     */
    public boolean loginShows(String text) throws Exception {
        // A missing login panel counts as not showing the text.
        return onEdt(() -> applet().getLoginPanel() != null
                && !findAll(JLabel.class, l -> l.getText() != null && l.getText().contains(text)).isEmpty());
    }

    /**
     * Finds the components of a type in the window, its overlay layer and hidden tabs included.
     */
    public <T extends Component> List<T> findAll(Class<T> type, Predicate<T> test) {
        // Starting from the layered pane reaches the overlay layer as well as the content pane.
        return findIn(host.getFrame().getLayeredPane(), type, test);
    }

    /**
     * Finds the components of a type below a root, the root included, depth first.
     */
    public static <T extends Component> List<T> findIn(Component root, Class<T> type, Predicate<T> test) {
        List<T> found = new ArrayList<>();
        collect(root, type, test, found);
        return found;
    }

    public <T extends Component> T find(Class<T> type, Predicate<T> test) throws Exception {
        // The search runs on the EDT; when nothing matches, it throws an AssertionError naming the
        // type.
        return onEdt(() -> {
            List<T> found = findAll(type, test);
            if (found.isEmpty()) {
                throw new AssertionError("no " + type.getSimpleName());
            }
            return found.get(0);
        });
    }

    /**
     * Finds the button with the tooltip.
     */
    public AbstractButton button(String tooltip) throws Exception {
        // This throws when no button has the tooltip, so the lookup itself acts as an assertion.
        return find(AbstractButton.class, b -> tooltip.equals(b.getToolTipText()));
    }

    private static <T extends Component> void collect(Component c, Class<T> type, Predicate<T> test, List<T> found) {
        // The root itself is tested, and hidden or invisible components are not skipped.
        if (type.isInstance(c) && test.test(type.cast(c))) {
            found.add(type.cast(c));
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                collect(child, type, test, found);
            }
        }
    }

    /**
     * Finds the path to the first node of the tree with the name, depth first, or null.
     */
    public static TreePath pathTo(JTree tree, String name) {
        return pathTo(tree.getModel(), new TreePath(tree.getModel().getRoot()), name);
    }

    private static TreePath pathTo(TreeModel model, TreePath path, String name) {
        Object node = path.getLastPathComponent();
        // Nodes are matched by toString, and the first match in depth-first order wins.
        if (node.toString().equals(name)) {
            return path;
        }
        // isLeaf is checked first, so children are never counted for a leaf.
        for (int i = 0; !model.isLeaf(node) && i < model.getChildCount(node); i++) {
            TreePath found = pathTo(model, path.pathByAddingChild(model.getChild(node, i)), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Runs the call on the event dispatch thread and returns its result.
     */
    public static <T> T onEdt(Callable<T> call) throws Exception {
        // On the EDT the call runs directly, since invokeAndWait throws an Error when called from
        // there.
        if (SwingUtilities.isEventDispatchThread()) {
            return call.call();
        }
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        // Exceptions from the call are carried back and rethrown on the calling thread; an Error
        // reaches the caller wrapped in InvocationTargetException.
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(call.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    /**
     * Waits up to ten seconds for the condition, checked on the event dispatch thread.
     */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // 10000 ms is ten seconds; polled every 50 ms, that makes about 200 checks.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            try {
                // Only Boolean.TRUE ends the wait; null or false keeps polling.
                if (Boolean.TRUE.equals(onEdt(condition))) {
                    return;
                }
            } catch (RuntimeException e) {
                // Not there yet.
            }
            Thread.sleep(50);
        }
        // fail throws, so a timeout ends the test here.
        fail("timed out waiting for " + what);
    }
}
