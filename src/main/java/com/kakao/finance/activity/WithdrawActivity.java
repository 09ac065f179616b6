/*
 * Runs the withdrawal form. It prefills the user's identity and the last bank used for cash-out,
 * and keeps the submit button enabled only while the amount and the other fields pass live checks.
 * On submit it validates the card and phone number, then hands the form values to a password
 * screen. The activity is the one TextWatcher for six fields, so each callback branches on which
 * field holds focus. Card-number grouping shares state across beforeTextChanged, onTextChanged and
 * afterTextChanged, which run in that order. The password and bank-choice screens report back
 * through onActivityResult, matched by request code and result code.
 */
package com.kakao.finance.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.control.activity.CBaseActivity;
import com.common.support.utils.AbUserCenter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.finance.http.FinanceApi;
import com.kakao.finance.util.FActivityManager;
import com.kakao.finance.util.StrUtil;
import com.kakao.finance.view.DialogTraderError;
import com.kakao.finance.vo.BankInfo;
import com.kakao.finance.vo.LastBankInfo;
import com.kakao.second.cooperation.utils.CooperationUtils;
import com.telsarel.broker.R;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.TViewWatcher;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbSharedUtil;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.support.helper.KJActivityManager;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.util.ToastUtils;
import com.telnono.main.baseplatform.vo.KResponseResult;
import com.umeng.analytics.MobclickAgent;

public class WithdrawActivity extends CBaseActivity implements TextWatcher {
	// 票据校验
	private String mTicket;
	/**
	 * Amount text as last read from the amount field by check() or afterTextChanged; forwarded as
	 * the "Amount" extra.
	 */
	private String Amount = "";
	/**
	 * Bank code set from a bank-info message or from the bank picker's "code" extra.
	 */
	private String codeOfBank;
	private DialogTraderError mDialog;
	private DialogTraderError mDialogFindPwd;

	private final int MSG_TICKET = 1001;
	// 可用余额
	private long realUnUsedAmount;
	/**
	 * Form values captured by check() and forwarded as extras. ReceiveBankCode holds the displayed
	 * bank name text, not a code, and the card-length rules compare against it.
	 */
	private String ReceiveName;
	private String BankCardNumber;
	private String ReceiveBankCode;

	private String bankName;
	private String BranchBankName;

	private EditText money_content_et;
	private EditText subbank_content_et;
	private EditText name_content_et;
	private TextView warn_tv;
	private EditText no_content_et;
	private EditText no_card_et;
	private EditText no_phone_et;
	private TextView bank_content_tv;
	private Button submit_btn;
	private RelativeLayout bank_layout;
	private LinearLayout root_layout;
	private RelativeLayout warn_rl;

	/**
	 * 最大提现金额
	 */
	private static final int MAX_MONEY = 5000;

	/**
	 * Raw balance from the "money" extra, left at 0 when the extra is absent. It is converted with
	 * CooperationUtils.getDouble(..., 3) before every comparison, and forwarded unconverted as
	 * "UnUsedAmount".
	 */
	private long mUnUsedAmount;
	/**
	 * Bank text captured when the picker opens; picking a different bank clears the branch and
	 * card number.
	 */
	private String lastBank = "";

