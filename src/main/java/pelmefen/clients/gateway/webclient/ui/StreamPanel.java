package pelmefen.clients.gateway.webclient.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;

import pelmefen.clients.gateway.webclient.model.DeviceEntry;
import pelmefen.clients.gateway.webclient.model.FrameListener;
import pelmefen.clients.gateway.webclient.model.VideoFrame;
import pelmefen.clients.gateway.webclient.support.RateCounter;
import pelmefen.clients.gateway.webclient.support.Skin;
import pelmefen.clients.gateway.webclient.support.Translations;
import pelmefen.clients.gateway.webclient.support.Utils;

/**
 * Camera view panel including a title bar, the video area and display statistics.
 */
public class StreamPanel extends JPanel implements FrameListener {
    
    /**
	 * Panel background color.
	 */
	private static Color panelBackground = Skin.getColor("StreamPanelBackground");

    /**
     * Top area background color.
     */
    protected static final Color topPanelBackground = Skin.getColor("StreamTopPanelBackground");
    
    /**
	 * Normal text color.
	 */
	protected static final Color normalTextColor = Skin.getColor("StreamPanelTextNormal");
    
    /**
	 * Error text color.
	 */
	protected static final Color errorTextColor = Skin.getColor("StreamPanelTextError");
    
    /**
	 * Hex color string for normal color.
	 */
	private static final String normalColorTag = Utils.toHexColor(normalTextColor);
    
    /**
	 * Hex color string for error color.
	 */
	private static final String errorColorTag = Utils.toHexColor(errorTextColor);
	
	/**
	 * Font used for the panel texts.
	 */
	private static final Font textFont = Skin.getFont("StreamPanelText");
	
	/**
	 * The decimal format.
	 */
	private static final DecimalFormat fpsFormat = new DecimalFormat("#0.00");
	
	/**
	 * Format used in creationDate information.
	 */
	private static final DateFormat dateFormat = DateFormat.getDateTimeInstance(
        DateFormat.SHORT, DateFormat.MEDIUM
    );
	
	/**
	 * Title string format.
	 */
	private static final String titleFormat
		= new StringBuffer()
		.append("<html>")
		.append("<font color=")
		.append(normalColorTag)
		.append(">")
		.append("{0}")
		.append("</font>")
		.append("</html>")
		.toString();
	
	/**
	 * Date label format.
	 */
	private static final String dateLabelFormat
		= new StringBuffer()
			.append("<html>")
			.append("<font color=")
			.append(normalColorTag)
			.append(">")
			.append("{0}")
			.append("</font>")
			.append("</html>")
			.toString();

    /**
	 * Status label format.
	 */
	private static final String statusFormat
		= new StringBuffer()
			.append("<html>")
			.append("<font color=")
			.append(errorColorTag)
			.append(">")
			.append("{0}")
			.append("</font>")
			.append("</html>")
			.toString();
	
	/**
	 * Recording on icon.
	 */
	private static final Icon recordingOnIcon = Skin.getIcon("device_recording_on.png");
	
	/**
	 * Recording off icon.
	 */
	private static final Icon recordingOffIcon = Skin.getIcon("device_recording_off.png");

	/**
	 * The synchronization lock.
	 */
	private Object lock = new Object();
	
	/**
	 * The update sequence number.
	 */
	private int updateCount;
	
	/**
	 * Device which this view is refreshed from.
	 */
	private DeviceEntry stream = null;
    
    /**
	 * FPS monitor for this view.
	 */
	private RateCounter monitor;
    
    /**
	 * The streaming status code.
	 */
	private String statusCode;
    
    /**
	 * Camera info label at top of panel.
	 */
	private JLabel titleLabel;
    
    /**
	 * Frame creation time label.
	 */
	private JLabel dateLabel;
	
    /**
	 * Streaming status label.
	 */
	private JLabel statusLabel;
    
    /**
	 * Debug statistics label.
	 */
	private JLabel statsLabel;
	
	/**
	 * The top panel containing title label and the button panel.
	 */
	private JPanel headerPanel;
	
	/**
	 * Media content panel without a layout manager; it positions the video panel.
	 */
	private JPanel contentPanel;
	
	/**
	 * Video panel, positioned by the content panel.
	 */
	protected JPanel videoPanel;
	
	/**
	 * Width to height ratio of the video, or 0 when unknown.
	 */
	protected float aspectRatio;

    /**
     * The current image frame.
     */
    protected VideoFrame frame = null;

    /**
	 * The button panel of the header.
	 */
	public StreamButtonPanel toolbar;

