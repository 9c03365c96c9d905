package pelmefen.clients.gateway.webclient.ui;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A date selector for picking a date
 */
public final class CalendarPanel extends JPanel implements MouseListener, ChangeListener {

    /** Spinner selector for the month, displays the month names of the current locale. */
    private JSpinner monthSpinner;

    /** Spinner selector for the year. */
    private JSpinner yearSpinner;

    /**
     * Spinner values are the month names; stepping past the last or first name wraps around
     * instead of stopping.
     */
    private WrappingListModel monthModel;

    /**
     * Years are limited to 1970 through 9999 in steps of 1.
     */
    private SpinnerNumberModel yearModel;

    /** The widget for selecting days. */
    private ButtonTheme calendarGrid;

    /** Used for storing the current date. */
    private Calendar calendar;

    /** Nesting counter; change events are only fired while it is zero. */
    int suppressCount = 0;

    // Month names in the current locale
    private String[] monthNames;

    /**
     * Creates a new CalendarPanel which uses the default Calendar and Locale.
     */
    public CalendarPanel()
    {
        this(Calendar.getInstance(), Locale.getDefault());
    }

    /**
     * Creates a new CalendarPanel which uses the specified Calendar and Locale.
     * @param calendar the Calendar to use.
     * @param locale the current Locale to use.
     */
    public CalendarPanel( Calendar calendar, Locale locale )
    {
        // This Calendar is passed on to the day grid below and changed in place by the spinners
        // and the grid, so a caller holding the same object sees every change.
        this.calendar = calendar;

        // DateFormatSymbols.getMonths returns 13 entries, so only the first 12 are copied and the
        // spinner never offers a thirteenth value.
        DateFormatSymbols dfs = new DateFormatSymbols(locale);
        String[] originalMonthNames = dfs.getMonths();
        monthNames = new String[12];
        for (int i = 0; i < 12; i++) {
            monthNames[i] = originalMonthNames[i];
        }

        // initialize the month model & spinner
        monthModel = new WrappingListModel(this, monthNames);
        monthSpinner = new JSpinner(monthModel);
        monthSpinner.addChangeListener(this);
        // Lock month field to avoid editing
        ((JSpinner.DefaultEditor) monthSpinner.getEditor()).getTextField().setEditable(false);

        // initialize the year model & spinner
        yearModel = new SpinnerNumberModel(calendar.get(Calendar.YEAR), 1970, 9999, 1);
        yearSpinner = new JSpinner(yearModel);
        // The editor is replaced before the text field is locked below, because the lock must
        // apply to the new editor's field, not the discarded default one.
        yearSpinner.setEditor(new JSpinner.NumberEditor(yearSpinner, " "));
        yearSpinner.addChangeListener(this);
        // Lock year field to avoid editing
        ((JSpinner.DefaultEditor) yearSpinner.getEditor()).getTextField().setEditable(false);
        // Create top panel
        JPanel topPanel = new JPanel();
        topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.X_AXIS));
        JPanel spinnerPanel = new JPanel();
        spinnerPanel.setOpaque(false);
        spinnerPanel.setLayout(new GridLayout(1, 2));
        spinnerPanel.add(monthSpinner);
        spinnerPanel.add(yearSpinner);
        // Align components
        topPanel.add(Box.createHorizontalStrut(5)); // Left
        topPanel.add(spinnerPanel);
        topPanel.add(Box.createHorizontalStrut(5)); // Right
        // The height cap of 60 keeps the vertical BoxLayout from stretching the spinner row, so
        // extra height goes to the day grid.
        topPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, 60));
        topPanel.setOpaque(false);

        // Create the main panel
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        // The grid gets the same Calendar instance, so a day click changes this panel's calendar
        // directly.
        calendarGrid = new ButtonTheme(calendar, locale);
        calendarGrid.addChangeListener(this);
        calendarGrid.addMouseListener(this);

        // Add the components
        add(topPanel);
        add(Box.createVerticalStrut(5));
        add(calendarGrid);

        setOpaque(false);

        // This brings the spinners and the grid in line with the starting date.
        prepare();
    }

    /**
     * Updates the month and year spinners and the day grid.
     */
    public final void prepare()
    {
        // Block change events while updating
        yearSpinner.removeChangeListener(this);
        // Listeners are removed so that the setValue calls below do not re-enter stateChanged,
        // which itself calls prepare.
        monthSpinner.removeChangeListener(this);
        // Update values
        monthSpinner.setValue(monthNames[calendar.get(Calendar.MONTH)]);
        yearSpinner.setValue(new Integer(calendar.get(Calendar.YEAR)));
        // Add listeners again
        monthSpinner.addChangeListener(this);
        yearSpinner.addChangeListener(this);
        // The grid redraws later on the event thread, not during this call.
        calendarGrid.refresh();
    }

    /**
     * Links the year spinner model with the month model.
     * @param link not used.
     */
    public final void linkYearModel(boolean link)
    {
        // The argument is ignored; after this call a month wrap also steps the year spinner, and
        // without it a wrap changes only the month.
        monthModel.linkedModel = yearModel;
    }

    /**
     * Performs an action.
     * @param e the <code>ChangeEvent</code> object.
     */
    public final void stateChanged(ChangeEvent e)
    {
        // did the year change?
        if (e.getSource() == yearSpinner) {
            // Adding the difference keeps the day within the month, so February 29 becomes
            // February 28 in a year that is not a leap year.
            calendar.add(Calendar.YEAR, ((Integer)yearModel.getValue()).intValue() - calendar.get(Calendar.YEAR));
            prepare();
            // suppressCount is non-zero while WrappingListModel steps the year during a month
            // wrap, so one wrap produces a single event, fired by the month change.
            if (suppressCount == 0) {
                fireStateChanged(this);
            }
        }

        // did the month change?
        if (e.getSource() == monthSpinner) {
            // Set days to 1 so we don't have problems with
            // days that is further than the month can go
            Calendar tempCalendar = (Calendar)calendar.clone();
            // The day is set to 1 before the month so the clone cannot roll over; for example, Jan
            // 31 moved to February would otherwise normalize into March.
            tempCalendar.set(Calendar.DAY_OF_MONTH, 1);
            tempCalendar.set(Calendar.MONTH, monthModel.getIndex());
            // This clamps the selected day to the target month's length, for example 31 becomes 28
            // for February 2023.
            if (tempCalendar.getActualMaximum(Calendar.DAY_OF_MONTH) < calendar.get(Calendar.DAY_OF_MONTH)) {
                // reduce date to maximum date of current month
                calendar.set(Calendar.DAY_OF_MONTH, tempCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
            // The month is set only after the day is clamped; reversing this order lets an
            // out-of-range day push the date into the next month.
            calendar.set(Calendar.MONTH, monthModel.getIndex());
            prepare();
            if (suppressCount == 0) {
                fireStateChanged(this);
            }
        }

        // The grid shares this panel's Calendar, so this assignment keeps the same object.
        if (e.getSource() == calendarGrid)
        {
	        // did the day grid change date?
	        calendar = calendarGrid.getCalendar();
	        if (suppressCount == 0) {
	            fireStateChanged(this);
	        }
        }
    }

    /**
     * Adds a listener to receive change events from this panel.
     * @param listener the new listener.
     */
    public final void addChangeListener(ChangeListener listener)
    {
        // listenerList is JComponent's EventListenerList, which stores class and listener pairs.
        listenerList.add(ChangeListener.class, listener);
    }

    /**
     * Notifies all listeners.
     * @param o the event source.
     */
    private void fireStateChanged(Object o)
    {
        ChangeEvent changeEvent = null;
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i ] == ChangeListener.class) {
                // Lazily create the event
                if (changeEvent == null) {
                    changeEvent = new ChangeEvent(o);
                }
                ((ChangeListener)listeners[i + 1]).stateChanged(changeEvent);
            }
        }
    }

    /**
     * Mouse listeners are kept in listenerList rather than registered with AWT, so they receive
     * only the presses forwarded by mousePressed below.
     */
    public final void addMouseListener(MouseListener listener)
    {
        listenerList.add(MouseListener.class, listener);
    }

    public final void removeMouseListener(MouseListener listener)
    {
        listenerList.remove(MouseListener.class, listener);
    }

    public final MouseListener[] getMouseListeners()
    {
        return listenerList.getListeners(MouseListener.class);
    }

    public final void mouseClicked(MouseEvent e)
    {
    }

    public final void mouseEntered(MouseEvent e)
    {
    }

    public final void mouseExited(MouseEvent e)
    {
    }

    /**
     * The grid forwards day-button presses here, and the event is passed on unchanged with its
     * original source.
     */
    public final void mousePressed(MouseEvent e)
    {
        MouseEvent mouseEvent = null;
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length-2; i >= 0; i -= 2) {
            if (listeners[i] == MouseListener.class) {
                // Lazily create the event
                if (mouseEvent == null) {
                    mouseEvent = e;
                }
                ((MouseListener)listeners[i + 1]).mousePressed(mouseEvent);
            }
        }
    }

    public final void mouseReleased(MouseEvent e)
    {
    }
}
