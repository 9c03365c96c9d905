/*
 * Checks that TimeSearchPopup carries a step of one spinner into the other fields and clamps the
 * day when a month or year changes length. Each spin sets the controller's last update, rebuilds
 * the popup content from it, steps one spinner as its arrow does, and reads back the time that OK
 * writes to the controller.
 */
package pelmefen.clients.gateway.webclient.ui;

import static pelmefen.clients.gateway.webclient.AppletHarness.findIn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static pelmefen.clients.gateway.webclient.AppletHarness.onEdt;

import java.awt.Container;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JSpinner;

import org.junit.jupiter.api.Test;

import pelmefen.clients.gateway.webclient.model.ControlFactory;
import pelmefen.clients.gateway.webclient.model.PlaybackController;
import pelmefen.clients.gateway.webclient.support.Translations;

/**
 * The spinners of the time search popup: month, year, hour, minute and second, and the time OK
 * takes from them.
 */
class TimeSearchPopupTest {

    /**
     * Indices into the spinners in the order findIn returns them; hour and minute sit at 2 and 3.
     */
    private static final int MONTH = 0, YEAR = 1, SECOND = 4;

    /**
     * The request sink discards every request, so no connection is needed.
     */
    private final PlaybackController controller = new ControlFactory(request -> { }).createPlaybackSession();
    private final TimeSearchPopup popup = new TimeSearchPopup(new JPanel(), controller);

    @Test
    void secondsCarryThroughMinutesAndHoursIntoTheDayBothWays() throws Exception {
        // 2026-12-31 23:59:59 plus one second must become 2027-01-01 00:00:00, carrying through
        // minute, hour, day, month and year.
        assertEquals(time(2027, Calendar.JANUARY, 1, 0, 0, 0), spin(time(2026, Calendar.DECEMBER, 31, 23, 59, 59), SECOND, true));
        // The month spinner shows the localised month name, while the year spinner holds a plain
        // integer.
        assertEquals(List.of(month(Calendar.JANUARY), 2027), onEdt(() -> List.of(spinners().get(MONTH).getValue(),
                spinners().get(YEAR).getValue())));
        assertEquals(time(2026, Calendar.DECEMBER, 31, 23, 59, 59), spin(time(2027, Calendar.JANUARY, 1, 0, 0, 0), SECOND, false));
    }

    @Test
    void monthsWrapIntoTheYearAndMonthsAndYearsKeepTheDayWithinTheMonth() throws Exception {
        assertEquals(time(2027, Calendar.JANUARY, 31, 8, 0, 0), spin(time(2026, Calendar.DECEMBER, 31, 8, 0, 0), MONTH, true));
        assertEquals(time(2026, Calendar.DECEMBER, 31, 8, 0, 0), spin(time(2027, Calendar.JANUARY, 31, 8, 0, 0), MONTH, false));
        // March 31 minus one month has no 31st, so the day clamps to February 28 of 2027.
        assertEquals(time(2027, Calendar.FEBRUARY, 28, 8, 0, 0), spin(time(2027, Calendar.MARCH, 31, 8, 0, 0), MONTH, false));
        // From February 29 of the leap year 2028, one year on clamps to February 28, 2029.
        assertEquals(time(2029, Calendar.FEBRUARY, 28, 8, 0, 0), spin(time(2028, Calendar.FEBRUARY, 29, 8, 0, 0), YEAR, true));
    }

    /**
     * Opens the popup content at the time, steps one spinner as its arrow button does and
     * returns the time that OK sets.
     */
    private long spin(long start, int spinner, boolean up) throws Exception {
        return onEdt(() -> {
            controller.setLastUpdate(start);
            // createContent reads the controller's last update, so it must follow setLastUpdate.
            popup.setMessage(popup.createContent());
            JSpinner chosen = spinners().get(spinner);
            // getNextValue and getPreviousValue give the same step the arrow buttons take.
            chosen.setValue(up ? chosen.getNextValue() : chosen.getPreviousValue());
            popup.onOk();
            return controller.getLastUpdate();
        });
    }

    private List<JSpinner> spinners() {
        return findIn((Container) popup.getMessage(), JSpinner.class, s -> true);
    }

    private static long time(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance(Translations.getLocale());
        // Clearing zeroes the milliseconds so the result can equal the popup's time exactly.
        calendar.clear();
        calendar.set(year, month, day, hour, minute, second);
        return calendar.getTimeInMillis();
    }

    private static String month(int month) {
        // The index works because Calendar month constants count from 0, as getMonths does.
        return new DateFormatSymbols(Translations.getLocale()).getMonths()[month];
    }
}
