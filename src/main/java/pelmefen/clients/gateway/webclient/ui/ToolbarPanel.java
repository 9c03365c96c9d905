package pelmefen.clients.gateway.webclient.ui;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import pelmefen.clients.gateway.webclient.support.Skin;
import pelmefen.clients.gateway.webclient.widgets.ButtonFactory;
import pelmefen.clients.gateway.webclient.widgets.Slider;

/**
 * The player toolbar panel.
 */
public final class ToolbarPanel extends JPanel implements ActionListener
{
    /**
     * Background Image for this Toolbar.
     */
	private static final Image backgroundImage;
	
	/**
	 * Buttons' controls Image for this Toolbar.
	 */
	private static final Image controlsImage;

    /**
     * Play button of this Toolbar.
     */
    public AbstractButton playButton;

    /**
     * Previous Frame button for this Toolbar.
     */
    public AbstractButton previousButton;

    /**
     * Next Frame button for this Toolbar.
     */
    public AbstractButton nextButton;

    /**
     * Time Settings button of this Toolbar.
     */
    public AbstractButton timeSettingsButton;

    /**
     * Playback speed Slider for this toolbar.
     */
    public Slider speedSelector;

    /**
     * Playback rate label text for this Toolbar.
     */
    public JLabel speedDisplay;

    static {
        // The images are loaded once for the class and shared by all toolbars.
        backgroundImage = Skin.getImage("player_background.png");
        controlsImage = Skin.getImage("player_controls.png");
    }

    public ToolbarPanel()
    {
    	//Use a horizontal box layout
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        setOpaque(false);

        timeSettingsButton = ButtonFactory.createButton("player_time_settings.png", 2);
        previousButton = ButtonFactory.createButton("player_previous_frame.png", 2);
        nextButton = ButtonFactory.createButton("player_next_frame.png", 2);
        playButton = ButtonFactory.createToggleButton("player_play_forward.png", 3);
        
        // Disable the play button
        playButton.setEnabled(false);
        
        // The slider steps are the nine listed values, from -16 to 16.
        speedSelector = new Slider(2, new int[]{-16, -8, -4, -2, 0, 2, 4, 8, 16});
        speedDisplay = ButtonFactory.createLabel("player_display.png");
        // The label text is set here independently of the slider's position.
        speedDisplay.setText("1x");
        add(Box.createHorizontalGlue());
        
        JPanel panel = new ControlsImagePanel(this);
        // The horizontal gap is 0 so the struts alone set spacing, with a vertical gap of 7 pixels.
        panel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 7));
        panel.setOpaque(false);
	    // The panel takes the controls image's size, so the image must be loaded by now;
	    // Image.getWidth and getHeight return -1 while the size is unknown.
	    Dimension dimension = new Dimension(controlsImage.getWidth(this), controlsImage.getHeight(this));
	    panel.setMaximumSize(dimension);
	    panel.setPreferredSize(dimension);
	    panel.setSize(dimension);
	    // The fixed strut widths place each control inside the fixed-size panel, so changing one
	    // shifts every control after it.
	    panel.add(Box.createHorizontalStrut(43));
		panel.add(timeSettingsButton);
		panel.add(Box.createHorizontalStrut(5));
		panel.add(previousButton);
		panel.add(Box.createHorizontalStrut(4));
		panel.add(nextButton);
		panel.add(Box.createHorizontalStrut(4));
		panel.add(playButton);
		panel.add(Box.createHorizontalStrut(10));
		panel.add(speedSelector);
		panel.add(Box.createHorizontalStrut(19));
		panel.add(speedDisplay);
		add(panel);
		add(Box.createHorizontalGlue());
		updateUI();
		// Only the frame-step buttons are listened to here, and stepping a frame deselects play.
		previousButton.addActionListener(this);
		nextButton.addActionListener(this);
    }


    public final void paint(Graphics g) {
        // The background is stretched to the full width at its natural height, and it is drawn
        // before super.paint so the children paint over it.
        g.drawImage(backgroundImage, 0, 0, getWidth(), backgroundImage.getHeight(this), this);
        super.paint(g);
    }

	public final void actionPerformed(ActionEvent event) {
		Object source;
		if((source = event.getSource()) == nextButton 
				|| source == previousButton) {
			playButton.setSelected(false);
		}
		validate();
	}
	
	/**
	 * Returns the controls image of the toolbar.
	 * @return The controls image of the toolbar.
	 */
	static Image getControlsImage() {
	     return controlsImage;
	}
}
