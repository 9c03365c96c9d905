package pelmefen.clients.gateway.webclient.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import pelmefen.clients.gateway.webclient.support.Skin;

/**
 * A calendar widget which displays a calendar in a button-themed grid.
 */
public final class ButtonTheme extends JPanel implements ActionListener, MouseListener {
    // Predefined colors for the calendar grid
    private static final Color currentDayBackground = Skin.getColor("CalendarCurrentDayButtonBackground");
    /**
     * The colors and fonts are read from Skin once, at class initialization.
     */
    private static final Color normalDayBackground = Skin.getColor("CalendarNormalDayButtonBackground");
    private static final Color labelColor = Skin.getColor("CalendarLabelColor");
    private static final Color panelBackground = Skin.getColor("CalendarBackground");
    private static final Color weekLabelBackground = Skin.getColor("CalendarWeekLabelBackground");
    private static final Color dayButtonBackground = Skin.getColor("CalendarDayButtonBackground");
    private static final Color currentDayBorder = Skin.getColor("CalendarCurrentDayBorder");

    // Predefined fonts for the calendar grid
    private static final Font normalFont = Skin.getFont("CalendarNormalText");
    private static final Font highlightedFont = Skin.getFont("CalendarHighlightedText");

    // A copy of the currently selected date and the current date
    private Calendar calendar, today;

    // The locale that stores the current time visual settings
    private Locale locale = null;

    // The panel which contains all date buttons shown in a grid
    private JPanel dayGrid;

    // Labels for the week numbers (1 to 53)
    private JButton[] weekNumberLabels;

    // Labels for 2 letter weekday names (Mon to Sun in en_US)
    private JButton[] weekdayLabels;

    // The buttons where the dates are set by
    private JButton[] dayButtons;

    // A timer used to update today's date in the grid panel
    private Timer clockTimer;

    // Short weekday names of the current locale, filled in updateWeekdayLabels
    private String[] shortWeekdays;

    // The first weekday
    private int firstDayOfWeek = Calendar.SUNDAY;

    // The length of the weekday names
    private int weekdayNameLength = 2;

    // Whether to show the week numbers
    private boolean showWeekNumbers = true;

    /**
     * Creates a new ButtonTheme with the specified Calendar and uses the specified Locale.
     * @param calendar The Calendar to be used with the ButtonTheme.
     * @param locale The Locale to be used with the ButtonTheme.
     */
    public ButtonTheme( Calendar calendar, Locale locale )
    {
        // This is the caller's Calendar and is not copied, so day clicks change it directly.
        this.calendar = calendar;
        this.locale = locale;
        // The clone keeps the calendar's time zone and week settings, then only its time is moved
        // to now.
        today = (Calendar)calendar.clone();
        today.setTimeInMillis(System.currentTimeMillis());
        setOpaque(false);
        // Get out which day of week we should start on
        firstDayOfWeek = calendar.getFirstDayOfWeek();
        // Create the grid panel
        dayGrid = new JPanel();
        dayGrid.setOpaque(false);
        // There are 7 rows: a weekday header plus 6 week rows, enough for a 31-day month starting
        // in the last column (6 + 31 = 37 of 42 cells).
        GridLayout grid = new GridLayout();
        grid.setHgap(1);
        grid.setVgap(1);
        if (showWeekNumbers)
        {
            // Set the columns
            grid.setColumns(8);
            // The eighth column holds the week numbers.
            grid.setRows(7);
        }
        else
        {
            // Set the columns
            grid.setColumns(7);
            grid.setRows(7);
        }
        dayGrid.setLayout(grid);
        // Set the sizes of the arrays
        weekdayLabels = new JButton[7];
        weekNumberLabels = new JButton[6];
        // Day buttons are indexed row * 7 + column, for 6 x 7 = 42 cells.
        dayButtons = new JButton[42];
        // Create a blank panel for the empty space above the week numbers
        if (showWeekNumbers)
        {
            // The empty corner cell keeps the weekday header aligned above the day columns.
            JPanel emptyPanel = new JPanel();
            emptyPanel.setOpaque(false);
            dayGrid.add(emptyPanel);
        }
        // Create all the weekday buttons
        for (int i = 0; i < 7; i++)
        {
            // The initial text is replaced by updateWeekdayLabels.
            weekdayLabels[i] = new ThemedButton(this, i + "");
            dayGrid.add(weekdayLabels[i]);
        }
        // Add the week buttons and day buttons
        for (int row = 0; row < 6; row++)
        {
            // Create the week button if it will be showing
            if (showWeekNumbers)
            {
                weekNumberLabels[row] = new ThemedButton(this, "");
                // GridLayout fills row by row, so adding the week label before its row's days puts
                // it in the first column.
                dayGrid.add(weekNumberLabels[row]);
            }
            // Create the day button
            for (int col = 0; col < 7; col++)
            {
            	// For example, row 2 and column 3 give index 17.
            	dayButtons[row * 7 + col] = new JButton();
                dayButtons[row * 7 + col].addActionListener(this);
                dayGrid.add(dayButtons[row * 7 + col]);
            }
        }
        // Reset the buttons
        resetButtons();
        // Add it to the layout with horizontal margins
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        add(Box.createHorizontalStrut(5)); // Left
        add(dayGrid);
        add(Box.createHorizontalStrut(5)); // Right
        // Update the weekday labels
        updateWeekdayLabels();
        // Update the buttons
        updateDays();
        // Create the clockTimer used for todays date
        clockTimer = new Timer(0, this);
        clockTimer.setDelay(1000);
        clockTimer.start();
    }