	private String bankPhone;// 银行预留手机号

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_withdraw);
	}

	@Override
	public void initHeaderBar() {
		headerBar = new HeaderBar(this);
		// The right header text opens the withdrawal description screen.
		headerBar.setTitle(R.string.withdraw_withdraw)//
				.setRightText(R.string.wallet_withdraw_desc)//
				.setRightTextClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						KJActivityManager.create().goTo(WithdrawActivity.this, WithdrawInfoActivity.class);
					}
				});
		headerBar.getRightText().setTextColor(getResources().getColor(R.color.sys_blue));
	}

	/**
	 * 初始化组件
	 */
	@Override
	protected void initView() {

		submit_btn = (Button) findViewById(R.id.submit_btn);
		bank_layout = (RelativeLayout) findViewById(R.id.bank_layout);
		bank_content_tv = (TextView) findViewById(R.id.bank_content_tv);

		warn_tv = (TextView) findViewById(R.id.warn_tv);
		money_content_et = (EditText) findViewById(R.id.money_content_et);
		subbank_content_et = (EditText) findViewById(R.id.subbank_content_et);
		name_content_et = (EditText) findViewById(R.id.name_content_et);
		no_content_et = (EditText) findViewById(R.id.no_content_et);
		no_card_et = (EditText) findViewById(R.id.no_card_et);
		no_phone_et = (EditText) findViewById(R.id.no_phone_et);
		root_layout = (LinearLayout) findViewById(R.id.root_layout);
		warn_rl = (RelativeLayout) findViewById(R.id.warn_rl);
	}

	/**
	 * 初始化组件数据
	 */
	@Override
	protected void initData() {
		// The hint shows the smaller of the converted balance and MAX_MONEY; for example, a
		// converted balance of 8000 yields a hint of 5000.
		if (getIntent().hasExtra("money")) {
			mUnUsedAmount = getIntent().getLongExtra("money", 0);
			double money = CooperationUtils.getDouble(mUnUsedAmount, 3);
			if (money > MAX_MONEY) {
				money = MAX_MONEY;
			}
			money_content_et.setHint(getString(R.string.withdraw_max) + StrUtil.formatMoney(money)//
					+ getString(R.string.sys_price_unit_y));
		}
		// ID number and name come from the logged-in user and are locked against editing.
		no_card_et.setText(AbUserCenter.getUser().getIdNumber());
		name_content_et.setText(AbUserCenter.getUser().getBrokerName());
		no_card_et.setEnabled(false);
		name_content_et.setEnabled(false);
		name_content_et.setTextColor(Color.BLACK);
		no_card_et.setTextColor(Color.BLACK);
		// Passing true shows the loading view during this first fetch.
		getBankInfo(true);
	}

	/**
	 * 设置监听
	 */
	@Override
	protected void setListener() {
		// The activity is the single click listener and the single TextWatcher for all these
		// views, so the callbacks tell them apart by view id or by focus.
		submit_btn.setOnClickListener(this);
		bank_layout.setOnClickListener(this);
		money_content_et.addTextChangedListener(this);
		subbank_content_et.addTextChangedListener(this);
		name_content_et.addTextChangedListener(this);
		no_content_et.addTextChangedListener(this);
		bank_content_tv.addTextChangedListener(this);
		no_phone_et.addTextChangedListener(this);
	}

	/**
	 * Handles results delivered as messages. A ticket response stores the ticket on code 0, a
	 * bank-info response fills the form, and MSG_WITHDRAW_DIALOG runs the same flow as the submit
	 * button. Every path returns false.
	 */
	public boolean handleMessage(Message msg) {
		if (msg.what == R.id.get_ticket) {
			KResponseResult result = (KResponseResult) msg.obj;
			if (result.getCode() == 0) {
				mTicket = (String) result.getData();
			}
		} else if (msg.what == R.id.get_bankinfo) {
			KResponseResult result = (KResponseResult) msg.obj;
			BankInfo info = (BankInfo) result.getData();
			// Only a code-0 result with data fills the form; a null bank code returns before any
			// field is touched.
			if (result.getCode() == 0 && info != null) {
				codeOfBank = info.getBankCode();
				if (codeOfBank == null)
					return false;

				subbank_content_et.setText(info.getBranchBankName());
				String bankName = "";
				// The five known codes map to localized names; any other code sets the bank text
				// to empty.
				if (codeOfBank.equals("ICBC")) {
					bankName = getString(R.string.bank_ICBC);
				} else if (codeOfBank.equals("ABC")) {
					bankName = getString(R.string.bank_abc);
				} else if (codeOfBank.equals("BC")) {
					bankName = getString(R.string.bank_bc);
				} else if (codeOfBank.equals("CMB")) {
					bankName = getString(R.string.bank_cmb);
				} else if (codeOfBank.equals("CBC")) {
					bankName = getString(R.string.bank_cbc);
				}
				bank_content_tv.setText(bankName);
				bank_content_tv.setTextColor(Color.BLACK);
				name_content_et.setText(info.getReceiveName());
				no_content_et.setText(StrUtil.formatBankCardNo(info.getAccount()));
			}
		} else if (msg.what == MSG_WITHDRAW_DIALOG) {
			handleWithdraw();
		}
		return false;
	}

	private int MSG_WITHDRAW_DIALOG = 9001;

	private void handleWithdraw() {
		// Does nothing unless check() passes. check() also refreshes every field this method
		// forwards.
		if (check()) {
			Intent intent = new Intent();
			// The hasPassword preference selects request code 2 when true and 1 when false. A
			// code-1 result comes back through onActivityResult, which then opens
			// PasswordDialogActivity under code 2.
			boolean hasPassword = AbSharedUtil.getBoolean("hasPassword", false);
			intent.setClass(WithdrawActivity.this, PasswordInputDialogActivity.class);
			intent.putExtra("Amount", Amount);
			intent.putExtra("ReceiveName", ReceiveName);
			// Grouping spaces are stripped before sending, e.g. "1234 5678" becomes "12345678".
			intent.putExtra("BankCardNumber", BankCardNumber.replace(" ", ""));
			intent.putExtra("BankName", bankName);
			intent.putExtra("BranchBankName", BranchBankName);
			intent.putExtra("UnUsedAmount", mUnUsedAmount);
			intent.putExtra("BankPhone", bankPhone);
			if (hasPassword) {
				FActivityManager.getManager().goFoResult(this, intent, 2);
			} else {
				FActivityManager.getManager().goFoResult(this, intent, 1);
			}

		}
	}

	@Override
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		if (view.getId() == R.id.submit_btn) {
			handleWithdraw();
			MobclickAgent.onEvent(this, "A_QB_TX");
		} else if (view.getId() == R.id.bank_layout) {
			Intent intent = new Intent(WithdrawActivity.this, BankChooseActivity.class);
			FActivityManager.getManager().goFoResult(this, intent, 3);
			// Read after the picker is launched but before any result returns, so it holds the
			// bank shown when the picker opened.
			lastBank = bank_content_tv.getText().toString();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 提现选择银行
		if (requestCode == 3 && resultCode == 4099) {
			// If the picked bank differs from the one shown before, the branch and card number
			// entered for the previous bank are cleared so they are not submitted with the new
			// one.
			String bankName = data.getStringExtra("bank");
			codeOfBank = data.getStringExtra("code");
			bank_content_tv.requestFocus();
			bank_content_tv.setText(bankName);
			bank_content_tv.setTextColor(Color.BLACK);
			if (!bankName.equals(lastBank)) {
				subbank_content_et.setText("");
				no_content_et.setText("");
			}
		}// 设置密码成功、输入密码后 返回
		else if (requestCode == 2 && resultCode == 4098) {
			// On success, broadcasts a response with what 200 and cmd 302 to TViewWatcher
			// observers, closes this form, opens the success screen and sets both wallet screens'
			// isChange flags.
			BaseResponse<String> response = new BaseResponse<String>();
			response.setWhat(200);
			response.setCmd(302);

			TViewWatcher.newInstance().notifyAll(response);
			finish();
			FActivityManager.getManager().goTo(WithdrawActivity.this, WithDrawSuccessActivity.class);

			MyWalletNewActivity.isChange = true;
			MyWalletActivity.isChange = true;
		} else if (requestCode == 1 && resultCode == 4097) {
			// After request 1 returns 4097, the same form values go to PasswordDialogActivity
			// under request 2, so its outcome lands in the code-2 branches.
			Intent intent = new Intent();
			intent.setClass(WithdrawActivity.this, PasswordDialogActivity.class);

			intent.putExtra("Amount", Amount);
			intent.putExtra("ReceiveName", ReceiveName);
			intent.putExtra("BankName", bankName);
			intent.putExtra("BankCardNumber", BankCardNumber.replace(" ", ""));
			intent.putExtra("BranchBankName", BranchBankName);
			intent.putExtra("BankPhone", bankPhone);
			FActivityManager.getManager().goFoResult(this, intent, 2);
		} else if (requestCode == 2 && resultCode == -2001) {
			// Both error branches return without calling super when no data came back.
			if (data == null)
				return;
			String str = data.getStringExtra("msg");
			// A new dialog is built for every -2001 result. Its left button opens
			// ActivitySafeVerify and closes this form; either button dismisses the dialog.
			mDialog = new DialogTraderError(WithdrawActivity.this, R.style.MyRoomDialog, new DialogTraderError.TraderErrorListener() {
				@Override
				public void onClick(DialogTraderError dialog, View v) {
					if (v.getId() == R.id.bt_left) {
						startActivity(new Intent(WithdrawActivity.this, ActivitySafeVerify.class));
						finish();
					}
					mDialog.dismiss();
				}
			});
			String str2 = str;
			// Full-width commas in the server message are replaced with ASCII commas.
			if (str.contains("，")) {
				str2 = str.replace("，", ",");
			}
			mDialog.show();
			VdsAgent.showDialog((Dialog) mDialog);
			mDialog.setData(str2, getString(R.string.reset_forget_pwd), getString(R.string.trader_input_again));

		} else if (requestCode == 2 && resultCode == -2003) {
			if (data == null)
				return;
			String str = data.getStringExtra("msg");
			// Unlike the -2001 case, this dialog is built once and reused, and here it is the
			// right button that opens ActivitySafeVerify.
			if (mDialogFindPwd == null) {
				mDialogFindPwd = new DialogTraderError(WithdrawActivity.this, R.style.MyRoomDialog, new DialogTraderError.TraderErrorListener() {
					@Override
					public void onClick(DialogTraderError dialog, View v) {
						if (v.getId() == R.id.bt_left) {
							// 取消
						} else if (v.getId() == R.id.bt_right) {
							startActivity(new Intent(WithdrawActivity.this, ActivitySafeVerify.class));
							finish();
						}
						mDialogFindPwd.dismiss();
					}
				});
			}
			mDialogFindPwd.show();
			VdsAgent.showDialog((Dialog) mDialogFindPwd);
			mDialogFindPwd.setData(str.replace("，", ","), getString(R.string.sys_cancel), getString(R.string.reset_forget_pwd));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 校验信息
	 */
	public boolean check() {
		// Copies every field into the instance fields first, so handleWithdraw forwards exactly
		// what was validated. It then stops at the first failure: an empty or "0" amount; an empty
		// branch, name or card number; a card length that does not fit the bank; or a phone number
		// that is not 11 characters. Empty fields fail with a toast, while length failures show
		// the inline warning.
		bankName = bank_content_tv.getText().toString();
		BranchBankName = subbank_content_et.getText().toString();
		ReceiveName = name_content_et.getText().toString();
		BankCardNumber = no_content_et.getText().toString();
		ReceiveBankCode = bank_content_tv.getText().toString();
		Amount = money_content_et.getText().toString();
		bankPhone = no_phone_et.getText().toString();
		// Length ignores grouping spaces, so "1234 5678 9012 3456" counts as 16.
		int BankLength = BankCardNumber.replace(" ", "").length();
		if ("".equals(Amount) || "0".equals(Amount)) {
			ToastUtils.showMessage(BaseLibConfig.context, getString(R.string.error_empty_money));
			return false;
		}

		if ("".equals(BranchBankName)) {
			ToastUtils.showMessage(BaseLibConfig.context, getString(R.string.error_empty_sub_bank));
			return false;
		}
		if ("".equals(ReceiveName)) {
			ToastUtils.showMessage(BaseLibConfig.context, getString(R.string.error_empty_name));
			return false;
		}
		if ("".equals(BankCardNumber)) {
			ToastUtils.showMessage(BaseLibConfig.context, getString(R.string.error_empty_no));
			return false;
		}
		// 工行银行卡长度19 农行银行卡为19
		if (getString(R.string.bank_ICBC).equals(ReceiveBankCode) || getString(R.string.bank_abc).equals(ReceiveBankCode)) {
			// ICBC and ABC need 19 digits, BC and CBC need 16 or 19, and CMB needs 16. These are
			// matched against the displayed bank name, and any other bank skips the length check.
			if (BankLength != 19) {
				warn_rl.setVisibility(View.VISIBLE);
				warn_tv.setText(getString(R.string.withdraw_wrong_card_no));
				return false;
			}
		} else if (getString(R.string.bank_bc).equals(ReceiveBankCode) || getString(R.string.bank_cbc).equals(ReceiveBankCode)) {
			if (BankLength != 19 && BankLength != 16) {
				warn_rl.setVisibility(View.VISIBLE);
				warn_tv.setText(getString(R.string.withdraw_wrong_card_no));
				return false;
			}
		} else if (getString(R.string.bank_cmb).equals(ReceiveBankCode)) {
			if (BankLength != 16) {
				warn_rl.setVisibility(View.VISIBLE);
				warn_tv.setText(getString(R.string.withdraw_wrong_card_no));
				return false;
			}
		}
		// Only the length is checked, so any 11 characters pass.
		if (TextUtils.isEmpty(no_phone_et.getText()) || no_phone_et.getText().length() != 11) {
			warn_rl.setVisibility(View.VISIBLE);
			warn_tv.setText(getString(R.string.withdraw_wrong_phone_no));
			return false;
		}
		// Passing hides any warning left by an earlier failed attempt.
		warn_rl.setVisibility(View.INVISIBLE);
		return true;
	}

	/**
	 * Card formatting, step one: while the card field is focused, records the old length and space
	 * count, and empties the buffer that onTextChanged refills.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		if (no_content_et.isFocused()) {
			beforeTextLength = s.length();
			if (buffer.length() > 0) {
				buffer.delete(0, buffer.length());
			}
			spaceA = 0;
			for (int i = 0; i < s.length(); i++) {
				if (s.charAt(i) == ' ')
					spaceA++;
			}
		}
	}

	/**
	 * Card-formatting state shared by the three watcher callbacks. isChanged also stops the
	 * re-entry caused by setText in afterTextChanged.
	 */
	private int beforeTextLength = 0;
	private int onTextLength = 0;
	private boolean isChanged = false;

	private char[] tempChar;
	private int location = 0;
	private StringBuffer buffer = new StringBuffer();
	private int spaceA = 0;

	/**
	 * Step two: copies the new text into the buffer and sets isChanged when the length changed and
	 * is over 3. An unchanged length, a length of 3 or less, or a call made while isChanged is
	 * already set clears the flag and leaves the text alone. That last case is the nested call
	 * from afterTextChanged's own setText, which keeps the reformat from looping.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (no_content_et.isFocused()) {
			onTextLength = s.length();
			buffer.append(s.toString());
			if (onTextLength == beforeTextLength || onTextLength <= 3 || isChanged) {
				isChanged = false;
				return;
			}
			isChanged = true;

		}
	}

	/**
	 * Does step three for the card field and a decimal limit for the amount field. Then, for any
	 * watched field, it recomputes whether submit is enabled.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		if (no_content_et.isFocused()) {
			if (isChanged == true) {
				location = no_content_et.getSelectionEnd();
				// Strips all spaces, then inserts one at positions 4, 9, 14 and 19 of the growing
				// string to form groups of four. A space is added only where a character follows,
				// so "12345" becomes "1234 5".
				int index = 0;
				while (index < buffer.length()) {
					if (buffer.charAt(index) == ' ')
						buffer.deleteCharAt(index);
					else
						index++;
				}
				index = 0;
				int spaceC = 0;
				while (index < buffer.length()) {
					if (index == 4 || index == 9 || index == 14 || index == 19) {
						buffer.insert(index, ' ');
						spaceC++;
					}
					index++;
				}
				// The cursor moves right by the number of spaces added. Typing a fifth digit into
				// "1234" goes from zero spaces to one, so the cursor moves from 5 to 6.
				if (spaceC > spaceA) {
					location += (spaceC - spaceA); // 有空格，所以往前挪
				}

				tempChar = new char[buffer.length()];
				buffer.getChars(0, buffer.length(), tempChar, 0);
				String str = buffer.toString();

				// Clamps the cursor so setSelection stays within the new text.
				if (location > str.length()) {
					location = str.length();
				} else if (location < 0) {
					location = 0;
				}

				// setText re-enters these callbacks while isChanged is still true, so the nested
				// pass skips formatting. The flag is cleared only after the cursor is placed.
				no_content_et.setText(str);
				Editable etable = no_content_et.getText();
				Selection.setSelection(etable, location);
				isChanged = false;
			}
		} else if (money_content_et.isFocused()) {
			String temp = s.toString();
			// Keeps at most two decimals by deleting the third digit after the point, e.g. "1.234"
			// becomes "1.23". Text that starts with the point is cleared.
			if (temp.contains(".")) {
				int posDot = temp.indexOf(".");
				if (posDot < 0){
					return;
				}else if (temp.length() - posDot - 1 > 2) {
					s.delete(posDot + 3, posDot + 4);
				} else if(posDot == 0) {
					s.clear();
				}
			}
		}

		// Runs for every watched field and refreshes the values that the checks below read.
		Amount = money_content_et.getText().toString();
		BranchBankName = subbank_content_et.getText().toString();
		ReceiveName = name_content_et.getText().toString();
		BankCardNumber = no_content_et.getText().toString();
		ReceiveBankCode = bank_content_tv.getText().toString();
		// Amounts made only of zeros and points count as empty; for example, "0.00" reduces to "".
		// The button is disabled and no warning is shown.
		if (Amount.isEmpty() || Amount.trim().replace(".", "").replace("0", "").isEmpty()) {
			warn_rl.setVisibility(View.INVISIBLE);
			submit_btn.setEnabled(false);
			submit_btn.setTextColor(Color.parseColor("#c2c2c2"));
			return;
		}

		// Checks in order: the amount is above the converted balance, then above MAX_MONEY, then a
		// required field is empty or the bank still shows its hint text. The button is enabled
		// only when all of these pass.
		if (Double.parseDouble(Amount) > CooperationUtils.getDouble(mUnUsedAmount, 3)) {

			warn_tv.setText(getString(R.string.cash_error1));
			warn_rl.setVisibility(View.VISIBLE);
			submit_btn.setEnabled(false);
			submit_btn.setTextColor(Color.parseColor("#c2c2c2"));
		} else if (Float.parseFloat(Amount) > MAX_MONEY) {
			warn_tv.setText(getString(R.string.cash_error_more_than5000));
			warn_rl.setVisibility(View.VISIBLE);
			submit_btn.setEnabled(false);
			submit_btn.setTextColor(Color.parseColor("#c2c2c2"));
		} else {
			if ("".equals(Amount) || "".equals(BranchBankName) || "".equals(ReceiveName) || "".equals(BankCardNumber) //
					|| getString(R.string.bank_hint).equals(ReceiveBankCode) || TextUtils.isEmpty(no_phone_et.getText())) {
				warn_rl.setVisibility(View.INVISIBLE);
				submit_btn.setEnabled(false);
				submit_btn.setTextColor(Color.parseColor("#c2c2c2"));
			} else {
				warn_rl.setVisibility(View.INVISIBLE);
				submit_btn.setEnabled(true);
				submit_btn.setTextColor(Color.parseColor("#ffffff"));
			}
		}
	}

	/**
	 * Fetches the last cash-out bank info, bound to the destroy lifecycle event. The loading view
	 * is passed only when init is true.
	 */
	private void getBankInfo(boolean init) {
		AbRxJavaUtils.toSubscribe(
				FinanceApi.getInstance().lastCashOutBankInfo(), //
				bindToLifecycleDestroy(), //
				new NetSubscriber<LastBankInfo>(init ? netWorkLoading : null) {
					@Override
					public void onNext(KKHttpResult<LastBankInfo> kkHttpResult) {
						// Data fills the bank, branch, phone and grouped card number. No data
						// clears the bank, branch and phone but leaves the card number as it was.
						if (kkHttpResult.getData() != null) {
							bank_content_tv.setText(kkHttpResult.getData().getBankName());
							bank_content_tv.setTextColor(Color.BLACK);
							subbank_content_et.setTextColor(Color.BLACK);
							subbank_content_et.setText(kkHttpResult.getData().getBranchName());
							no_phone_et.setTextColor(Color.BLACK);
							no_phone_et.setText(kkHttpResult.getData().getReceiveUserPhone());
							no_content_et.setText(TextUtils.isEmpty(kkHttpResult.getData().getCardNo()) ? "" : StrUtil.formatBankCardNo(kkHttpResult.getData().getCardNo()));
						} else {
							bank_content_tv.setText("");
							subbank_content_et.setText("");
							no_phone_et.setText("");
						}
					}

					@Override
					public void onError(Throwable e) {
						// Errors fall through to NetSubscriber's default handling.
						super.onError(e);
					}
				});
	}

	@Override
	protected void onDestroy() {
		// Also removes this activity from FActivityManager.
		super.onDestroy();
		FActivityManager.getManager().removeActivity(this);
	}
}
