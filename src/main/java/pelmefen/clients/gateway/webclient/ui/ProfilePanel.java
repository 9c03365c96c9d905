/*
 * Builds the side panel for a client session: a site combo above a split of device trees and an
 * event log. The panel listens to the session handler and appends each device change to the log.
 * setSites fills the combo and picks a site. setProfile clears the log, then loads one site into
 * the camera, digital-input and digital-output trees. Two static accessors let other classes in
 * this package reach the camera tree and the session.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.ScrollPaneConstants;

import pelmefen.clients.gateway.webclient.model.Device;
import pelmefen.clients.gateway.webclient.model.DeviceListener;
import pelmefen.clients.gateway.webclient.model.Site;
import pelmefen.clients.gateway.webclient.session.ClientSession;
import pelmefen.clients.gateway.webclient.session.UserSession;
import pelmefen.clients.gateway.webclient.support.Skin;
import pelmefen.clients.gateway.webclient.support.Translations;

public final class ProfilePanel extends JPanel implements DeviceListener
{
    private static final Icon cameraIcon = Skin.getIcon("device_camera.png");
    private static final Icon digitalInputIcon = Skin.getIcon("device_digital_input.png");
    private static final Icon digitalOutputIcon = Skin.getIcon("device_digital_output.png");

    private static final String cameraTab = Translations.getString("ProfilePanel.Tab.Camera");
    private static final String digitalInputTab = Translations.getString("ProfilePanel.Tab.DigitalInput");
    private static final String digitalOutputTab = Translations.getString("ProfilePanel.Tab.DigitalOutput");

    private ClientSession session;

    public JComboBox siteCombo;
    private ProfileTree cameraList;
    private ProfileTree digitalInputList;
    private ItemTree digitalOutputList;

    private EventLogTable timeline;

    public ProfilePanel(ClientSession session)
    {
        this.session = session;
        // From this point on, every device change the handler reports goes to onDeviceChanged.
        this.session.getHandler().addListener(this);

        siteCombo = new ScaledComboBox(this);
        siteCombo.addActionListener(new CameraSelectListener(this));

        cameraList = new ProfileTree(this.session);
        // Only the camera tree gets a transfer handler and drag support, so camera entries are the
        // only tree items set up to be dragged out.
        cameraList.setTransferHandler(new TreeTransferHandler(this.session));
        cameraList.setDragEnabled(true);
        JScrollPane cameraPane = new JScrollPane(cameraList, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        digitalInputList = new ProfileTree(this.session);
        JScrollPane diPane = new JScrollPane(digitalInputList, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        digitalOutputList = new ItemTree(this.session);
        JScrollPane doPane = new JScrollPane(digitalOutputList, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        JTabbedPane tabs = new JTabbedPane();
        // The tabs have no title text: the icon identifies each tab, and the translated name
        // appears as its tooltip.
        tabs.addTab(null, cameraIcon, cameraPane, cameraTab);
        tabs.addTab(null, digitalInputIcon, diPane, digitalInputTab);
        tabs.addTab(null, digitalOutputIcon, doPane, digitalOutputTab);

        JPanel logPanel = new JPanel(new BorderLayout());
        timeline = new EventLogTable();
        JScrollPane pane = new JScrollPane(timeline, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        logPanel.add(pane, BorderLayout.CENTER);

        // The true argument turns on continuous layout, so both sides are redrawn while the
        // divider moves.
        JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true, tabs, logPanel);
        // The tabs get 80% of any extra height and the log gets 20%.
        splitPane.setResizeWeight(0.8);
        splitPane.setDividerSize(6);

        this.setLayout(new BorderLayout());
        this.add(siteCombo, BorderLayout.NORTH);
        this.add(splitPane, BorderLayout.CENTER);
        // getHeight() is still 0 while the panel is being built, so only the 200-pixel width is a
        // real preference.
        this.setPreferredSize(new Dimension(200, this.getHeight()));
        cameraPane.setSize(cameraPane.getPreferredSize());
    }

    public final void setSites(List sites, boolean reloadSelection)
    {
        // Every element of sites must be a String, or toArray throws ArrayStoreException.
        String[] siteNames = (String[])sites.toArray(new String[sites.size()]);
        siteCombo.setModel(new DefaultComboBoxModel(siteNames));

        UserSession user = this.session.getUser();

        String selectedSite = user.getProfileName();

        // Example: with sites [A, B], profile name B and reloadSelection true, B is selected and
        // the profile is reloaded. With profile name C, or with reloadSelection false, A at index
        // 0 is selected and nothing is reloaded.
        if (reloadSelection && (selectedSite != null) && sites.contains(selectedSite)) {
            siteCombo.setSelectedItem(selectedSite);
            user.reloadProfile();
        } else {
            // sites needs at least one entry, because setSelectedIndex(0) on an empty model throws
            // IllegalArgumentException.
            siteCombo.setSelectedIndex(0);
        }

        this.revalidate();
        this.repaint();
    }

    public final void setProfile(Site site)
    {
        // Clearing first keeps events from the previous site out of the log.
        this.refresh();
        // All three models wrap the same site and differ only in the list of names they are given.
        cameraList.setModel(new SiteTreeModel(site, new String[] { "Site", "Camera", "PtzCamera" }));
        digitalInputList.setModel(new SiteTreeModel(site, new String[] { "Site", "DigitalInput" }));
        digitalOutputList.setModel(new SiteTreeModel(site, new String[] { "Site", "DigitalOutput" }));
        timeline.invalidate();
        this.revalidate();
        this.repaint();
    }

    public final void onDeviceChanged(Device device)
    {
        // Each change is appended; only refresh clears the log.
        timeline.addEvent(device);
        timeline.invalidate();
        this.revalidate();
        this.repaint();
    }

    public final void refresh()
    {
        timeline.clearEvents();
        digitalOutputList.refreshEditor();
    }

    /**
     * Package accessors used in place of direct field access by other classes here.
     */
    static ProfileTree getCameraList(ProfilePanel panel)
    {
        return panel.cameraList;
    }

    static ClientSession getSession(ProfilePanel panel)
    {
        return panel.session;
    }
}