    /**
     * Resets all day buttons.
     */
    private void resetButtons()
    {
        // Reset weekday buttons
        for (int column = 0; column < 7; column++)
        {
            JButton weekdayBtn = weekdayLabels[column];
            // Reset
            weekdayBtn.setFocusable(false);
            weekdayBtn.setFocusPainted(false);
            weekdayBtn.setMargin(new Insets(0, 0, 0, 0));
            weekdayBtn.setBorder(BorderFactory.createEmptyBorder());
            weekdayBtn.setFont(highlightedFont);
            weekdayBtn.setBackground(labelColor);
        }
        for (int row = 0; row < 6; row++)
        {
            // Reset the week button
            if (showWeekNumbers)
            {
                JButton weekBtn = weekNumberLabels[row];
                // Reset
                weekBtn.setFocusable(false);
                weekBtn.setFocusPainted(false);
                weekBtn.setMargin(new Insets(0, 0, 0, 0));
                weekBtn.setBorder(BorderFactory.createEmptyBorder());
                weekBtn.setFont(highlightedFont);
                weekBtn.setText("");
                weekBtn.setBackground(weekLabelBackground);
            }
            // Reset the other day numbers
            for (int column = 0; column < 7; column++)
            {
                JButton dayBtn = dayButtons[row * 7 + column];
                // Reset
                dayBtn.removeMouseListener(this);
                // Cells stay disabled unless updateDays fills them with a day of the current
                // month.
                dayBtn.setEnabled(false);
                dayBtn.setMargin(new Insets(0, 0, 0, 0));
                dayBtn.setBorder(BorderFactory.createEmptyBorder());
                dayBtn.setFocusPainted(false);
                dayBtn.setContentAreaFilled(true);
                dayBtn.setText("");
                dayBtn.setActionCommand(null);
                dayBtn.setBackground(dayButtonBackground);
            }
        }
    }

    /**
     * Updates the grid with the current date
     */
    public final void refresh()
    {
        // The rebuild runs later on the event thread through LayoutTask.
        SwingUtilities.invokeLater(new LayoutTask(this));
    }

    /**
     * Gets the currently selected Calendar.
     */
    public final Calendar getCalendar()
    {
        // This returns the shared instance, not a copy.
        return calendar;
    }

    /**
     * Updates the weekday buttons with the weekday names of the current locale.
     */
    private void updateWeekdayLabels()
    {
        // Create format symbols
        shortWeekdays = new DateFormatSymbols(locale).getShortWeekdays();
        // Shift the first weekday and update the button names
        for (int i = 0; i < 7; i++)
        {
            // getShortWeekdays is indexed 1 to 7, starting at SUNDAY = 1; with a MONDAY (2) start,
            // i = 0 gives 2 and i = 6 gives (2 + 6 - 1) % 7 + 1 = 1, which is Sunday.
            int position = (firstDayOfWeek + i - 1) % 7 + 1;
            // Names are cut to weekdayNameLength characters, and shorter names are kept whole.
            String weekdayName = shortWeekdays[position].substring(0, Math.min(weekdayNameLength, shortWeekdays[position].length()));
            weekdayLabels[i].setText(weekdayName);
        }
    }

