/*
 * Exercises the ad-unit store from the shared data hub under Robolectric: insert, lookup by ad
 * unit id, full update, the partial updateCount and the bulk resetLastTime. Both tests build rows
 * through the unit helper, which fills every field with fixed values and leaves only the id and
 * the last time to the caller.
 */
package com.dallero.sdk.data.unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dallero.sdk.data.AppDataHub;
import com.dallero.sdk.model.ads.AdType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdUnitDaoTest {
    private AdUnitDao dao = AppDataHub.getInstance(RuntimeEnvironment.getApplication()).getAdStore();

    private static AdUnit unit(String adUnitId, String lastTime) {
        AdUnit unit = new AdUnit();
        unit.setAdUnitId(adUnitId);
        unit.setName("video");
        unit.setType(AdType.VIDEO);
        unit.setForTime(true);
        unit.setRewardingValue("10");
        unit.setLastTime(lastTime);
        return unit;
    }

    @Test
    public void storesFindsAndUpdatesAdUnits() {
        AdUnit unit = unit("u1", null);
        assertTrue(dao.insert(unit));
        // A second insert with the same ad unit id is refused and returns false, so the id acts as
        // a unique key.
        assertFalse(dao.insert(unit));
        AdUnit found = dao.findByAdUnitId("u1");
        assertEquals(AdType.VIDEO, found.getType());
        assertTrue(found.isForTime());
        assertEquals("10", found.getRewardingValue());
        assertNull(dao.findByAdUnitId("u2"));

        unit.setRewardingValue("20");
        assertEquals(1, dao.update(unit));
        // Going by the assertions below, the arguments are count, name, type, ad unit id and the
        // for-time flag; the rewarding value written by update is left alone.
        dao.updateCount(5, "banner", AdType.BANNER, "u1", false);
        found = dao.findByAdUnitId("u1");
        assertEquals("20", found.getRewardingValue());
        assertEquals(5, found.getCount());
        assertEquals("banner", found.getName());
        assertEquals(AdType.BANNER, found.getType());
        assertFalse(found.isForTime());
    }

    @Test
    public void resetLastTimeMatchesOnlyRowsStoredWithNullDates() {
        dao.insert(unit("u1", null));
        dao.insert(unit("u2", "10:00:00"));
        assertEquals(1, dao.resetLastTime("2024-01-01", "09:00:00"));
        // The last time reads back as date, three spaces, time; only u1, stored with a null last
        // time, was matched, so u2 keeps its own time and shows a date part of null.
        assertEquals("2024-01-01   09:00:00", dao.findByAdUnitId("u1").getLastTime());
        assertEquals("null   10:00:00", dao.findByAdUnitId("u2").getLastTime());
    }
}
