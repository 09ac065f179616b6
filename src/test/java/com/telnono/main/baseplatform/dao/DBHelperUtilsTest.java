/*
 * Checks the per-user database helper on HxAndNim rows. setUp clears the helper, gets the instance
 * for broker42 and deletes all HxAndNim rows, so each test starts from an empty table. The first
 * test saves, queries by the nim column, updates, counts, orders with a limit and deletes rows.
 * The second checks that another user's instance does not see these rows.
 */
package com.telnono.main.baseplatform.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.obratro.im.db.HxAndNim;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The app's per-user database helper keeps IM account rows through the xUtils DbUtils stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DBHelperUtilsTest {

    private DBHelperUtils db;

    /**
     * Builds an unsaved row; the queries below find it by its nim account through the "nim"
     * column.
     */
    private static HxAndNim account(String nim, String hx, boolean active) {
        HxAndNim row = new HxAndNim();
        row.setNimAccount(nim);
        row.setEasemob(hx);
        row.setActivated(active);
        return row;
    }

    @Before
    public void setUp() {
        // clear runs first, then the table is emptied, so rows left by earlier tests cannot change
        // the counts.
        DBHelperUtils.clear();
        db = DBHelperUtils.getInstance("broker42");
        db.deleteAll(HxAndNim.class);
    }

    @Test
    public void savesFindsUpdatesAndDeletesRows() {
        assertTrue(db.save(account("nim-a", "hx-a", false)));
        assertTrue(db.save(account("nim-b", "hx-b", true)));

        HxAndNim a = db.getFirstByQuery(HxAndNim.class, WhereBuilder.b("nim", "=", "nim-a"));
        assertEquals("hx-a", a.getEasemob());
        assertFalse(a.isActivated());

        a.setActivated(true);
        assertTrue(db.update(a));
        assertTrue(db.getFirstByQuery(HxAndNim.class, WhereBuilder.b("nim", "=", "nim-a")).isActivated());
        // Two rows after the update, so update changed nim-a in place and did not insert a row.
        assertEquals(2, db.getAllEntity(HxAndNim.class).size());

        // newest first, one row
        List<HxAndNim> newest = db.getAll(Selector.from(HxAndNim.class).orderBy("id", true).limit(1));
        assertEquals(1, newest.size());
        assertEquals("nim-b", newest.get(0).getNimAccount());

        assertTrue(db.delAllByWb(HxAndNim.class, WhereBuilder.b("nim", "=", "nim-b")));
        assertNull(db.getFirstByQuery(HxAndNim.class, WhereBuilder.b("nim", "=", "nim-b")));
        // Two rows minus the deleted nim-b leaves 1.
        assertEquals(1, db.getAllEntity(HxAndNim.class).size());
    }

    @Test
    public void eachUserHasItsOwnDatabase() {
        db.save(account("nim-a", "hx-a", true));
        // broker43 has its own database and does not see nim-a, while broker42 still holds its one
        // row.
        DBHelperUtils other = DBHelperUtils.getInstance("broker43");
        assertNull(other.getFirstByQuery(HxAndNim.class, WhereBuilder.b("nim", "=", "nim-a")));
        assertEquals(1, DBHelperUtils.getInstance("broker42").getAllEntity(HxAndNim.class).size());
    }
}
