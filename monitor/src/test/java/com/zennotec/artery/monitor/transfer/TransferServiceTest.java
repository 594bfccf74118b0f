/*
 * Tests the hourly discard statistics. Each discard counts in the stat of its clock hour, by type
 * and by period. Poll returns the stats in start-time order. Polled stats can be put back, and a
 * stat survives conversion to a map and JSON.
 */
package com.zennotec.artery.monitor.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mongodb.util.JSON;
import com.zennotec.artery.monitor.transfer.bean.DiscardInfo;
import com.zennotec.artery.monitor.transfer.bean.DiscardStat;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

public class TransferServiceTest {

    private TransferService service;

    /**
     * All times fall on one fixed day; clear() zeroes seconds and milliseconds, so the same hour
     * and minute always give equal Dates.
     */
    private static Date at(int hour, int minute) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(2026, Calendar.DECEMBER, 11, hour, minute);
        return cal.getTime();
    }

    @Before
    public void addDiscards() {
        service = new TransferService();
        service.addDiscardStat("form", "filter", "127.0.0.1", "artery-web", at(9, 5));
        service.addDiscardStat("form", "send", "127.0.0.1", "artery-web", at(9, 30));
        service.addDiscardStat("sql", "send", "127.0.0.1", "artery-web", at(9, 59));
        service.addDiscardStat("form", "send", "127.0.0.1", "artery-web", at(10, 0));
    }

    @Test
    public void countsTheDiscardsOfOneHourInOneStatByTypeAndPeriod() {
        // At 12:00 both hours are returned. The 9:00–10:00 stat counts 3, of which form has 2
        // (filter 1, send 1), and the 10 o'clock stat counts 1.
        List<DiscardStat> stats = service.pollDiscardStatInfos(at(12, 0));
        assertEquals(2, stats.size());
        DiscardStat nine = stats.get(0);
        assertEquals(at(9, 0), nine.getStartTime());
        assertEquals(at(10, 0), nine.getEndTime());
        assertEquals(3, nine.getDiscardCount());
        DiscardInfo form = nine.getInfoMap().get("form");
        assertEquals(2, form.getCount());
        assertEquals(1, form.getSubInfos().get("filter").getCount());
        assertEquals(1, form.getSubInfos().get("send").getCount());
        assertEquals(1, nine.getInfoMap().get("sql").getSubInfos().get("send").getCount());
        assertEquals(1, stats.get(1).getDiscardCount());
    }

    @Test
    public void pollTakesOnlyTheHoursEndedAnHourBeforeAndPutBringsThemBack() {
        // At 11:00 only the stat ending at 10:00 is taken, since a stat's end must be at least an
        // hour back. The stat ending at 11:00 stays until 12:00, so polling at 11:59 returns
        // nothing.
        List<DiscardStat> polled = service.pollDiscardStatInfos(at(11, 0));
        assertEquals(1, polled.size());
        assertEquals(at(10, 0), polled.get(0).getEndTime());
        assertTrue(service.pollDiscardStatInfos(at(11, 59)).isEmpty());

        // Putting the polled stat back restores it, and the next poll returns both stats in
        // start-time order.
        service.putDiscardStatInfos(polled);
        List<DiscardStat> all = service.pollDiscardStatInfos(at(12, 0));
        assertEquals(2, all.size());
        assertEquals(at(9, 0), all.get(0).getStartTime());
        assertEquals(at(10, 0), all.get(1).getStartTime());
    }

    @Test
    public void getBeforeFindsEveryEndedHourWhateverTheQueueOrder() {
        service.addDiscardStat("form", "send", "127.0.0.1", "artery-web", at(12, 0));
        service.addDiscardStat("form", "send", "127.0.0.1", "artery-web", at(8, 0));
        // the queue iterates in heap order: 8, 9, 12, 10
        assertEquals(3, service.getDiscardStatBefore(at(12, 30)).size());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void statSurvivesMapAndJson() {
        DiscardStat sent = service.pollDiscardStatInfos(at(11, 0)).get(0);
        DiscardStat received = new DiscardStat();
        // Round-trips the stat through toMap, JSON text and fromMap, then checks that the id,
        // times, totals and one sub-info's period and count survive.
        received.fromMap((Map<String, Object>) JSON.parse(JSON.serialize(sent.toMap())));

        assertEquals(sent.getId(), received.getId());
        assertEquals(at(9, 0), received.getStartTime());
        assertEquals(at(10, 0), received.getEndTime());
        assertEquals(3, received.getDiscardCount());
        DiscardInfo form = received.getInfoMap().get("form");
        assertEquals(2, form.getCount());
        assertEquals("send", form.getSubInfos().get("send").getDiscardPeriod());
        assertEquals(1, form.getSubInfos().get("send").getCount());
    }
}
