package app.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import host.HostRunner;

/**
 * The durations that track rows, backups, ad frequency capping and the store's trial periods rest on.
 */
@RunWith(HostRunner.class)
public class DurationParserTest {

    @Test
    public void formatsSecondsAsMinutesOrHours() {
        assertEquals("00:00", DurationParser.formatDuration(0));
        assertEquals("03:07", DurationParser.formatDuration(187));
        assertEquals("1:01:01", DurationParser.formatDuration(3661));
    }

    @Test
    public void colonDurationReadsRightToLeftAndStopsAtTheFirstBadPart() {
        assertEquals(3723, DurationParser.parseColonDuration("1:02:03"));
        assertEquals(10, DurationParser.parseColonDuration("x:10"));
        assertEquals(0, DurationParser.parseColonDuration(null));
        // a backup written with formatDuration reads back as the same seconds
        assertEquals(3661, DurationParser.parseColonDuration(DurationParser.formatDuration(3661)));
    }

    @Test
    public void isoTrialPeriodGivesItsParts() {
        ParsedDuration oneWeek = DurationParser.parse("P1W");
        assertEquals(Integer.valueOf(1), oneWeek.getWeeks());
        assertNull(oneWeek.getDays());
        assertEquals(Integer.valueOf(1), DurationParser.parse("P1M").getMonths());
    }

    @Test
    public void isoWithoutAnyPartIsRejected() {
        for (String bad : new String[] {"P", "P1DT", "1 week"}) {
            try {
                DurationParser.parse(bad);
                fail(bad + " was accepted");
            } catch (IllegalArgumentException expected) {
                // rejected, as the store's trial text expects
            }
        }
    }
}
