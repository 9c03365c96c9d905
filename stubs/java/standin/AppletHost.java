// Stand-in for the web browser that hosted the applet: a window, the applet's parameters and code
// base, and the browser's life-cycle calls. Not a browser.
package standin;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import pelmefen.clients.gateway.webclient.WebClientApplet;

/**
 * Shows {@link WebClientApplet} in a window as a browser page would: {@code init()} and
 * {@code start()} when the page opens, {@code stop()} and {@code start()} when the window is
 * iconified and restored (the page left and returned to), {@code stop()} and {@code destroy()} when
 * it closes. As in a browser, the life-cycle calls run on their own thread, not the Swing thread.
 *
 * <p>Run: {@code java standin.AppletHost GatewayPort=9000 [GatewayAddress=host] [Language=de]
 * [Debug=true]}. Without GatewayAddress the applet uses its code base host, localhost.</p>
 */
@SuppressWarnings("removal")
public final class AppletHost {

    private final ExecutorService lifecycle = Executors.newSingleThreadExecutor();
    private WebClientApplet applet;
    private JFrame frame;
    private boolean exitOnClose;

    /**
     * Opens the page: builds the window, then calls {@code init()} and {@code start()}.
     *
     * @param parameters the applet parameters
     * @return the host
     */
    public static AppletHost open(Map<String, String> parameters) throws Exception {
        AppletHost host = new AppletHost();
        SwingUtilities.invokeAndWait(() -> host.createWindow(parameters));
        host.call(host.applet::init);
        host.call(host.applet::start);
        return host;
    }

    private void createWindow(Map<String, String> parameters) {
        applet = new WebClientApplet();
        applet.setStub(new Stub(parameters));
        frame = new JFrame("Gateway web client");
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        frame.add(applet);
        frame.setSize(1024, 720);
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowIconified(WindowEvent e) {
                lifecycle.execute(applet::stop);
            }

            @Override
            public void windowDeiconified(WindowEvent e) {
                lifecycle.execute(applet::start);
            }

            @Override
            public void windowClosing(WindowEvent e) {
                lifecycle.execute(() -> {
                    closePage();
                    if (exitOnClose) {
                        System.exit(0);
                    }
                });
            }
        });
        frame.setVisible(true);
    }

    public WebClientApplet getApplet() {
        return applet;
    }

    public JFrame getFrame() {
        return frame;
    }

    /**
     * The page is left: {@code stop()}.
     */
    public void leavePage() throws Exception {
        call(applet::stop);
    }

    /**
     * The page is returned to: {@code start()}.
     */
    public void returnToPage() throws Exception {
        call(applet::start);
    }

    /**
     * The page is closed: {@code stop()}, {@code destroy()}, then the window goes.
     */
    public void close() throws Exception {
        call(this::closePage);
        lifecycle.shutdown();
    }

    private void closePage() {
        applet.stop();
        applet.destroy();
        SwingUtilities.invokeLater(frame::dispose);
    }

    private void call(Runnable call) throws Exception {
        lifecycle.submit(call).get();
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> parameters = new HashMap<>();
        for (String arg : args) {
            int equals = arg.indexOf('=');
            if (equals > 0) {
                parameters.put(arg.substring(0, equals), arg.substring(equals + 1));
            }
        }
        AppletHost host = open(parameters);
        host.exitOnClose = true;
    }

    /**
     * The applet's view of its page: parameters and code base.
     */
    private static final class Stub implements AppletStub {
        private final Map<String, String> parameters;
        private final URL codeBase;

        Stub(Map<String, String> parameters) {
            this.parameters = parameters;
            try {
                this.codeBase = new URL("http://localhost/");
            } catch (java.net.MalformedURLException e) {
                throw new IllegalStateException(e);
            }
        }

        public boolean isActive() {
            // Always true in this stub; in a browser an applet is inactive before start() and
            // after stop().
            return true;
        }

        public URL getDocumentBase() {
            return codeBase;
        }

        public URL getCodeBase() {
            return codeBase;
        }

        public String getParameter(String name) {
            return parameters.get(name);
        }

        public AppletContext getAppletContext() {
            // Null in this stub, where a browser gives its AppletContext.
            return null;
        }

        public void appletResize(int width, int height) {
        }
    }
}
