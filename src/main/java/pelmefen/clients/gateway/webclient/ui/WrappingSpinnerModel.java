package pelmefen.clients.gateway.webclient.ui;

import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

/**
 * A number spinner model that wraps from its maximum to its minimum and back again, and steps a
 * linked model on each wrap.
 */
final class WrappingSpinnerModel extends SpinnerNumberModel
{
    /**
     * Null means no linked model: a wrap then steps nothing else.
     */
    SpinnerModel linkedModel = null;

    private final TimeSpinnerPanel owner;

    public WrappingSpinnerModel(TimeSpinnerPanel timeSpinnerPanel, int value, int min, int max, int step)
    {
        super(value, min, max, step);
        this.owner = timeSpinnerPanel;
    }

    public final Object getNextValue()
    {
        Object nextValue = super.getNextValue();
        // SpinnerNumberModel returns null past the maximum, which is the wrap point.
        if (nextValue == null)
        {
            // Wrap around to the minimum and advance the linked model. The linked change is not
            // written into the calendar; the change of this model, made by the caller, writes all
            // three spinner values at once.
            owner.suppressDepth++;
            // For example, with min 0, max 59 and step 1, the next value after 59 is 0, and the
            // linked model steps forward once.
            nextValue = getMinimum();
            if (linkedModel != null)
                linkedModel.setValue(linkedModel.getNextValue());
            owner.suppressDepth--;
        }
        return nextValue;
    }

    public final Object getPreviousValue()
    {
        Object previousValue = super.getPreviousValue();
        // SpinnerNumberModel returns null below the minimum; with the range 0 to 59, the value
        // before 0 is 59.
        if (previousValue == null)
        {
            // Wrap around to the maximum and step back the linked model
            owner.suppressDepth++;
            previousValue = getMaximum();
            if (linkedModel != null)
                linkedModel.setValue(linkedModel.getPreviousValue());
            owner.suppressDepth--;
        }
        return previousValue;
    }
}
