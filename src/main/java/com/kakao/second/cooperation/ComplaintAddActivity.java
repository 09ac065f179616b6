/*
 * Collects a complaint about one cooperation: the user picks one of five reason rows, may add
 * text, confirms in a dialog, and the complaint is sent to the server. selectType holds the chosen
 * row and indexes three parallel arrays: views for the check marks, type for the code sent, and
 * reasonRes for the label shown afterwards. On a zero result code, doAddComplaint opens
 * ComplaintFinishActivity with that label and the typed text, then finishes this screen. A hint
 * text opens a web page with the channel's complaint notice.
 */
package com.kakao.second.cooperation;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.control.activity.CBaseActivity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.second.http.SecondApiManager;
import com.kakao.topbroker.activity.ActivityWebView;
import com.kakao.topbroker.support.flavor.FlavorUtils;
import com.kakao.topbroker.widget.MySimpleDialog;
import com.telsarel.broker.R;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.HashMap;
import java.util.Map;

public class ComplaintAddActivity extends CBaseActivity {
	private RelativeLayout mRvContent0;
	private RelativeLayout mRvContent1;
	private RelativeLayout mRvContent2;
	private RelativeLayout mRvContent3;
	private RelativeLayout mRvContent4;
	private TextView mTvComplaintHint;
	private Button mBtnAddComplaint;
	private EditText mEdtTextOtherResult;
	private long cooperationId;

	/**
	 * Only the cooperation id travels in the intent, under the "id" key that initData reads.
	 */
	public static void startSelf(Context context, long cooperationId) {
		Intent intent = new Intent(context, ComplaintAddActivity.class);
		intent.putExtra("id", cooperationId);
		context.startActivity(intent);
	}

