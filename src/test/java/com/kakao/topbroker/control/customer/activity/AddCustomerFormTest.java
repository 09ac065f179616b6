/*
 * Drives the add-customer form through Robolectric as a logged-in broker and checks how it reacts
 * to typing and to a submit. The first test builds the form from a hand-made intent, types too
 * many digits, and then clears the field to watch the second phone row and the delete icon appear
 * and disappear. The second opens the form the way the app's launcher does and submits it without
 * a phone, expecting a toast.
 */
package com.kakao.topbroker.control.customer.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.control.customer.BrokerSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 添加客户表单的输入规则：大陆号码最多 11 位；填了第一个号码才出现第二个号码行，清空第一个（第二个也空）时再收起；填了姓名、选了性别而没填手机号，提示输入手机号 */
public class AddCustomerFormTest extends LoggedInBrokerTest {

    @Test
    public void phoneRowsFollowWhatIsTyped() throws Exception {
        // The form is built only after login, so any request it sends on setup carries the
        // broker's token.
        BrokerSession.logIn();
        // The form is built directly from this intent, with the add-mode extra set to true.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ActAddCustomer.class).putExtra("isAddCustomer", true);
        ActAddCustomer add = Robolectric.buildActivity(ActAddCustomer.class, open).setup().get();
        EditText phone1 = add.findViewById(R.id.tv_phone1);
        // Fifteen digits are typed and the assertion expects the first 11, 13800138000, to remain.
        phone1.setText("138001380001234");
        assertEquals("13800138000", phone1.getText().toString());
        // A non-empty first phone shows both the second phone row and the first row's delete icon.
        assertEquals(View.VISIBLE, add.findViewById(R.id.rl_phone2).getVisibility());
        assertEquals(View.VISIBLE, add.findViewById(R.id.img_delete_phone1).getVisibility());

        // Clearing the first phone while the second is still empty hides both again.
        phone1.setText("");
        assertEquals(View.GONE, add.findViewById(R.id.rl_phone2).getVisibility());
        assertEquals(View.GONE, add.findViewById(R.id.img_delete_phone1).getVisibility());
    }

    @Test
    public void aNameAndSexWithoutAPhoneAskForThePhone() throws Exception {
        BrokerSession.logIn();
        // A plain host activity only records the intent that startAddCustomerAct starts, so the
        // form is built with whatever extras the launcher itself puts in.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActAddCustomer.startAddCustomerAct(host);
        ActAddCustomer add = Robolectric.buildActivity(ActAddCustomer.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.edt_name)).setText("王建国");
        // Picks the male option; together with the name, the only thing missing is the phone.
        add.findViewById(R.id.btn_man).performClick();
        add.findViewById(R.id.tv_submit).performClick();
        // The submit is refused with this toast instead of a request.
        assertEquals("请输入客户手机号", ShadowToast.getTextOfLatestToast());
    }
}