    /**
     * Updates the day buttons for the current month.
     */
    private void updateDays()
    {
        // Get amount of days in month
        int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Get the first day of the month
        Calendar firstDayCal = (Calendar)calendar.clone();
        firstDayCal.set(Calendar.DATE, 1);
        int firstDay = firstDayCal.get(Calendar.DAY_OF_WEEK);
        // Calculate the start day
        int startDay = (firstDay - firstDayOfWeek + 7) % 7;
        // endDay is at most 6 + 31 = 37, which stays within the 42 buttons.
        int endDay = startDay + daysInMonth;
        // Reset all the buttons
        resetButtons();
        // Enable and update the buttons we need
        for (int index = startDay; index < endDay; index++)
        {
            JButton dayBtn = dayButtons[index];
            // Update the button
            int day = index - startDay + 1;
            dayBtn.setText(day + "");
            dayBtn.setFont(normalFont);
            dayBtn.setBackground(normalDayBackground);
            dayBtn.setBorder(BorderFactory.createLineBorder(normalDayBackground));
            // Highlight the background color of the selected day
            if (day == calendar.get(Calendar.DAY_OF_MONTH) && calendar.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) && calendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR))
            {
                dayBtn.setFont(highlightedFont);
                dayBtn.setBackground(currentDayBackground);
                dayBtn.setBorder(BorderFactory.createLineBorder(currentDayBackground));
            }
            // Set todays borders color
            if (day == today.get(Calendar.DAY_OF_MONTH) && today.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) && today.get(Calendar.YEAR) == calendar.get(Calendar.YEAR))
            {
                // Today is marked by its border and the selected day by its background; this
                // border is set last, so it wins when both fall on the same day.
                dayBtn.setBorder(BorderFactory.createLineBorder(currentDayBorder));
            }
            dayBtn.addMouseListener(this);
            // The day number is stored as the action command, and actionPerformed parses it back;
            // timer events carry no command, so they skip that branch.
            dayBtn.setActionCommand(day + "");
            dayBtn.setEnabled(true);
            dayBtn.setOpaque(true);
        }
        // Add week numbers
        if (showWeekNumbers) {
            for (int row = 0; row < 6; row++)
            {
                JButton weekBtn = weekNumberLabels[row];
                // Update the button
                weekBtn.setBackground(labelColor);
                // All six rows are numbered even when the month uses fewer, with numbers following
                // the calendar's own week rules.
                weekBtn.setText(firstDayCal.get(Calendar.WEEK_OF_YEAR) + "");
                firstDayCal.add(Calendar.WEEK_OF_YEAR, 1);
            }
        }
    }

    /**
     * Performs an action.
     * @param e the <code>ActionEvent</code> object.
     */
    public final void actionPerformed( ActionEvent e )
    {

        // Continuously update the calendar
        if (e.getSource() == clockTimer)
        {
            // Reset the today date
            today.setTimeInMillis(System.currentTimeMillis());
            // Update
            updateDays();
        }
        // Was a day selected?
        if (e.getActionCommand() != null)
        {
            // Set and update
            calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(e.getActionCommand()));
            // Redraw and notify only after the day is stored, so listeners read the new date.
            updateDays();
            fireStateChanged(this);
        }
    }

    /**
     * Adds a listener to receive change events from this panel.
     * @param listener the new listener.
     */
    public final void addChangeListener( ChangeListener listener )
    {
        listenerList.add(ChangeListener.class, listener);
    }

    /**
     * Notifies all listeners.
     * @param o the event source.
     */
    private void fireStateChanged( Object o )
    {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        ChangeEvent changeEvent = null;
        // Entries alternate class and listener, so the loop steps by 2 from the last pair.
        for (int i = listeners.length-2; i >= 0; i -= 2)
        {
            if (listeners[i ] == ChangeListener.class)
            {
                // Lazily create the event
                if (changeEvent == null)
                    changeEvent = new ChangeEvent(o);
                ((ChangeListener)listeners[i + 1]).stateChanged(changeEvent);
            }
        }
    }

    /**
     * This gives package code access to the private updateDays.
     */
    static void refreshDays(ButtonTheme theme)
    {
        theme.updateDays();
    }

    /**
     * Mouse listeners go into listenerList and receive only the presses that mousePressed
     * forwards.
     */
    public final void addMouseListener( MouseListener listener )
    {
        listenerList.add(MouseListener.class, listener);
    }

    public final void removeMouseListener( MouseListener listener )
    {
        listenerList.remove(MouseListener.class, listener);
    }

    public final MouseListener[] getMouseListeners()
    {
        return listenerList.getListeners(MouseListener.class);
    }

    public final void mouseClicked( MouseEvent e )
    {
    }

    public final void mouseEntered( MouseEvent e )
    {
    }

    public final void mouseExited( MouseEvent e )
    {
    }

    /**
     * Stopping the timer keeps the once-a-second rebuild, which disables and re-enables every day
     * button, from running between press and release.
     */
    public final void mousePressed( MouseEvent e )
    {
        // Stop the clockTimer
        clockTimer.stop();
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        MouseEvent mouseEvent = null;
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == MouseListener.class)
            {
                // Lazily create the event
                if (mouseEvent == null)
                    mouseEvent = e;
                ((MouseListener)listeners[i + 1]).mousePressed(mouseEvent);
            }
        }
    }

    /**
     * Starts the timer.
     * @param e the <code>MouseEvent</code> object.
     */
    public final void mouseReleased( MouseEvent e )
    {
        // Start the clockTimer again
        clockTimer.start();
    }

    /**
     * Starts the timer again when the grid is shown in a window.
     */
    public final void addNotify()
    {
        super.addNotify();
        clockTimer.start();
    }

    /**
     * Stops the timer when the grid leaves its window, so a discarded calendar is not kept alive.
     */
    public final void removeNotify()
    {
        super.removeNotify();
        clockTimer.stop();
    }

    /**
     * Returns the background color of the calendar.
     */
    static Color getBackgroundColor()
    {
        return panelBackground;
    }
}