	/**
	 * Creates new StreamPanel for given device.
	 * 
	 * @param stream The monitored media stream.
	 */
	public StreamPanel(DeviceEntry stream) {
        super();
        
        // store monitor model
        this.monitor = new RateCounter(this);
        // The rate counter is registered when the panel is built; refreshStats unregisters it.
        monitor.register();

        // set device
        this.stream = stream;
		// register as viewer
		if (this.stream != null) {
		    // A null stream is allowed here, but the title line below dereferences the stream
		    // anyway, so in practice it must not be null.
		    this.stream.addListener(this);
		}

		// set layout
		this.setLayout(new BorderLayout());
		this.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		this.setBackground(panelBackground);

		// Double buffering avoids flicker while frames are painted in quick succession.
		this.setDoubleBuffered(true);

		this.setMinimumSize(new Dimension(20, 20));

		// create top panel
		this.titleLabel = new JLabel(MessageFormat.format(titleFormat, this.stream.getDevice().getId()));
		this.headerPanel = new JPanel();
		this.headerPanel.setBorder(BorderFactory.createRaisedBevelBorder());
		this.headerPanel.setBackground(topPanelBackground);
		this.headerPanel.setLayout(new BoxLayout(this.headerPanel, BoxLayout.X_AXIS));
		this.headerPanel.add(this.titleLabel);
		this.headerPanel.add(Box.createHorizontalGlue());
		this.headerPanel.add(this.toolbar = new StreamButtonPanel());
		this.toolbar.showMaximizeButton();
		this.toolbar.closeButton.addActionListener(new ResetListener(this));

		// create content panel
		this.contentPanel = new JPanel();
		this.contentPanel.addComponentListener(new ContentResizeListener(this));
        // With a null layout the video panel keeps only the bounds that layoutVideo sets;
        // ContentResizeListener reruns that on each resize.
        this.contentPanel.setLayout(null);
		this.contentPanel.setOpaque(false);

		// create video panel (positioned by the content panel)
		this.videoPanel = new OverlayPanel(this, new BorderLayout());
		this.videoPanel.setOpaque(false);

		// create boxes
		this.dateLabel = new JLabel();
		this.dateLabel.setOpaque(true);
        this.dateLabel.setBackground(panelBackground);
		this.statusLabel = new JLabel();

		final JPanel topBox = new JPanel(new BorderLayout());
		topBox.setOpaque(false);
        
		final JPanel textBox = new JPanel();
		textBox.setOpaque(false);
		textBox.setLayout(new BoxLayout(textBox, BoxLayout.Y_AXIS));
		textBox.add(this.dateLabel);
		textBox.add(this.statusLabel);
		topBox.add(textBox, BorderLayout.WEST);

		this.videoPanel.add(topBox, BorderLayout.NORTH);

		if (Utils.isDebug()) {
	        this.statsLabel = new JLabel();
            this.statsLabel.setOpaque(true);
	        this.statsLabel.setForeground(normalTextColor);
            this.statsLabel.setBackground(panelBackground);
	        final JPanel statsBox = new JPanel(new BorderLayout());
	        statsBox.setOpaque(false);
	        statsBox.add(this.statsLabel, BorderLayout.WEST);
			this.videoPanel.add(statsBox, BorderLayout.SOUTH);
		}

		this.contentPanel.add(this.videoPanel);

		this.add(this.headerPanel, BorderLayout.NORTH);
        this.add(this.contentPanel, BorderLayout.CENTER);
	}
    
    /**
     * {@inheritDoc}
     */
    public void refresh() {
        refreshStats();
    }

    /**
     * Called when the view is shown again.
     */
    public void onActivate() {
    }

    /**
     * Called when the view is hidden or closed.
     */
    public void onDeactivate() {
    }

    /**
	 * Updates the rate monitor.
	 */
	public void refreshStats() {
        // This unregisters the monitor without registering it again, so a later refresh leaves it
        // unregistered.
        monitor.unregister();
	}

    /**
     * @return The video stream.
     */
    public final DeviceEntry getStream() {
        return this.stream;
    }

    /**
     * {@inheritDoc}
     */
    public final void onFrame(VideoFrame frame) {
        // repaint frame asynchronously
        SwingUtilities.invokeLater(new CameraRefresher(this, frame));
    }
    
    /**
     * Paints the frame
     * 
     * @param graphics The graphics context.
     * @param frame The frame to paint.
     */
    protected void paintFrame(Graphics graphics, VideoFrame frame) {
        Image image;
        // A frame with no image paints nothing and keeps the previous content.
        if ((image = frame.getImage()) != null) {
            graphics.drawImage(
                image,
                0, 0, this.videoPanel.getWidth(), this.videoPanel.getHeight(),
                null
            );
        }
    }
    
