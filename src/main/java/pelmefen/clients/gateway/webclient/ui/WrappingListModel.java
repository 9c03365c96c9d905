/*
 * Month spinner model that wraps past either end of its list and, when a linked model is set,
 * steps that model too, so going past the last month advances the year.
 */
package pelmefen.clients.gateway.webclient.ui;

import javax.swing.SpinnerListModel;
import javax.swing.SpinnerModel;

final class WrappingListModel extends SpinnerListModel
{
    private Object firstValue;

    private Object lastValue;

    private Object months[];

    /**
     * Null until CalendarPanel.linkYearModel sets it; while it is null, wrapping leaves the year
     * unchanged.
     */
    SpinnerModel linkedModel = null;

    private final CalendarPanel panel;

    public WrappingListModel(CalendarPanel calendarPanel, Object values[])
    {
        super(values);
        this.panel = calendarPanel;
        months = values;
        firstValue = values[0];
        lastValue = values[values.length - 1];
    }

    /**
     * Finds the current value by equals; a value not in the list yields 0.
     */
    public final int getIndex()
    {
        for (int i = 0; i < months.length; i++)
            if (months[i].equals(getValue()))
                return i;

        return 0;
    }

    public final Object getNextValue()
    {
        Object nextValue = super.getNextValue();
        // The superclass returns null past the last element, as at index 11 of 12; the raised
        // counter keeps CalendarPanel from firing change events while the linked year changes, and
        // a null from the linked model, as at 9999, leaves the year as it is.
        if (nextValue == null)
        {
            // Wrap around to the first value and advance the linked model
            panel.suppressCount++;
            nextValue = firstValue;
            Object linkedValue;
            if (linkedModel != null && (linkedValue = linkedModel.getNextValue()) != null)
                linkedModel.setValue(linkedValue);
            panel.suppressCount--;
        }
        return nextValue;
    }

    public final Object getPreviousValue()
    {
        Object previousValue = super.getPreviousValue();
        if (previousValue == null)
        {
            // Wrap around to the last value and step back the linked model
            panel.suppressCount++;
            previousValue = lastValue;
            Object linkedValue;
            if (linkedModel != null && (linkedValue = linkedModel.getPreviousValue()) != null)
                linkedModel.setValue(linkedValue);
			panel.suppressCount--;
        }
        return previousValue;
    }
}
