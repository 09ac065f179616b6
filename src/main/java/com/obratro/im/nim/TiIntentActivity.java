/*
 * Short-lived activity that reads SDK messages from the notification intent, wraps each as a
 * TIMessage, and hands the list to the notify provider if one is set. It then finishes at once.
 */
package com.obratro.im.nim;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.obratro.im.TIClientHelper;
import com.obratro.im.msg.TIMessage;
import com.obratro.uikit.R;

import java.util.ArrayList;
import java.util.List;

public class TiIntentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_intent);

        Intent intent = getIntent();
        ArrayList<IMMessage> messages = (ArrayList<IMMessage>) intent
                .getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
        List<TIMessage> tiMessages = new ArrayList<>();
        // A missing or empty extra still reaches the provider, as an empty list rather than null.
        if (messages != null && messages.size() > 0) {
            for (IMMessage imMessage : messages) {
                tiMessages.add(new TIMessage(imMessage));
            }
        }
        if (TIClientHelper.getInstance().getNotifyProvider() != null)
            TIClientHelper.getInstance().getNotifyProvider().onEvent(tiMessages);
        finish();
    }
}
