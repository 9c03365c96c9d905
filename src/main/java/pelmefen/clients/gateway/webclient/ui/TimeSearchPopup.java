/*
 * Popup for choosing a date and time to jump to in recorded playback. The calendar starts at the
 * controller's last update time, or at the current time if there is none. It is edited through a
 * calendar view, a time spinner and a "now" button, whose listeners reach back in through the
 * static accessors. When the user confirms, the chosen time is written to the controller, which
 * then plays from it. The subclass TimeSearchSelectPopup runs its own step before that.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.util.Calendar;
import java.util.Locale;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

import pelmefen.clients.gateway.webclient.model.PlaybackController;
import pelmefen.clients.gateway.webclient.support.Skin;
import pelmefen.clients.gateway.webclient.support.Translations;
import pelmefen.clients.gateway.webclient.widgets.ButtonFactory;

public class TimeSearchPopup extends OptionDialog {
	private static final String TITLE = Translations.getString("TimeSearch.Title");
	private static final String currentTimeTooltip = Translations.getString("TimeSearch.Tooltip.CurrentTime");
	private static final Color calendarBackground = Skin.getColor("CalendarBackground");

	private Calendar calendar;
	private PlaybackController playbackController;
	private CalendarPanel calendarView;
	private TimeSpinnerPanel timeInput;
	/**
	 * The locale is taken from Translations once, in the constructor, and is used both to build
	 * the calendar and the calendar view.
	 */
	private Locale locale;

	public TimeSearchPopup(final Component anchor, PlaybackController controller) {
		super(anchor);
		playbackController = controller;
		buildButtons(true, true);

		locale = Translations.getLocale();
		calendar = Calendar.getInstance(locale);
	}

	/**
	 * Re-seeds the calendar every time the content is built. The view and the spinner panel are
	 * both built from this calendar object, and onOk later reads it.
	 */
	protected final JPanel createContent() {
		long time = playbackController.getLastUpdate();
		// A last update of 0 or less counts as none, and the current time is used instead.
		calendar.setTimeInMillis(time > 0 ? time : System.currentTimeMillis());

		JPanel mainPanel = new JPanel();
		mainPanel.setBackground(calendarBackground);
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));

		calendarView = new CalendarPanel(calendar, locale);
		// The change listeners on the view and the spinners hold this popup, so they can reach
		// back through the static accessors below.
		calendarView.linkYearModel(true);
		calendarView.addChangeListener(new OwnerChangeListener(this));

		timeInput = new TimeSpinnerPanel(calendar);
		timeInput.enableUpdates(true);
		timeInput.linkSpinners(true);
		timeInput.addChangeListener(new SecondaryChangeListener(this));

		JButton currentTimeButton = ButtonFactory.createButton("time_now.png", 0);
		currentTimeButton.setToolTipText(currentTimeTooltip);
		currentTimeButton.addActionListener(new TimestampListener(this));

		final JPanel subPanel = new JPanel();
		subPanel.setBackground(calendarBackground);
		subPanel.setLayout(new BoxLayout(subPanel, BoxLayout.X_AXIS));
		subPanel.add(Box.createHorizontalGlue());
		subPanel.add(timeInput);
		subPanel.add(Box.createHorizontalStrut(5));
		subPanel.add(currentTimeButton);
		subPanel.add(Box.createHorizontalGlue());

		mainPanel.add(Box.createVerticalStrut(5));
		mainPanel.add(calendarView);
		mainPanel.add(Box.createVerticalStrut(5));
		mainPanel.add(subPanel);
		mainPanel.add(Box.createVerticalStrut(5));

		return mainPanel;
	}

	/**
	 * Shows the popup at the given screen point under the translated title and returns whatever
	 * the superclass showAt returns.
	 */
	public final int showAt(final Point location) {
		return showAt(TITLE, location);
	}

	protected void onOk() {
		// Seek happens before play so playback resumes at the chosen time rather than the old
		// position; play sends that time as its starttime, so it seeks while playing too.
		playbackController.setLastUpdate(calendar.getTimeInMillis());
		playbackController.play();
		super.onOk();
	}

	/**
	 * Package-level accessors for the listener classes, which have no other access to these
	 * private fields.
	 */
	static TimeSpinnerPanel getTimeInput(final TimeSearchPopup outer) {
		return outer.timeInput;
	}

	static CalendarPanel getCalendarView(final TimeSearchPopup outer) {
		return outer.calendarView;
	}

	/**
	 * Moves the calendar first, so that the spinner refresh and the calendar view's prepare both
	 * pick up the new time.
	 */
	static void setCalendarTime(final TimeSearchPopup outer, final long time) {
		outer.calendar.setTimeInMillis(time);
		outer.timeInput.refreshLater();
		outer.calendarView.prepare();
	}
}
