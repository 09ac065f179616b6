package com.kakao.topbroker.control.credit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kakao.topbroker.bean.get.BrokerCreditSimpleDTO;
import com.kakao.topbroker.support.view.CreditShareView;
import com.telsarel.broker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sharing the credit score: the card shows the broker's score and grade and becomes the preview image. */
@RunWith(RobolectricTestRunner.class)
public class CreditShareActivityTest {

    @Test
    public void cardShowsTheScoreAndGradeAndIsPreviewed() {
        BrokerCreditSimpleDTO credit = new Gson().fromJson("{\"totalScore\":720,\"fullScore\":1000,\"creditScoreEvaluate\":\"信用良好\","
                + "\"evaluateDate\":\"2026-04-01 00:00:00\",\"brokerName\":\"王晓明\",\"brokerTitle\":\"金牌经纪人\",\"creditGradeType\":\"3\"}", BrokerCreditSimpleDTO.class);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CreditShareActivity.class).putExtra("credit_detail", credit);
        CreditShareActivity share = Robolectric.buildActivity(CreditShareActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        CreditShareView card = share.findViewById(R.id.view_share);
        assertEquals("720", ((TextView) card.findViewById(R.id.tv_credit_score)).getText().toString());
        assertEquals("王晓明", ((TextView) card.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("您当前是金牌经纪人", ((TextView) card.findViewById(R.id.tv_grade_des)).getText().toString());
        assertNotNull(((android.widget.ImageView) share.findViewById(R.id.img_pre_pic)).getDrawable());
    }
}
