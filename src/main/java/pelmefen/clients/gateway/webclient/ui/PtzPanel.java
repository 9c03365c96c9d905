/*
 * Adds pan-tilt-zoom control of a camera to the stream panel, through a shared PtzController that
 * it listens to. The activation toggle and the controller callbacks drive the state. onReset
 * builds the control overlay and hooks the mouse handlers. onProgress shows a countdown and tears
 * everything down at zero. onEvent swaps in status messages. resetState closes the channel and
 * undoes the setup. While controls are active, paintFrame draws guides over the video. Static
 * accessors let the package's listener classes reach the private state.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.Ellipse2D;
import java.text.MessageFormat;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JToggleButton;
import javax.swing.OverlayLayout;
import javax.swing.event.ChangeListener;

import pelmefen.clients.gateway.webclient.model.ControllerListener;
import pelmefen.clients.gateway.webclient.model.DeviceEntry;
import pelmefen.clients.gateway.webclient.model.PtzCamera;
import pelmefen.clients.gateway.webclient.model.PtzController;
import pelmefen.clients.gateway.webclient.model.VideoFrame;
import pelmefen.clients.gateway.webclient.support.Skin;
import pelmefen.clients.gateway.webclient.support.Translations;
import pelmefen.clients.gateway.webclient.widgets.ButtonFactory;
import pelmefen.clients.gateway.webclient.widgets.Slider;

public final class PtzPanel extends StreamPanel implements ControllerListener {
    /**
     * The reserved and control-lost texts are MessageFormat patterns, filled with the User
     * property of the event as argument 0.
     */
    private static final String controlLostText = Translations
            .getString("PtzStatus.ControlLost");
    private static final String reservedText = Translations
            .getString("PtzStatus.Reserved");
    private static final String takeControlText = Translations
            .getString("PtzStatus.TakeControl");
    private static final String notAvailableText = Translations
            .getString("PtzStatus.NotAvailable");
    private static final String openFailedText = Translations
            .getString("PtzStatus.OpenFailed");
    private static final String forceCloseFailedText = Translations
            .getString("PtzStatus.ForceCloseFailed");
    private static final String zoomInText = Translations
            .getString("PtzControl.ZoomIn");
    private static final String zoomOutText = Translations
            .getString("PtzControl.ZoomOut");
    private static final String irisOpenText = Translations
            .getString("PtzControl.IrisOpen");
    private static final String irisCloseText = Translations
            .getString("PtzControl.IrisClose");
    private static final String focusFarText = Translations
            .getString("PtzControl.FocusFar");
    private static final String focusNearText = Translations
            .getString("PtzControl.FocusNear");

    private static final Cursor defaultCursor;
    private static final Cursor handCursor;
    private static final Cursor crosshairCursor;

    private static final CursorEntry[] directionCursors;

    static {
        defaultCursor = Cursor.getDefaultCursor();
        handCursor = new Cursor(Cursor.HAND_CURSOR);
        crosshairCursor = new Cursor(Cursor.CROSSHAIR_CURSOR);
        // The order goes counterclockwise from east in 45-degree steps. directionAt uses the
        // sector number as the index, so this order must match its sectors.
        directionCursors = new CursorEntry[] {
                new CursorEntry(new Cursor(Cursor.E_RESIZE_CURSOR), "right"),
                new CursorEntry(new Cursor(Cursor.NE_RESIZE_CURSOR), "upright"),
                new CursorEntry(new Cursor(Cursor.N_RESIZE_CURSOR), "up"),
                new CursorEntry(new Cursor(Cursor.NW_RESIZE_CURSOR), "upleft"),
                new CursorEntry(new Cursor(Cursor.W_RESIZE_CURSOR), "left"),
                new CursorEntry(new Cursor(Cursor.SW_RESIZE_CURSOR), "downleft"),
                new CursorEntry(new Cursor(Cursor.S_RESIZE_CURSOR), "down"),
                new CursorEntry(new Cursor(Cursor.SE_RESIZE_CURSOR),
                        "downright"),
        };
    }

    private static final Color mainBorderColor = Skin
            .getColor("MainBorder");
    private static final Color progressColor = topPanelBackground;
    /**
     * This dashed stroke, 2 pixels wide, outlines the area-zoom region. The dotted 1-pixel stroke
     * below draws the move circles and rays.
     */
    private static final Stroke dashedStroke = new BasicStroke(2.0f,
            BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1.0f,
            new float[] { 4.0f }, 0.0f);
    private static final Stroke dottedStroke = new BasicStroke(1.0f,
            BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1.0f,
            new float[] { 1.0f, 4.0f }, 0.0f);

    private JToggleButton activationToggle;
    private AbstractButton moveButton;
    private AbstractButton areaZoomButton;
    private AbstractButton centerButton;
    private AbstractButton unzoomButton;
    private AbstractButton programsButton;
    private JLabel countdownLabel;
    private JPanel controlPanel;
    private PtzProgramsPopup programPanel;
    private PtzController channel;
    /**
     * True from the end of an onReset build until the next resetState. onReset rebuilds only while
     * it is false, and paintFrame draws overlays only while it is true.
     */
    private boolean active;
    private MouseMotionAdapter mouseMotionHandler;
    private MouseAdapter mouseHandler;

    /**
     * Set from outside through setZoomArea. It is drawn only while area zoom is the selected mode.
     */
    private ZoomArea zoomArea;

    /**
     * Both circles are rebuilt by layoutVideo from the video panel size. They are read by
     * paintFrame and through the static getters.
     */
    private Ellipse2D.Double innerCircle;
    private Ellipse2D.Double outerCircle;

    public PtzPanel(DeviceEntry device, PtzController channel) {
        super(device);

        // A null channel is rejected at once, because listener registration and every later
        // control call go through it.
        if (channel == null)
            throw new IllegalArgumentException("Argument channel cannot be null");

        this.channel = channel;
        // Registering makes this panel receive the controller's callbacks.
        this.channel.addListener(this);
        // The controller is shared per camera and keeps notifying panels closed before, so a panel
        // never activated needs a label for the countdown too.
        countdownLabel = new JLabel();

        controlPanel = new JPanel();
        controlPanel.setBackground(mainBorderColor);
        controlPanel.setBorder(BorderFactory.createRaisedBevelBorder());
        activationToggle = toolbar.createToggleButton(0,
                "ptz_activation.png", "Activate PTZ control");
        activationToggle.addActionListener(new PanelToggleListener(this));
        // The handlers are created once, so that resetState can remove the very instances onReset
        // attached.
        mouseMotionHandler = new DragCursorListener(this);
        mouseHandler = new PtzMouseHandler(this);
    }

    /**
     * Each activation of the stream starts with PTZ control switched off and the channel closed.
     */
    public final void onActivate() {
        super.onActivate();

        resetState();
    }

    /**
     * Each known message type replaces the control panel content with a message; other types are
     * ignored. Only DomeReserved can offer a takeover, and only when the camera allows taking dome
     * ownership.
     */
    public final void onEvent(String type, Properties params) {
        String value;
        if ("DomeReserved".equals(type)) {
            value = params.getProperty("User");

            value = MessageFormat.format(reservedText, value);

            boolean canTakeOwnership = false;
            if (channel.getCamera().canTakeDomeOwnership()) {
                // A char plus a String joins as text, so the result is the reserved text, a space,
                // then the take-control text.
                value += ' ' + takeControlText;
                canTakeOwnership = true;
            }

            showMessage(value, canTakeOwnership);
        } else if ("DomeReleased".equals(type)) {
            value = params.getProperty("User");

            value = MessageFormat.format(controlLostText, value);
            showMessage(value, false);
        } else if ("DomeNotAvailable".equals(type)) {
            showMessage(notAvailableText, false);
        } else if ("DomeOpenFailed".equals(type)) {
            showMessage(openFailedText, false);
        } else if ("DomeCloseFailed".equals(type)) {
            showMessage(forceCloseFailedText, false);
        }
    }

    public final void onReset() {
        // Builds the controls only when the user has selected the toggle and they are not already
        // built, so a repeated call while active does nothing.
        if (activationToggle.isSelected() && !active) {
            // A fresh label replaces the one from the constructor, so countdown text set before
            // this point is dropped.
            countdownLabel = new JLabel();
            countdownLabel.setAlignmentX(JLabel.LEFT_ALIGNMENT);
            countdownLabel.setAlignmentY(JLabel.TOP_ALIGNMENT);
            countdownLabel.setForeground(normalTextColor);

            PtzCamera camera = channel.getCamera();
            // Center, area zoom and move share one group, so at most one cursor mode is selected
            // at a time.
            ButtonGroup cursorModeGroup = new ButtonGroup();

            // Panel for slider controls
            JPanel sliderPanel;
            sliderPanel = new JPanel();
            sliderPanel.setOpaque(false);
            sliderPanel.setLayout(new BoxLayout(sliderPanel, BoxLayout.X_AXIS));
            // Each slider appears only if the camera reports that capability, and each gets its
            // own listener.
            if (camera.hasZoom()) {
                PtzSliderListener zoomListener = new PtzSliderListener(this);
                JPanel slider = createZoomControl("ptz_zoom_in.png",
                        "ptz_zoom_out.png", zoomInText, zoomOutText,
                        zoomListener);
                sliderPanel.add(slider);
                sliderPanel.add(Box.createHorizontalStrut(3));
            }
            if (camera.hasIris()) {
                ModeChangeListener irisListener = new ModeChangeListener(this);
                JPanel slider = createZoomControl("ptz_iris_open.png",
                        "ptz_iris_close.png", irisOpenText, irisCloseText,
                        irisListener);
                sliderPanel.add(slider);
                sliderPanel.add(Box.createHorizontalStrut(3));
            }
            if (camera.hasFocus()) {
                ZoomSliderListener focusListener = new ZoomSliderListener(this);
                JPanel slider = createZoomControl("ptz_focus_far.png",
                        "ptz_focus_near.png", focusFarText, focusNearText,
                        focusListener);
                sliderPanel.add(slider);
            }

            // Panel for mode buttons
            JPanel modePanel;
            modePanel = new JPanel();
            modePanel.setOpaque(false);
            modePanel
                    .setLayout(new BoxLayout(modePanel, BoxLayout.X_AXIS));
            programsButton = createButton("ptz_programs.png",
                    "Programs and presets");
            programsButton.addActionListener(new PopupShowListener(this));
            modePanel.add(programsButton);
            // A strut as wide as the programs button separates it from the mode toggles.
            modePanel.add(Box
                    .createHorizontalStrut(programsButton.getPreferredSize().width));
            if (camera.hasUnzoom()) {
                unzoomButton = createButton("ptz_unzoom.png", "Unzoom");
                unzoomButton.addActionListener(new PtzHomeListener(this));
                modePanel.add(unzoomButton);
                modePanel.add(Box.createHorizontalStrut(3));
            }
            if (camera.hasCenter()) {
                centerButton = createToggleButton("ptz_center.png", "Center");
                cursorModeGroup.add(centerButton);
                centerButton.addActionListener(new CursorModeListener(this));
                modePanel.add(centerButton);
                modePanel.add(Box.createHorizontalStrut(3));
            }
            if (camera.hasAreaZoom()) {
                areaZoomButton = createToggleButton("ptz_area_zoom.png",
                        "Area Zoom");
                cursorModeGroup.add(areaZoomButton);
                areaZoomButton
                        .addActionListener(new CursorToggleListener(this));
                modePanel.add(areaZoomButton);
                modePanel.add(Box.createHorizontalStrut(3));
            }
            // Move is added for every camera, so at least one cursor mode always exists once the
            // panel is active.
            moveButton = createToggleButton("ptz_move.png", "Move");
            cursorModeGroup.add(moveButton);
            moveButton.addActionListener(new RepaintOnSelectListener(this));
            modePanel.add(moveButton);

            // Panel for combining both button panels
            JPanel centerPanel;
            centerPanel = new JPanel();
            centerPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
            centerPanel.setAlignmentY(JPanel.TOP_ALIGNMENT);
            centerPanel.setOpaque(false);
            centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS));
            centerPanel.add(Box.createVerticalStrut(3));
            centerPanel.add(modePanel);
            centerPanel.add(Box.createVerticalStrut(3));
            centerPanel.add(sliderPanel);
            centerPanel.add(Box.createVerticalStrut(3));

            controlPanel.removeAll();
            // The overlay stacks the countdown label over the button panels. Both are aligned
            // top-left, so the number shows in the corner.
            controlPanel.setLayout(new OverlayLayout(controlPanel));
            controlPanel.add(countdownLabel);
            controlPanel.add(centerPanel);
            // Listeners are added only on this path and removed in resetState. The active flag
            // keeps a second onReset from adding them twice.
            videoPanel.addMouseMotionListener(mouseMotionHandler);
            videoPanel.addMouseListener(mouseHandler);
            active = true;
            revalidate();
            repaint();
        }
    }

    /**
     * At zero, control ends and the idle panel is restored. From 1 to 15 the number is shown;
     * larger values blank the label. For example, 12 shows "12" and 20 shows nothing.
     */
    public final void onProgress(int progress) {
        if (progress == 0) {
            resetState();
            revalidate();
            repaint();
        } else {
            String progressText;
            if (progress <= 15) {
                progressText = Integer.toString(progress);
            } else {
                progressText = "";
            }

            countdownLabel.setText(progressText);
        }
    }

    public final void onDeactivate() {
        super.onDeactivate();

        resetState();
    }

    /**
     * Draws a cross 10 pixels wide at the video centre. Then it draws the area-zoom outline if
     * that mode is selected and an area exists, or else the move guides if move is selected.
     */
    protected final void paintFrame(Graphics g, VideoFrame frame) {
        super.paintFrame(g, frame);

        if (!active)
            return;

        int w = videoPanel.getWidth(), h = videoPanel.getHeight();
        int x = w / 2, y = h / 2;

        Graphics2D g2 = (Graphics2D) g;
        g2.setPaint(Color.black);
        g2.drawLine(x - 5, y, x + 5, y);
        g2.drawLine(x, y - 5, x, y + 5);
        if (isAreaZoomSelected() && zoomArea != null) {
            g2.setStroke(dashedStroke);
            g2.setPaint(Color.red);
            g2.draw(zoomArea.getShape());
        } else if (isMoveSelected()) {
            g2.setStroke(dottedStroke);
            g2.setPaint(Color.white);
            g2.draw(innerCircle);
            g2.draw(outerCircle);

            // eight direction rays, offset by half a sector
            double u = -Math.PI / 8;
            // Using the larger side as the ray length lets every ray reach past the panel edge.
            int size = Math.max(w, h);

            // Rays at -22.5, 22.5, 67.5 degrees and so on lie on the borders between the sectors
            // that directionAt picks, so the drawn wedges match the cursor shown.
            for (int i = 0; i < 8; i++) {
                double dx = Math.cos(u + i * Math.PI / 4);
                double dy = Math.sin(u + i * Math.PI / 4);
                int x2 = x + (int) (size * dx);
                // The sine is negated because screen y grows downward, so positive angles point
                // up.
                int y2 = y + (int) (-size * dy);
                g2.drawLine(x, y, x2, y2);
            }
        }
    }

    /**
     * The circles come from the smaller side: the inner radius is one fifth of it and the outer
     * radius two fifths. For a 640 by 480 panel, the centre is (320, 240), the inner radius 96 and
     * the outer radius 192.
     */
    protected final void layoutVideo() {
        super.layoutVideo();

        int w = videoPanel.getWidth(), h = videoPanel.getHeight();
        int x = w / 2, y = h / 2;

        int size = Math.min(w, h);

        int r = size / 5;
        innerCircle = new Ellipse2D.Double(x - r, y - r, r << 1, r << 1);

        r = size * 2 / 5;
        outerCircle = new Ellipse2D.Double(x - r, y - r, r << 1, r << 1);
    }

    private boolean isAreaZoomSelected() {
        if (areaZoomButton != null) {
            if (areaZoomButton.isSelected())
                return true;
        }

        return false;
    }

    private boolean isMoveSelected() {
        if (moveButton != null) {
            if (moveButton.isSelected())
                return true;
        }

        return false;
    }

    /**
     * Runs on activation, on deactivation and when the countdown reaches zero, even when the
     * controls were never built. It removes the overlay and the handlers and closes any open
     * program popup.
     */
    private void resetState() {
        channel.close();
        active = false;

        videoPanel.setCursor(defaultCursor);
        videoPanel.removeMouseMotionListener(mouseMotionHandler);
        videoPanel.removeMouseListener(mouseHandler);
        remove(controlPanel);

        if (programPanel != null)
            programPanel.hidePopup();

        // With the toggle cleared, onReset builds nothing until the user selects it again.
        activationToggle.setSelected(false);
    }

    /**
     * Replaces the control panel content with the message, shown in error colour as HTML, above a
     * button row. With forceOption there are OK and Cancel buttons; otherwise only OK.
     */
    private void showMessage(String message, boolean forceOption) {
        JLabel msgLabel = new JLabel("<html>" + message + "</html>");
        msgLabel.setForeground(errorTextColor);
        msgLabel.setOpaque(false);
        msgLabel.setHorizontalAlignment(JLabel.LEFT);
        msgLabel.setHorizontalTextPosition(JLabel.LEFT);

        JPanel panel = new JPanel(new FlowLayout());
        panel.setOpaque(false);

        ReflowListener reflow = new ReflowListener(this);
        JButton okButton = ButtonFactory.createButton("menu_ok.png", 0);
        // When ownership can be taken, OK triggers TakeoverListener and Cancel only reflows;
        // otherwise the single OK button just reflows.
        if (forceOption) {
            okButton.addActionListener(new TakeoverListener(this));
            panel.add(okButton);

            JButton cancelButton = ButtonFactory.createButton(
                    "menu_cancel.png", 0);
            cancelButton.addActionListener(reflow);
            panel.add(cancelButton);
        } else {
            okButton.addActionListener(reflow);
            panel.add(okButton);
        }

        controlPanel.removeAll();
        controlPanel.setLayout(new BorderLayout());
        controlPanel.add(msgLabel, BorderLayout.CENTER);
        controlPanel.add(panel, BorderLayout.SOUTH);
        revalidate();
        repaint();
    }

    static AbstractButton createButton(String iconName,
            String tooltip) {
        AbstractButton button = ButtonFactory.createButton(iconName, 2);
        button.setToolTipText(tooltip);

        return button;
    }

    static AbstractButton createToggleButton(String iconName,
            String tooltip) {
        AbstractButton b;
        b = ButtonFactory.createToggleButton(iconName, 2);
        b.setToolTipText(tooltip);

        return b;
    }

    private static JPanel createZoomControl(String incIconName,
            String decIconName, String incTooltip, String decTooltip,
            ChangeListener listener) {
        JPanel zoomButtonPanel = new JPanel(new BorderLayout());
        zoomButtonPanel.setOpaque(false);
        zoomButtonPanel.setLayout(new BoxLayout(zoomButtonPanel, BoxLayout.X_AXIS));

        JLabel inLabel = ButtonFactory.createLabel(incIconName);
        inLabel.setToolTipText(incTooltip);
        JLabel outLabel = ButtonFactory.createLabel(decIconName);
        outLabel.setToolTipText(decTooltip);
        // The slider positions are -1, 0 and 1. PtzSliderListener turns these into zoom out, stop
        // and zoom in.
        Slider zoomSlider = new Slider(1,
                new int[] { -1, 0 , 1 });
        zoomSlider.addChangeListener(listener);

        // The decrease icon goes left and the increase icon right of the slider.
        zoomButtonPanel.add(outLabel);
        zoomButtonPanel.add(zoomSlider);
        zoomButtonPanel.add(inLabel);

        return zoomButtonPanel;
    }

    // root panel elements accessors
    static JToggleButton getActivationToggle(PtzPanel panel) {
        return panel.activationToggle;
    }

    /**
     * Shows an indeterminate progress bar in place of the controls. It does not revalidate or
     * repaint the panel itself.
     */
    static void showLoading(PtzPanel panel) {
        JProgressBar bar = new JProgressBar();
        bar.setIndeterminate(true);
        bar.setBorderPainted(false);
        bar.setOpaque(false);
        bar.setForeground(progressColor);

        panel.controlPanel.removeAll();
        panel.controlPanel.setLayout(new BorderLayout());
        panel.controlPanel.add(bar, BorderLayout.CENTER);
    }

    static JPanel getControlPanel(PtzPanel panel) {
        return panel.controlPanel;
    }

    static PtzController getChannel(PtzPanel panel) {
        return panel.channel;
    }

    static void resetPanel(PtzPanel panel) {
        panel.resetState();
    }

    // inside picture stuff
    static boolean isMoveSelectedOf(PtzPanel panel) {
        return panel.isMoveSelected();
    }

    // maps the angle around the video centre to one of eight direction sectors
    static CursorEntry directionAt(PtzPanel panel, int x, int y) {
        int w = panel.videoPanel.getWidth(), h = panel.videoPanel.getHeight();

        // The offsets are from the panel centre in screen coordinates, where y grows downward.
        double mx = x - w / 2;
        double my = y - h / 2;
        double angle = Math.atan2(my, mx);
        // The angle is negated to count counterclockwise, and pi/8 is added to centre each sector
        // on its axis. For a point 100 right and 100 above the centre, the angle is -pi/4 and u is
        // 3pi/8. That gives index 1, "upright"; straight up gives 5pi/8, index 2, "up".
        double u = -angle + Math.PI / 8;
        // Points below the centre give positive angles. Adding 2 pi keeps u within pi/8 up to just
        // under 2pi plus pi/8.
        if (angle > 0) {
            u += 2 * Math.PI;
        }

        int index = (int) (u * 4 / Math.PI);
        // Index 8 comes only from points less than pi/8 below the east axis, which belong to the
        // east sector at index 0.
        if (index == 8) {
            index = 0;
        }

        return directionCursors[index];
    }

    static boolean isAreaZoomSelectedOf(PtzPanel panel) {
        return panel.isAreaZoomSelected();
    }

    static ZoomArea getZoomArea(PtzPanel panel) {
        return panel.zoomArea;
    }

    static boolean isCenterSelected(PtzPanel panel) {
        if (panel.centerButton != null) {
            if (panel.centerButton.isSelected())
                return true;
        }

        return false;
    }

    // misc
    static Point toVideoPoint(PtzPanel panel, int x, int y) {
        // Scales panel coordinates to frame pixels, multiplying before dividing to keep integer
        // precision. For a frame 1280 wide shown 640 wide, x 100 becomes 200.
        x = x * panel.frame.getWidth() / panel.videoPanel.getWidth();
        y = y * panel.frame.getHeight() / panel.videoPanel.getHeight();

        return new Point(x, y);
    }


    // setters
    static ZoomArea setZoomArea(PtzPanel panel, ZoomArea area) {
        return panel.zoomArea = area;
    }

    // getters
    static Ellipse2D.Double getInnerCircle(PtzPanel panel) {
        return panel.innerCircle;
    }

    static Ellipse2D.Double getOuterCircle(PtzPanel panel) {
        return panel.outerCircle;
    }

    static AbstractButton getProgramsButton(PtzPanel panel) {
        return panel.programsButton;
    }

    static PtzProgramsPopup setProgramPanel(PtzPanel panel, PtzProgramsPopup programPanel) {
        return panel.programPanel = programPanel;
    }

    static PtzProgramsPopup getProgramPanel(PtzPanel panel) {
        return panel.programPanel;
    }

    // constants
    static Cursor getHandCursor() {
        return handCursor;
    }

    static Cursor getCrosshairCursor() {
        return crosshairCursor;
    }
}
