/*
 * Tests the contact picker against a fake address book. A provider is registered under the
 * contacts authority and READ_CONTACTS is granted before the activity is built. The looper is then
 * idled for the load, and the list is laid out tall enough to attach every row. The tests check
 * group order and letters, and the name and space-stripped number the picker returns.
 */
package com.kakao.topbroker.control.secondhouse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kakao.topbroker.R;
import com.kakao.topbroker.control.ReadOnlyProvider;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** 从通讯录选择联系人：姓名按拼音首字母（TinyPinyin）分组排序，非字母开头的归入 #，选中后带回姓名和去掉空格的号码 */
@RunWith(RobolectricTestRunner.class)
public class SelectFormContactActivityTest {

    /** the phone's address book */
    public static class Contacts extends ReadOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // With no projection the cursor has only the _ID column.
            String[] columns = projection != null ? projection : new String[]{ContactsContract.Contacts._ID};
            MatrixCursor c = new MatrixCursor(columns);
            for (String[] person : people()) {
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    // Each row fills display name with person[0], number with person[1] and any
                    // other requested column with "1"; for example {"王明", "138 0000 0003"} yields
                    // those two values.
                    row[i] = columns[i].equals(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME) ? person[0]
                            : columns[i].equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? person[1] : "1";
                }
                c.addRow(row);
            }
            return c;
        }

        protected String[][] people() {
            // Chinese, Latin and digit-led names cover letter groups and the "#" group; one number
            // has spaces to strip.
            return new String[][]{{"王明", "138 0000 0003"}, {"Zoe", "13900000005"}, {"李华", "13900000004"}, {"123", "13900000006"}};
        }
    }

    /** an address book with a number saved without a name */
    public static class NamelessContacts extends Contacts {
        @Override
        protected String[][] people() {
            // A null display name goes through the same column mapping as any other name.
            return new String[][]{{null, "13900000007"}, {"王明", "13800000003"}};
        }
    }

    @Test
    public void contactsAreSortedByPinyinAndThePickedOneIsReturned() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);

        Activity activity = Robolectric.buildActivity(SelectFormContactActivity.class, new Intent()).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // One second of looper time lets the contact load finish before the list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.measure(0, 0);
        // A 5000 px tall layout attaches every row as a child, so getChildAt reaches all of them.
        list.layout(0, 0, 1080, 5000);
        StringBuilder names = new StringBuilder();
        // Child 0 is skipped; contact rows start at index 1.
        for (int i = 1; i < list.getChildCount(); i++) {
            names.append(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText()).append(' ');
        }
        // Order by pinyin initial: 李 (L), 王 (W), Zoe (Z), then "123" under "#".
        assertEquals("李华 王明 Zoe 123 ", names.toString());
        assertEquals("L", ((TextView) list.getChildAt(1).findViewById(R.id.character)).getText().toString());
        assertEquals("#", ((TextView) list.getChildAt(4).findViewById(R.id.character)).getText().toString());

        // Child 2 is 王明, whose "138 0000 0003" comes back as "13800000003".
        list.getChildAt(2).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("王明", shadow.getResultIntent().getStringExtra(SelectFormContactActivity.NAME));
        assertEquals("13800000003", shadow.getResultIntent().getStringExtra(SelectFormContactActivity.PHONE));
    }

    @Test
    public void aNumberSavedWithoutANameIsListedUnderHashAndCanBePicked() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(NamelessContacts.class, ContactsContract.AUTHORITY);

        Activity activity = Robolectric.buildActivity(SelectFormContactActivity.class, new Intent()).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        // One child before the contacts plus two contact rows.
        assertEquals(3, list.getChildCount());
        // The nameless number sorts after 王明, into the "#" group.
        assertEquals("#", ((TextView) list.getChildAt(2).findViewById(R.id.character)).getText().toString());

        list.getChildAt(2).performClick();
        assertEquals("13900000007", shadowOf(activity).getResultIntent().getStringExtra(SelectFormContactActivity.PHONE));
    }
}
