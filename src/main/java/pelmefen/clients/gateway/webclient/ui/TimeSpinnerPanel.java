/*
 * Edits the time of day of a shared Calendar with three wrapping spinners for hours, minutes and
 * seconds. Each spinner change is copied into the calendar and then announced to the panel's own
 * ChangeListeners; refresh works the other way and loads the calendar's time into the spinners.
 * linkSpinners chains seconds to minutes and minutes to hours. enableUpdates links hours to a
 * ZoomSpinnerModel and lets addDays shift the date. While suppressDepth is nonzero, spinner
 * changes are not copied and no listeners are told.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.Dimension;
import java.util.Calendar;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class TimeSpinnerPanel extends JPanel implements ChangeListener
{
    private JSpinner hourSpinner;
    private JSpinner minuteSpinner;
    private JSpinner secondSpinner;

    private ZoomSpinnerModel dateProxy;
    private WrappingSpinnerModel hourModel;
    private WrappingSpinnerModel minuteModel;
    private WrappingSpinnerModel secondModel;

    /**
     * Stays false until enableUpdates is called; until then addDays does nothing.
     */
    private boolean updating = false;

    private Calendar calendar;
    /**
     * Package-visible counter: any nonzero value makes stateChanged ignore spinner changes and
     * makes addDays skip notification.
     */
    int suppressDepth = 0;

    public TimeSpinnerPanel(Calendar calendar)
    {
        this.calendar = calendar;
        int hour = this.calendar.get(Calendar.HOUR_OF_DAY);
        int minute = this.calendar.get(Calendar.MINUTE);
        int second = this.calendar.get(Calendar.SECOND);

        this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

        dateProxy = new ZoomSpinnerModel(this);
        // The ranges are 0-23 and 0-59 with a step of 1, and the starting values come from the
        // calendar.
        hourModel = new WrappingSpinnerModel(this, hour, 0, 23, 1);
        minuteModel = new WrappingSpinnerModel(this, minute, 0, 59, 1);
        secondModel = new WrappingSpinnerModel(this, second, 0, 59, 1);
        hourSpinner = new JSpinner(hourModel);
        minuteSpinner = new JSpinner(minuteModel);
        secondSpinner = new JSpinner(secondModel);

        this.add(Box.createHorizontalGlue());
        this.add(hourSpinner);
        this.add(new JLabel(":"));
        this.add(minuteSpinner);
        this.add(new JLabel(":"));
        this.add(secondSpinner);
        this.add(Box.createHorizontalGlue());

        hourSpinner.addChangeListener(this);
        minuteSpinner.addChangeListener(this);
        secondSpinner.addChangeListener(this);

        // The "00" pattern pads to two digits, so 5 shows as 05.
        hourSpinner.setEditor(new JSpinner.NumberEditor(hourSpinner, "00"));
        minuteSpinner.setEditor(new JSpinner.NumberEditor(minuteSpinner, "00"));
        secondSpinner.setEditor(new JSpinner.NumberEditor(secondSpinner, "00"));

        // Equal minimum and maximum sizes fix each spinner at 40 by 20 pixels in the BoxLayout,
        // and the glue on both sides centres the row.
        hourSpinner.setMaximumSize(new Dimension(40, 20));
        minuteSpinner.setMaximumSize(new Dimension(40, 20));
        secondSpinner.setMaximumSize(new Dimension(40, 20));
        hourSpinner.setMinimumSize(new Dimension(40, 20));
        minuteSpinner.setMinimumSize(new Dimension(40, 20));
        secondSpinner.setMinimumSize(new Dimension(40, 20));

        this.setOpaque(false);
    }

    public final void refresh()
    {
        // Values are read from the calendar, the reverse direction of stateChanged.
        hourSpinner.setValue(new Integer(calendar.get(Calendar.HOUR_OF_DAY)));
        minuteSpinner.setValue(new Integer(calendar.get(Calendar.MINUTE)));
        secondSpinner.setValue(new Integer(calendar.get(Calendar.SECOND)));
        secondSpinner.revalidate();
        secondSpinner.validate();
        secondSpinner.repaint();
        this.revalidate();
        this.validate();
        this.repaint();
    }

    public final void linkSpinners(boolean secondsEnabled)
    {
        // Seconds carry over into minutes, minutes into hours.
        secondModel.linkedModel = minuteModel;
        minuteModel.linkedModel = hourModel;
    }

    public final void enableUpdates(boolean enable)
    {
        updating = true;
        // The hour model now links to the ZoomSpinnerModel, replacing any earlier link, and
        // setting updating to true enables addDays.
        hourModel.linkedModel = dateProxy;
    }

    public final void stateChanged(ChangeEvent e)
    {
        if (suppressDepth == 0) {
            // Example: spinners at 14, 5 and 30 set the calendar to 14:05:30.000 on its current
            // date.
            calendar.set(Calendar.HOUR_OF_DAY, ((Integer)hourModel.getValue()).intValue());
            calendar.set(Calendar.MINUTE, ((Integer)minuteModel.getValue()).intValue());
            calendar.set(Calendar.SECOND, ((Integer)secondModel.getValue()).intValue());
            // Milliseconds are zeroed so the calendar holds whole seconds.
            calendar.set(Calendar.MILLISECOND, 0);
            fireStateChanged(this);
        }
    }

    public final void refreshLater()
    {
        // RefreshTask is queued on the Swing event thread instead of running now.
        SwingUtilities.invokeLater(new RefreshTask(this));
    }

    public final void addDays(int days)
    {
        if (updating) {
            // Negative days move the date back; add carries over into months and years as needed.
            calendar.add(Calendar.DAY_OF_YEAR, days);

            if (suppressDepth == 0) {
                fireStateChanged(this);
            }
        }
    }

    public final void addChangeListener(ChangeListener l)
    {
        // listenerList is the EventListenerList inherited from JComponent.
        listenerList.add(ChangeListener.class, l);
    }

    private void fireStateChanged(Object source)
    {
        Object[] listeners = listenerList.getListenerList();
        ChangeEvent e = null;

        // Entries come in (class, listener) pairs and are walked from last to first; the event is
        // built once, and only if some ChangeListener is registered.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ChangeListener.class) {
                if (e == null) {
                    e = new ChangeEvent(source);
                }

                ((ChangeListener)listeners[i + 1]).stateChanged(e);
            }
        }
    }
}
