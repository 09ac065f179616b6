/*
 * Shows a list of InviteAwardBag items passed in by start and closes when the main layout is
 * tapped. The list travels through the intent as a Serializable extra under "DataList" and is read
 * back in initData.
 */
package com.kakao.topbroker.control.main.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.CBaseActivity;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.InviteAwardBag;
import com.kakao.topbroker.control.main.adapter.InviteAwardBagAdapter;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;

import java.io.Serializable;
import java.util.List;

/**
 * 邀请奖励
 */
public class ActivityInviteBag extends CBaseActivity {
    private RecyclerView xRecyclerView;
    private RelativeLayout rl_main;
    private InviteAwardBagAdapter inviteAwardBagAdapter;
    private List<InviteAwardBag> awardBagList;

    public static void start(Context context, List<InviteAwardBag> list) {
        // Launching is skipped for a null context or an empty or missing list.
        if (context == null || !AbPreconditions.checkNotEmptyList(list)) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, ActivityInviteBag.class);
        // The cast means the list passed in must itself be serializable for the extra to work.
        intent.putExtra("DataList", (Serializable) list);
        context.startActivity(intent);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.dialog_invite_award);
    }

    @Override
    protected void initView() {
        xRecyclerView = (RecyclerView) findView(R.id.xRecyclerView);
        rl_main = (RelativeLayout) findView(R.id.rl_main);
    }

    @Override
    protected void initData() {
        awardBagList = (List<InviteAwardBag>) getIntent().getSerializableExtra("DataList");
        // finish() only schedules the close, so the lines below still run on the empty or missing
        // list.
        if(!AbPreconditions.checkNotEmptyList(awardBagList)){finish();}

        inviteAwardBagAdapter = new InviteAwardBagAdapter(this);
        new RecyclerBuild(xRecyclerView)
                .setLinerLayout(true)
                .bindAdapter(inviteAwardBagAdapter, true);
        inviteAwardBagAdapter.addAll(awardBagList);
    }

    @Override
    protected void setListener() {
        // rl_main covers the layout, so a tap on it closes the screen.
        setOnclickLis(rl_main, this);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        if (v.getId() == R.id.rl_main) {
            finish();
        }
    }


}