	@Override
	public void initHeaderBar() {
		headerBar = new HeaderBar(this)
				.setTitle(getString(R.string.complaint_add_title_club))
				.setLineVisibility(View.VISIBLE);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_complaint_add);
	}

	@Override
	protected void initView() {
		mRvContent0 = (RelativeLayout) findViewById(R.id.rv_content0);
		mRvContent1 = (RelativeLayout) findViewById(R.id.rv_content1);
		mRvContent2 = (RelativeLayout) findViewById(R.id.rv_content2);
		mRvContent3 = (RelativeLayout) findViewById(R.id.rv_content3);
		mRvContent4 = (RelativeLayout) findViewById(R.id.rv_content4);
		mEdtTextOtherResult = (EditText) findViewById(R.id.edtText_other_result);
		mBtnAddComplaint = (Button) findViewById(R.id.btnAddComplaint);
		mTvComplaintHint = (TextView) findViewById(R.id.tv_complaint_hint);

		ImageView tv0 = (ImageView) findViewById(R.id.tvSelect0);
		ImageView tv1 = (ImageView) findViewById(R.id.tvSelect1);
		ImageView tv2 = (ImageView) findViewById(R.id.tvSelect2);
		ImageView tv3 = (ImageView) findViewById(R.id.tvSelect3);
		ImageView tv4 = (ImageView) findViewById(R.id.tvSelect4);
		// The index in views equals the row number, which setTvSelectWhich compares against
		// selectType.
		views[0] = tv0;
		views[1] = tv1;
		views[2] = tv2;
		views[3] = tv3;
		views[4] = tv4;
	}

	/**
	 * Five slots, one per reason row; the length matches type and reasonRes so that selectType
	 * indexes all three.
	 */
	private View[] views = new View[5];

	@Override
	protected void initData() {
		// A missing id extra yields 0, which is sent as cooperationId.
		cooperationId = getIntent().getLongExtra("id", 0);
	}

	@Override
	protected void setListener() {
		mRvContent0.setOnClickListener(this);
		mRvContent1.setOnClickListener(this);
		mRvContent2.setOnClickListener(this);
		mRvContent3.setOnClickListener(this);
		mRvContent4.setOnClickListener(this);
		// The hint text is clickable too, so onClick also handles tv_complaint_hint.
		mTvComplaintHint.setOnClickListener(this);
		mBtnAddComplaint.setOnClickListener(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		int i = view.getId();
		if (i == R.id.rvBack) {
			finish();
		} else if (i == R.id.rv_content0) {
			selectType = 0;
			setTvSelectWhich();

		} else if (i == R.id.rv_content1) {
			selectType = 1;
			setTvSelectWhich();

		} else if (i == R.id.rv_content2) {
			selectType = 2;
			setTvSelectWhich();

		} else if (i == R.id.rv_content3) {
			selectType = 3;
			setTvSelectWhich();

		} else if (i == R.id.rv_content4) {
			selectType = 4;
			setTvSelectWhich();

		} else if (i == R.id.tv_complaint_hint) {
			// Opens a web view at the complaint notice address from the current channel config,
			// passing an empty string as the second argument.
			ActivityWebView.start(ComplaintAddActivity.this, FlavorUtils.getInstance().getChannelConfig().getComplaintNotice(),"");

		} else if (i == R.id.btnAddComplaint) {
			// selectType stays -1 until a row is tapped, so submitting first shows the
			// please-choose toast.
			if (selectType < 0 || selectType >= type.length) {
				AbToast.show(getString(R.string.sys_please_choose));
				return;
			}

			// The complaint is sent only from the dialog's OK button; every button click in the
			// dialog dismisses it.
			MySimpleDialog dialog = new MySimpleDialog(this, R.style.myDialogTheme_transparent, new MySimpleDialog.MySimpleDialogListener() {
				@Override
				public void onClick(MySimpleDialog dialog, View view) {
					if (view.getId() == R.id.dialog_button_ok) {
						doAddComplaint();
					}
					dialog.dismiss();
				}
			});
			dialog.setText(getString(R.string.assistant_complaint_dialog_title));
			dialog.setCancelText(getString(R.string.sys_cancel));
			dialog.setComfirmText(getString(R.string.sys_affirm));
			dialog.show();
			VdsAgent.showDialog((Dialog) dialog);
		}
	}

	/**
	 * Events delivered to this screen are ignored.
	 */
	@Override
	public void onReceive(BaseResponse msg) {
	}

	/**
	 * Complaint codes sent as "type", in row order: for example, row 0 sends 1 and row 4 sends 5.
	 */
	private int[] type = new int[]{
			1, 2, 3, 4, 5
	};
	/**
	 * Labels in the same row order, with the last row using the generic tb_other string; they are
	 * read only after success, to pass the chosen label to the finish screen.
	 */
	private int[] reasonRes = new int[]{
			R.string.assistant_complain_reason_1,
			R.string.assistant_complain_reason_2,
			R.string.assistant_complain_reason_3,
			R.string.assistant_complain_reason_4,
			R.string.tb_other,
	};
	/**
	 * -1 means nothing is picked; onClick sets 0 to 4.
	 */
	private int selectType = -1;

	/**
	 * Makes only the selected row's mark visible; while selectType is -1, all five stay hidden.
	 */
	public void setTvSelectWhich() {
		for (int i = 0; i < views.length; i++) {
			if (i == selectType) {
				views[i].setVisibility(View.VISIBLE);
			} else {
				views[i].setVisibility(View.GONE);

			}
		}
	}

	/**
	 * 添加投诉
	 */
	private void doAddComplaint() {
		// Guards the type[selectType] lookup, so an out-of-range index returns without a request.
		if (selectType < 0 || selectType >= type.length) {
			return;
		}
		Map<String, Object> requestBean = new HashMap<>();
		requestBean.put("cooperationId", cooperationId);
		requestBean.put("type", type[selectType]);
		requestBean.put("content", mEdtTextOtherResult.getText().toString());
		// Only onNext is overridden, so failures go through NetSubscriber's own handling with the
		// netWorkLoading indicator.
		AbRxJavaUtils.toSubscribe(SecondApiManager.getInstance().addComplain(requestBean), bindToLifecycleDestroy(), new NetSubscriber<Object>(this.netWorkLoading) {
			@Override
			public void onNext(KKHttpResult<Object> result) {
				// On success, the label and text are read again from selectType and the field at
				// that moment. A null result or a non-zero code keeps the form open with the
				// user's choice and text.
				if (result != null && result.getCode() == 0) {
					//跳转完成页
					ComplaintFinishActivity.startSelf(ComplaintAddActivity.this, ComplaintAddActivity.this.getString(reasonRes[selectType]), ComplaintAddActivity.this.mEdtTextOtherResult.getText().toString());
					// Finishing right after starting the finish screen takes this form off the
					// back stack, so going back from the finish screen skips it.
					ComplaintAddActivity.this.finish();
				}
			}
		});
	}
}
