/*
 * Lets the user cancel one cooperation by picking one of four reason rows, optionally typing extra
 * text, and confirming in a dialog. startSelf puts the cooperation id and the isSelfReason flag
 * into the intent, and initData reads them back to choose the title text. Each row tap stores its
 * index in select and redraws the check marks. The submit button opens a confirmation dialog whose
 * OK button calls operateCooperation, which builds the request from select, cooperationId,
 * isSelfReason and the text field. On a zero result code it posts two EventBus events and closes
 * the screen.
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
import android.widget.Toast;

import com.common.control.activity.CBaseActivity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.second.cooperation.utils.CooperationType;
import com.kakao.second.http.SecondApiManager;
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

import org.greenrobot.eventbus.EventBus;

public class CancelCooperationActivity extends CBaseActivity {
	private RelativeLayout mRvContent0;
	private RelativeLayout mRvContent1;
	private RelativeLayout mRvContent2;
	private RelativeLayout mRvContent3;
	private TextView mTvTitle;
	private Button mBtnAddComplaint;
	private EditText mEdtTextOtherResult;
	private long cooperationId;
	private boolean isSelfReason;//是否是对方的原因取消合作

	/**
	 * The extra keys "isSelfReason" and "id" must match the keys initData reads; a mismatch
	 * silently yields the defaults there.
	 */
	public static void startSelf(Context context, boolean isSelfReason, long cooperationId) {
		Intent intent = new Intent(context, CancelCooperationActivity.class);
		intent.putExtra("isSelfReason", isSelfReason);
		intent.putExtra("id", cooperationId);
		context.startActivity(intent);
	}

	@Override
	public void initHeaderBar() {
		headerBar = new HeaderBar(this)
				.setTitle(getString(R.string.assistant_cancel_cooperation))
				.setLineVisibility(View.VISIBLE);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_assistant_cancel_cooperation);
	}

	@Override
	protected void initView() {
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mRvContent0 = (RelativeLayout) findViewById(R.id.rv_content0);
		ImageView tv0 = (ImageView) findViewById(R.id.tvSelect0);
		mRvContent1 = (RelativeLayout) findViewById(R.id.rv_content1);
		ImageView tv1 = (ImageView) findViewById(R.id.tvSelect1);
		mRvContent2 = (RelativeLayout) findViewById(R.id.rv_content2);
		ImageView tv2 = (ImageView) findViewById(R.id.tvSelect2);
		mRvContent3 = (RelativeLayout) findViewById(R.id.rv_content3);
		ImageView tv3 = (ImageView) findViewById(R.id.tvSelect3);

		mEdtTextOtherResult = (EditText) findViewById(R.id.edtText_other_result);
		mBtnAddComplaint = (Button) findViewById(R.id.btnAddComplaint);

		// The index in views equals the row number that onClick stores in select, so
		// setTvSelectWhich can find row n's mark at views[n].
		views[0] = tv0;
		views[1] = tv1;
		views[2] = tv2;
		views[3] = tv3;
	}

	/**
	 * Check-mark images for the four reason rows. initView fills this array, and its length
	 * matches type, so select indexes both arrays.
	 */
	View[] views = new View[4];

	@Override
	protected void initData() {
		// A missing id extra falls back to 0, and that 0 is then sent unchanged as cooperationId.
		cooperationId = getIntent().getLongExtra("id", 0);
		// A missing flag defaults to true, which sets isSelfReason and picks the
		// assistant_other_reason title.
		if(getIntent().getBooleanExtra("isSelfReason", true)) {
			isSelfReason = true;
			mTvTitle.setText(R.string.assistant_other_reason);
		} else {
			isSelfReason = false;
			mTvTitle.setText(R.string.assistant_my_reason);
		}
	}

	@Override
	protected void setListener() {
		// The activity itself listens on all five views, and onClick tells them apart by view id.
		mRvContent0.setOnClickListener(this);
		mRvContent1.setOnClickListener(this);
		mRvContent2.setOnClickListener(this);
		mRvContent3.setOnClickListener(this);
		mBtnAddComplaint.setOnClickListener(this);
	}

	@Override
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		int i = view.getId();
		// A row tap only records its index and redraws the marks; nothing goes to the server until
		// the button is pressed.
		if (i == R.id.rv_content0) {
			select = 0;
			setTvSelectWhich();

		} else if (i == R.id.rv_content1) {
			select = 1;
			setTvSelectWhich();

		} else if (i == R.id.rv_content2) {
			select = 2;
			setTvSelectWhich();

		} else if (i == R.id.rv_content3) {
			select = 3;
			setTvSelectWhich();

		} else if (i == R.id.btnAddComplaint) {
			// select stays -1 until a row is tapped, so pressing the button first shows the
			// please-choose toast and returns.
			if (select < 0 || select > type.length) {
				AbToast.show(getString(R.string.sys_please_choose), Toast.LENGTH_SHORT);
				return;
			}

			// Only the dialog's OK button triggers the request; any button click in the dialog
			// dismisses it.
			MySimpleDialog dialog = new MySimpleDialog(this, R.style.myDialogTheme_transparent, new MySimpleDialog.MySimpleDialogListener() {
				@Override
				public void onClick(MySimpleDialog dialog, View view) {
					if (view.getId() == R.id.dialog_button_ok) {
						CancelCooperationActivity.this.operateCooperation();
					}
					dialog.dismiss();
				}
			});
			dialog.setText(getString(R.string.assistant_cancel_dialog_title));
			dialog.setCancelText(getString(R.string.sys_cancel));
			dialog.setComfirmText(getString(R.string.sys_affirm));
			dialog.show();
			// Tells the VdsAgent instrumentation that the dialog was shown, alongside the
			// VdsAgent.onClick call at the top of this method.
			VdsAgent.showDialog((Dialog) dialog);
		}
	}

	/**
	 * Server reason codes in row order: for example, select 0 sends 601 and select 2 sends 603 as
	 * operationReasonType.
	 */
	private int[] type = new int[]{
			601,602,603,604
	};
	private int[] typRes = new int[]{
			R.string.assistant_cancel_reason_1,
			R.string.assistant_cancel_reason_2,
			R.string.assistant_cancel_reason_3,
			R.string.assistant_cancel_reason_4
	};
	/**
	 * -1 means no row is chosen yet; onClick sets 0 to 3.
	 */
	private int select = -1;

	/**
	 * Makes only the selected row's mark visible and hides the other three; while select is -1,
	 * all four stay hidden.
	 */
	public void setTvSelectWhich() {
		for (int i = 0; i < views.length; i++) {
			if (i == select) {
				views[i].setVisibility(View.VISIBLE);
			} else {
				views[i].setVisibility(View.GONE);

			}
		}
	}

	/**
	 * 操作合作（取消合作）
	 */
	private void operateCooperation() {
		// Guards the type[select] lookup below, so an out-of-range index returns without sending
		// any request.
		if(select < 0 || select >= type.length) {
			return;
		}
		Map<String, Object> requestBean = new HashMap<>();
		requestBean.put("cooperationId", cooperationId);
		requestBean.put("isSelfReason", isSelfReason);
		requestBean.put("operationType", CooperationType.STATE_COOPERATION_FORCE_CANCEL);//操作类型，600-取消合作
		requestBean.put("operationReasonType", type[select]);
		// The free text is sent as typed; an empty field sends an empty string.
		requestBean.put("operationComment", mEdtTextOtherResult.getText().toString());

		// Only onNext is overridden here, so errors are left to NetSubscriber's own handling with
		// netWorkLoading as its loading indicator.
		AbRxJavaUtils.toSubscribe(SecondApiManager.getInstance().operateCooperation(requestBean), bindToLifecycleDestroy(), new NetSubscriber<Object>(this.netWorkLoading) {
			@Override
			public void onNext(KKHttpResult<Object> result) {
				// A null result or a non-zero code keeps the screen open and posts nothing.
				if (result != null && result.getCode() == 0) {
					BaseResponse resp = new BaseResponse();
					resp.setWhat(40001);
					// The events are posted on the default EventBus before the activity finishes.
					EventBus.getDefault().post(resp);
					BaseResponse resp2 = new BaseResponse();
					resp2.setWhat(40004);
					EventBus.getDefault().post(resp2);
					CancelCooperationActivity.this.finish();
				}
			}
		});
	}
}