    /**
     * Updates the bounds of the video panel.
     */
    protected void layoutVideo() {
        // set correct aspectRatio if aspect ratio maintained
        if (this.aspectRatio > 0) {
            // Fits the video inside the content box while keeping its ratio. With a 400x400 box
            // and ratio 1.333, the width first becomes 533, which is wider than 400, so it drops
            // to 400 and the height becomes 300.
            int contentWidth = this.contentPanel.getWidth();
            int contentHeight = this.contentPanel.getHeight();
            // try up/down scaling
            int width = (int) (contentHeight * this.aspectRatio);
            int height = (int) (contentWidth / this.aspectRatio);
            if (width > contentWidth) {
                // scale down
                width = contentWidth;
                height = (int) (contentWidth / this.aspectRatio);
            }
            if (height > contentHeight) {
                // scale further down
                height = contentHeight;
                width = (int) (contentHeight * this.aspectRatio);
            }
            this.videoPanel.setBounds(
                Math.max((contentWidth - width) / 2, 0), 0,
                width, height
            );
        }
        else {
            // With no known ratio the video stretches to fill the whole content area.
            this.videoPanel.setSize(this.contentPanel.getSize());
        }

        this.revalidate();
        this.repaint();
    }

    /**
     * @return The text font.
     */
    static Font getTextFont() {
        return textFont;
    }

    /**
     * @param panel The view panel.
     * @return The update count.
     */
    static int getUpdateCount(StreamPanel panel) {
        return panel.updateCount;
    }

    /**
     * @param panel The view panel.
     * @param updateCount The updateCount.
     * @return The update count.
     */
    static int setUpdateCount(StreamPanel panel, int updateCount) {
        return panel.updateCount = updateCount;
    }

    /**
     * @param panel The view panel.
     * @return The synchronization lock.
     */
    static Object getLock(StreamPanel panel) {
        return panel.lock;
    }
    
    /**
     * @param panel The view panel.
     */
    static void updateText(StreamPanel panel) {
        String timeText;
        boolean hasData;
        // The date and debug statistics are shown only for a frame that carries data.
        if ((hasData = (panel.frame != null && panel.frame.getSize() > 0))) {
            timeText = dateFormat.format(new Date(panel.frame.getTimestamp()));
        }
        else {
            timeText = "";
        }
        panel.dateLabel.setText(MessageFormat.format(dateLabelFormat, timeText));
        String resultText;
        // A null status or "OK" shows nothing. Any other code is looked up under the translation
        // key "StreamingStatus.<code>".
        if (panel.statusCode != null && !panel.statusCode.equals("OK")) {
            resultText = Translations.getString(
                new StringBuffer()
                .append("StreamingStatus.")
                .append(panel.statusCode)
                .toString()
            );
        }
        else {
            resultText = "";
        }
        panel.statusLabel.setText(MessageFormat.format(statusFormat, resultText));
        panel.titleLabel.setIcon(
            (panel.monitor.lastCount > 0)
            ? recordingOnIcon
            : recordingOffIcon
        );
        if (Utils.isDebug() && hasData) {
            // This needs a non-null image whenever the frame has data, or getWidth throws.
            Image image = panel.frame.getImage();
                int width = image.getWidth(null);
                int height = image.getHeight(null);
                String text
                    = MessageFormat.format(
                        "{0} fps {1} Mbit/s ({2}x{3}) - {4}",
                        new Object[] {
                            new Integer(panel.monitor.lastCount),
                            fpsFormat.format(
                                panel.monitor.lastTotal / (8 * 32 * 512.0d)
                            ),
                            new Integer(width),
                            new Integer(height),
                            panel.frame.getFormat()
                        }
                    );
                panel.statsLabel.setText(text);
        }
    }

    /**
     * @param panel The view panel.
     * @param statusCode The display code.
     * @return The display code.
     */
    static String setStatusCode(StreamPanel panel, String statusCode) {
        return panel.statusCode = statusCode;
    }

    /**
     * @param panel The view panel.
     * @return The frame's device.
     */
    static DeviceEntry getStream(StreamPanel panel) {
        return panel.stream;
    }

    /**
     * @param panel The view panel.
     */
    static void updateAspectRatio(StreamPanel panel) {
        Image image;
        // The frame must not be null here; a null image leaves the ratio unchanged.
        if ((image = panel.frame.getImage()) != null) {
            int width = image.getWidth(null);
            int height = image.getHeight(null);
            if (panel.frame.isDcif()) {
                // In DCIF mode the height is doubled before the ratio is taken, so 704x288 gives
                // 704/576, about 1.22.
                height = height << 1;
            }
            panel.aspectRatio = (float) width / height;
        }
    }

    /**
     * @param panel The view panel.
     * @return The monitor.
     */
    static RateCounter getMonitor(StreamPanel panel) {
        return panel.monitor;
    }

}
