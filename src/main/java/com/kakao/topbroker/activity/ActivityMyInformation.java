/*
 * Shows and edits the signed-in broker's profile, using the user cached in AbUserCenter as the
 * single source that every edit path updates. refreshUi copies a BrokerDetailBean into the rows,
 * and onClick sends each row to a date picker, a popup or another screen, mostly with request
 * codes that return through onActivityResult. Local edits change the cached user and pass through
 * notifyUserRefresh, which saves it, redraws and broadcasts a refresh through TViewWatcher. Date
 * edits and avatar uploads go to the server first, and only on success update the cache (dates) or
 * refetch the profile (avatar). setListener dereferences the views found in initView, so it must
 * run after initView.
 */
package com.kakao.topbroker.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.component.optionview.OptionsView;
import com.common.support.commonhttp.UpdateBrokerUtils;
import com.common.support.commonhttp.UploadUtils;
import com.common.support.httpconfigue.baseapimanage.hostlist.AppProfile;
import com.common.support.utils.AbDialog;
import com.common.support.utils.AbPickerUtils;
import com.common.support.utils.AbTimeCheck;
import com.common.support.utils.AbUserCenter;
import com.common.support.utils.PreferencesUtil;
import com.google.gson.reflect.TypeToken;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.BrokerDetailBean;
import com.kakao.topbroker.bean.put.UpdateBroker;
import com.kakao.topbroker.control.main.activity.ActivityCityListSelect;
import com.kakao.topbroker.control.main.activity.HomeIndexActivity;
import com.kakao.topbroker.control.main.activity.IndividualLabelActivity;
import com.kakao.topbroker.control.main.activity.PrimaryBusinessActivity;
import com.kakao.topbroker.control.main.activity.SelfIntroductionActivity;
import com.kakao.topbroker.http.apiInterface.MineApi;
import com.telnono.main.baseplatform.proxy.HttpProxy;
import com.kakao.topbroker.support.help.Configure;
import com.kakao.topbroker.support.pop.InputEmailPop;
import com.kakao.topbroker.utils.ConfigMe;
import com.lidroid.xutils.http.client.HttpRequest;
import com.telnono.main.baseplatform.interfaces.ACallBack;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.ITranCode;
import com.dorvono.dorvono.component.eventbus.TViewWatcher;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbStdDateUtils;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.support.helper.KJActivityManager;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.util.ActivityManagerUtils;
import com.telnono.main.baseplatform.util.HttpNewUtils;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;
import com.telnono.main.baseplatform.util.LocaleUtils;
import com.telnono.main.baseplatform.util.SharedPreferencesUtils;
import com.telnono.main.baseplatform.util.StringUtil;
import com.telnono.main.baseplatform.view.RoundImageView;
import com.telnono.main.baseplatform.vo.KResponseResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人信息
 */
public class ActivityMyInformation extends UpImgActivity {
	private OptionsView opWorkTime;
	private OptionsView opWorkShop;
	private RoundImageView imgHead;
	private OptionsView opPhone;
	private TextView tvExit;
	private TextView txtDescription;
	/**
	 * Holds the city id string returned with request code 120 before it is parsed into the cached
	 * user.
	 */
	private String cityId;
	/**
	 * The bean most recently drawn by refreshUi; onClick reads its auth flag and phone when
	 * opening the name and phone screens.
	 */
	private BrokerDetailBean topsUsers;
	private OptionsView opCity;
	private OptionsView opVillage;
	private OptionsView opMore;
	private OptionsView opCompany;
	private OptionsView opCompanyRole;
	private OptionsView opWechatQrcode;
	private OptionsView opProfile;
	private OptionsView opInvitation;
	private OptionsView opMyTag;
	private RelativeLayout rlStart;
	private ImageView imgPicClose;
	private RelativeLayout rlPicTip;
	private TextView tvHeadPicTips;
	private OptionsView opWeixinNumber;
	/**
	 * Created on the first tap of the WeChat row and reused on later taps.
	 */
	private InputEmailPop inputEmailPop;
	private LinearLayout llName;
	private TextView txtName;
	private TextView txtCertStatus;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_my_information);
	}

	@Override
	public void initHeaderBar() {
		headerBar = new HeaderBar(this, false);
		headerBar.setTitle(BaseLibConfig.getString(R.string.tb_my_information))
				.setLineVisibility(View.GONE)
				.setStatusBarTrans(true)
				.setBackgroundColor(mContext.getResources().getColor(R.color.main_background_color));
	}

	@Override
	protected void initView() {
		this.imgHead = findView(R.id.img_head);
		tvHeadPicTips = (TextView)findViewById(R.id.tv_head_pic_tips);
		this.rlStart = findView(R.id.rl_start);
		this.opWorkShop = findView(R.id.op_work_shop);
		this.opWorkTime = findView(R.id.op_work_time);
		this.opPhone = findView(R.id.op_phone);
		this.opCity = findView(R.id.op_city);
		this.opCompany = findView(R.id.op_company);
		this.opCompanyRole = (OptionsView)findViewById(R.id.op_company_role);
		this.opProfile = findView(R.id.op_profile);
		this.opWechatQrcode = findView(R.id.op_wechat_qrcode);
		this.opWeixinNumber = findView(R.id.op_weixin_number);
		this.llName = (LinearLayout) findViewById(R.id.layout_name);
		this.txtCertStatus = (TextView) findViewById(R.id.txt_cert_status);
		this.txtName = (TextView) findViewById(R.id.txt_name);
		this.txtDescription = (TextView) findViewById(R.id.txt_description);
		this.opInvitation = (OptionsView) findViewById(R.id.op_invitation);
		this.opMyTag = (OptionsView) findViewById(R.id.op_my_tag);
		this.opVillage = (OptionsView) findViewById(R.id.op_village);
		this.opMore = (OptionsView) findView(R.id.op_more);
		this.tvExit = (TextView) findViewById(R.id.tv_exit);
		rlPicTip = (RelativeLayout)findViewById(R.id.rl_pic_tip);
		imgPicClose = (ImageView)findViewById(R.id.img__pic_close);

	}

	@Override
	protected void initData() {
		// Without a cached user the screen closes at once, so refreshUi, which dereferences its
		// argument without a null check, never receives null here.
		if(AbUserCenter.getUser()==null){
			finish();
			return;
		}
		refreshUi(AbUserCenter.getUser());
	}

	/**
	 * Maps both null and empty content to "", so a missing field leaves the row's right text
	 * blank.
	 */
	private void setOptionText(OptionsView optionsView,String content){
		optionsView.setRightText(TextUtils.isEmpty(content)?"":content);
	}
	@Override
	protected void setListener() {
		this.imgHead.setOnClickListener(this);
		this.tvExit.setOnClickListener(this);
		this.rlStart.setOnClickListener(this);
		this.opCompany.setOnClickListener(this);
		this.opWorkTime.setOnClickListener(this);
		this.opWorkShop.setOnClickListener(this);
		// 个人二维码
		opWechatQrcode.setOnClickListener(this);
		opProfile.setOnClickListener(this);
		opWeixinNumber.setOnClickListener(this);
		opCity.setOnClickListener(this);
		llName.setOnClickListener(this);
		opPhone.setOnClickListener(this);
		opVillage.setOnClickListener(this);
		opMyTag.setOnClickListener(this);
		opMore.setOnClickListener(this);
		imgPicClose.setOnClickListener(this);
		rlPicTip.setOnClickListener(this);


		// The clickable phrase is looked up inside the full tip text; e.g. a 14-character tip
		// ending in a 10-character phrase gives start 4 and end 14.
		String tipStr = getResources().getString(R.string.tb_head_pic_tip_content);
		String tipClickStr = getResources().getString(R.string.tb_head_pic_tip_click);
		SpannableStringBuilder sp = new SpannableStringBuilder();
		sp.append(tipStr);
		int tipClickStrStart = tipStr.indexOf(tipClickStr);
		// If the phrase is not part of the tip, indexOf returns -1 and no span is set, so the tip
		// still shows but nothing in it is clickable.
		if(tipClickStrStart>=0){
			sp.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View view) {
					// Shows the explanation overlay, which imgPicClose hides again in onClick.
					rlPicTip.setVisibility(View.VISIBLE);
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					ds.setColor(getResources().getColor(R.color.sys_blue));    //设置文字颜色
					ds.setUnderlineText(false);      //去掉下划线
				}
			},tipClickStrStart,tipClickStrStart+tipClickStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		tvHeadPicTips.setText(sp);
		// 一定要这一步， clickablespan才生效
		tvHeadPicTips.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Stores the bean in topsUsers first, then fills each row from it; rows whose counts are zero
	 * or whose values are missing show "".
	 */
	public void refreshUi(BrokerDetailBean detailBean) {
		topsUsers = detailBean;
		this.txtName.setText(detailBean.getBrokerName());
		ImageLoaderUtils.loadUserImage(detailBean.getPicUrl(), imgHead);
		setOptionText(opPhone, StringUtil.getContentByField(detailBean.getPhone()));
		setOptionText(opCity, detailBean.getCityName());
		// Dates are shown in yyyy/MM form; the date pickers edit these same TextViews, and
		// updateBroker converts their text back to yyyy-MM-dd before saving.
		setOptionText(opWorkTime, LocaleUtils.getCurrentTime(detailBean.getWorkingTime(), "yyyy/MM"));
		setOptionText(opWorkShop, LocaleUtils.getCurrentTime(detailBean.getHireDate(), "yyyy/MM"));
		setOptionText(opWechatQrcode, TextUtils.isEmpty(detailBean.getWechatQrcode()) ? "" : BaseLibConfig.getString(R.string.sys_upload_success));
		setOptionText(opWeixinNumber, detailBean.getWechat());
		// The village row shows the plot tag count through tb_personal_num only when at least one
		// tag exists.
		if(detailBean.getPlotTags()!=null&&detailBean.getPlotTags().size()>0){
			setOptionText(opVillage, String.format(getResources().getString(R.string.tb_personal_num),detailBean.getPlotTags() != null ? detailBean.getPlotTags().size() : 0));
		}else{
			setOptionText(opVillage,"");
		}
		// The tag row counts business and personalized tags together, treating a null list as
		// zero; e.g. 2 business tags and 3 personalized tags give 5.
		int bizTagCount = detailBean.getBizTags() != null ? detailBean.getBizTags().size() : 0;
		bizTagCount += detailBean.getPersonalizedTags() != null ? detailBean.getPersonalizedTags().size() : 0;
		if(bizTagCount > 0)
			setOptionText(opMyTag, String.format(getResources().getString(R.string.tb_personal_num),bizTagCount));
		else
			setOptionText(opMyTag, "");

		// 个人简介
		if (!TextUtils.isEmpty(detailBean.getIntroduction())) {
			txtDescription.setText(detailBean.getIntroduction());
			txtDescription.setVisibility(View.VISIBLE);
		} else {
			txtDescription.setVisibility(View.GONE);
		}
		int picSize = detailBean.getInfoImgs() != null ? detailBean.getInfoImgs().size() : 0;
		// The video count is only ever 0 or 1, because the bean carries at most one video object;
		// e.g. 4 images and no video format as 4 and 0, while 0 and 0 leave the row blank.
		int videoSize = detailBean.getBrokerVideoDTO() != null ? 1 : 0;
		if(picSize<=0&&videoSize<=0){
			setOptionText(opProfile,"");
		}else{
			setOptionText(opProfile, String.format(getResources().getString(R.string.tb_personal_video_pic_num),picSize,videoSize));
		}
		//star-broker
		if(TextUtils.equals(detailBean.getStarStatus(),"1")){
			rlStart.setVisibility(View.VISIBLE);
		}else {
			rlStart.setVisibility(View.GONE);
		}

		setInvitation(detailBean);
		setAuth(detailBean);
		setStoreInfo(detailBean);
	}

	/**
	 * The outlet name takes priority over the card shop name. While an outlet name exists, the
	 * city row loses its arrow and is disabled, and enabling it again depends on that name being
	 * empty.
	 */
	private void setStoreInfo(BrokerDetailBean bean) {
		if(bean != null) {
			opCompany.setRightText(TextUtils.isEmpty(bean.getOutletName())?bean.getCardShopName():bean.getOutletName());
			if(!TextUtils.isEmpty(bean.getOutletName())) {
				opCity.setRightArrowVisibility(View.GONE);
				opCity.setEnabled(false);
			}else {
				opCity.setRightArrowVisibility(View.VISIBLE);
				opCity.setEnabled(true);
			}
			// The role row appears only when outletId is positive: role 3 shows owner, 2 shows
			// manager, and any other value shows normal.
			if(bean.getOutletId() > 0){
				opCompanyRole.setVisibility(View.VISIBLE);
				if(bean.getBrokerRole() == 3)
					opCompanyRole.setRightText(getResources().getString(R.string.tb_company_role_owner));
				else if(bean.getBrokerRole() == 2)
					opCompanyRole.setRightText(getResources().getString(R.string.tb_company_role_manager));
				else
					opCompanyRole.setRightText(getResources().getString(R.string.tb_company_role_normal));
			}
			else
				opCompanyRole.setVisibility(View.GONE);
		}else {
			opCompanyRole.setVisibility(View.GONE);
		}
	}

	private void setAuth(BrokerDetailBean detailBean) {
		// An isAuth of 0 shows the red uncertified badge; any other value shows the green
		// certified one.
		if(detailBean.getIsAuth() == 0) {
			this.txtCertStatus.setText(getString(R.string.txt_un_cert_status));
			this.txtCertStatus.setBackgroundResource(R.drawable.shape_bg_solid_red_f54c48_radius_2);
		}
		else {
			this.txtCertStatus.setText(getString(R.string.txt_cert_status));
			this.txtCertStatus.setBackgroundResource(R.drawable.shape_bg_solid_green_74c348_radius_2);
		}
	}

	private void setInvitation(BrokerDetailBean detailBean) {
		if (!TextUtils.isEmpty(detailBean.getInviter())) {
			this.opInvitation.setVisibility(View.VISIBLE);
			setOptionText(opInvitation, detailBean.getInviter());
		} else {
			this.opInvitation.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
            case R.id.tb_logout:
				KResponseResult json = (KResponseResult) msg.obj;
				switch (json.getCode()) {
                    case 0:
						finish();
						break;
                    default:
						break;
				}
				break;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v == this.imgHead) {
			showSelectPhoto(v);
		}else if (v == tvExit) {
			createExitDialog();
		} else if (v == this.opCity) {
			ActivityCityListSelect.start(this,120);

		} else if (v.getId() == R.id.rl_start) {
			Intent intent = new Intent();
			intent.setClass(context, ActivityWebView.class);
			intent.putExtra("url",""+ AppProfile.getHttpAddress().getStarBrokerUrl());
			intent.putExtra("title", getResources().getString(R.string.tb_star_broker));
			startActivity(intent);
		} else if (v == this.opCompany) {
			// Brokers attached to an outlet (outletId above 0) get a toast instead of the company
			// editor, because the card shop name comes from the outlet.
			if(AbUserCenter.getUser() != null && AbUserCenter.getUser().getOutletId() > 0)
				AbToast.show(R.string.txt_cant_edit_card_shop_name);
			else
				ActivityMyCompany.launch(this, 409);
		} else  if(v == opWorkTime){
			// Both date rows share pickCallback, which receives the row's right TextView and
			// decides from its identity which date it is editing.
			AbPickerUtils.showYearMonthPicker(this,opWorkTime.getRightTv(),pickCallback);
		} else if(v == opWorkShop){
			AbPickerUtils.showYearMonthPicker(this,opWorkShop.getRightTv(),pickCallback);
		} else if(v == opProfile){
			SelfIntroductionActivity.launch(this);
		} else if(v == opWeixinNumber) {
			// Prefills the popup from the cached user rather than topsUsers, after the popup is
			// shown.
			BrokerDetailBean brokerBean = AbUserCenter.getUser();
			if(inputEmailPop==null) inputEmailPop = new InputEmailPop(this, true,null);
			inputEmailPop.showPop(this);
			inputEmailPop.setContent(brokerBean.getWechat(),brokerBean.getEmail(),brokerBean.getQq());
		} else if(v == llName){
			// The name screen returns with request code 401, which onActivityResult stores as the
			// new broker name.
			ActivityMyProfile.launch(this, getResources().getString(R.string.tb_change_name), "2", topsUsers.getIsAuth(),txtName.getText().toString().trim(), 401);
		} else if( v == opPhone){
			ActivityChangeLoginAccount.launch(this, topsUsers.getPhone());
		} else if( v == opWechatQrcode){
			MyQRCodeActivity.launch(this,410);
		} else if(v == opVillage){
			PrimaryBusinessActivity.launch(this);
		} else if(v == opMyTag){
			IndividualLabelActivity.launch(this);
		} else if(v == opMore){
			ActivityMyInformationMore.launch(this);
		}else if(v == imgPicClose){
			rlPicTip.setVisibility(View.GONE);
		}

	}

	/**
	 * Relies on textView being one of the two date rows' right TextViews; any other view sends an
	 * update with no date set. The first callback fills the outgoing UpdateBroker with the text
	 * converted from yyyy/MM to yyyy-MM-dd. Only after the server accepts it is the same value
	 * written into the cached user, saved and redrawn.
	 */
	public void updateBroker(final TextView textView ){
		UpdateBrokerUtils.getInstance().updateBroker(netWorkLoading, new UpdateBrokerUtils.CallBackUpdateInfo(){
            @Override
            public void update(UpdateBroker broker){
                String serverTime = textView.getText().toString();
                if (textView == opWorkShop.getRightTv()) {
                    String clientTime = AbStdDateUtils.getTimeFormat(serverTime, "yyyy/MM","yyyy-MM-dd");
                    broker.setHireDate(clientTime);
                } else if (textView == opWorkTime.getRightTv()) {
                    String clientTime = AbStdDateUtils.getTimeFormat(serverTime, "yyyy/MM","yyyy-MM-dd");
                    broker.setWorkingTime(clientTime);
                }
            }
        }, new ACallBack(){
            @Override
            public void onSuccess() {
                BrokerDetailBean brokerBean = AbUserCenter.getUser();
                String serverTime = textView.getText().toString();
                if (textView == opWorkShop.getRightTv()) {
                    String clientTime = AbStdDateUtils.getTimeFormat(serverTime, "yyyy/MM","yyyy-MM-dd");
                    brokerBean.setHireDate(clientTime);
                } else if (textView == opWorkTime.getRightTv()) {
                    String clientTime = AbStdDateUtils.getTimeFormat(serverTime, "yyyy/MM","yyyy-MM-dd");
                    brokerBean.setWorkingTime(clientTime);
                }
                AbUserCenter.saveUserInfo(brokerBean);
                refreshUi(brokerBean);
            }

            // On failure the row is redrawn from the unchanged cached user, which returns the
            // picked text to the stored date.
            @Override
            public void onError(String errMsg) {
                refreshUi(AbUserCenter.getUser());
            }
        });
	}

	/**
	 * Checks the picked date with AbTimeCheck before anything is sent. An invalid date restores
	 * the row from the cached user's stored value, converted from yyyy-MM-dd to yyyy/MM, or blanks
	 * it if nothing is stored, and then returns without calling the server.
	 */
	private AbPickerUtils.PickCallback pickCallback = new AbPickerUtils.PickCallback() {
		@Override
		public void doWork(final TextView textView) {
			String serverTime = textView.getText().toString();
			if (textView == opWorkTime.getRightTv()) {
				if(!AbTimeCheck.checkWorkingTime(serverTime)){
					String str = AbUserCenter.getUser().getWorkingTime();
					if (str == null) {
						textView.setText("");
						return;
					}
					String value = AbStdDateUtils.getTimeFormat(str,"yyyy-MM-dd", "yyyy/MM");
					textView.setText(value);
					return;
				}
			} else if (textView == opWorkShop.getRightTv()) {
				if(!AbTimeCheck.checkHireDate(serverTime)){
					String str = AbUserCenter.getUser().getHireDate();
					if (str == null) {
						textView.setText("");
						return;
					}
					String value = AbStdDateUtils.getTimeFormat(str,"yyyy-MM-dd", "yyyy/MM");
					textView.setText(value);
					return;
				}
			}
			// Only dates that pass the check, or views that are neither date row, reach the server
			// update.
			updateBroker(textView);
		}
	};

	/**
	 * Only RESULT_OK results are handled. Each request code writes its returned value into the
	 * cached user, and notifyUserRefresh then saves and redraws it, including for codes that
	 * change nothing.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BrokerDetailBean user = AbUserCenter.getUser();
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 120:
                    cityId = data.getStringExtra("city_id");
                    // The returned city id string is parsed into the integer id kept on the user,
                    // and the name is stored next to it.
                    user.setCityId(Integer.parseInt(cityId));
                    user.setCityName(data.getStringExtra("city_name"));
                    break;
                case 401:
                    if (data != null) {
                        String cost = StringUtil.getContentByField(data.getStringExtra("information"));
                        user.setBrokerName(cost);
                    }
                    break;
                case 402:
                    if (data != null) {
                        String description = StringUtil
                                .getContentByField(data.getStringExtra("information"));
                        user.setIntroduction(description);
                        // An empty introduction is still saved on the user but does not replace
                        // the text already shown.
                        if (!TextUtils.isEmpty(description)) {
                            txtDescription.setText(description);
                        }
                    }
                    break;
                case 407:
                    if (data != null) {
                        String wNumber = StringUtil
                                .getContentByField(data.getStringExtra("information"));
                        opWeixinNumber.getRightTv().setText(wNumber);
                        user.setWechat(wNumber);

                    }
                    break;
                case 409:
				// Codes 409 and 410 fall through to default after starting a server refetch.
				// notifyUserRefresh saves the local copy first, and the refetched bean overwrites
				// it when it arrives.
				case 410:
					getBrokerDetail();
                default:
                    break;
            }
            notifyUserRefresh(user);
        }
    }

	/**
	 * 退出的弹窗
	 */
	private void createExitDialog() {
		AbDialog.showConfirmAndCancelMdDialog(mContext, getResources().getString(R.string.tb_exit_hint),
				new AbDialog.DialogCallback() {

					@Override
					public void onclick(int select) {
						if (select == 1) {
							oauthLogout();
							Configure.quitInit(mContext);
							SharedPreferencesUtils.getInstance().putStrValue("GestureRightTime", "");
							AbUserCenter.clearAndOut();
							KJActivityManager.create().finishAllActivity();
							Intent intent = new Intent(ActivityMyInformation.this,
									HomeIndexActivity.class);
							intent.putExtra("exit", "exit");
							ActivityManagerUtils.getManager().goTo(ActivityMyInformation.this,
									intent);
							PreferencesUtil.getInstance().setSelectCityIdConf("");
							PreferencesUtil.getInstance().setSelectCityNameConf("");
						}
					}
				});
	}

	@Override
	public void doUpLoad() {
		if (sdcardTempFile != null) {
			UploadUtils.getInstance().upLoadBroker(netWorkLoading,sdcardTempFile.getAbsolutePath(),new ACallBack(){
			@Override
			public void onSuccess() {
				String serverPath = (String)getData();
				safeInformationPic(serverPath);
			}

			@Override
			public void onError(String errMsg) {

			}
		});

		}
	}

	/**
	 * Saves the uploaded path as picUrl. On success the local file is decoded so the new avatar
	 * appears at once, result code 1 is set for the caller, and the full profile is refetched so
	 * the cache matches the server.
	 */
	private void safeInformationPic(final String content){
		UpdateBrokerUtils.getInstance().updateBroker(netWorkLoading, new UpdateBrokerUtils.CallBackUpdateInfo(){
			@Override
			public void update(UpdateBroker updateBroker) {
				updateBroker.setPicUrl(content);
			}
		}, new ACallBack(){
			@Override
			public void onSuccess() {
				Bitmap mBitmap = BitmapFactory.decodeFile(sdcardTempFile
						.getAbsolutePath());
				setResult(1);

				imgHead.setImageBitmap(mBitmap);
				getBrokerDetail();
			}

			@Override
			public void onError(String errMsg) {

			}
		});
	}

	/**
	 * Fetches the profile from the server, saves it as the cached user, redraws it and broadcasts
	 * the refresh, in the same order as notifyUserRefresh.
	 */
	public void getBrokerDetail() {

		AbRxJavaUtils.toSubscribe(MineApi.getInstance().getBroker(), new NetSubscriber<BrokerDetailBean>(null) {
					@Override
					public void onNext(KKHttpResult<BrokerDetailBean> result)
					{
						BrokerDetailBean detailBean=result.getData();
						AbUserCenter.saveUserInfo(detailBean);
						refreshUi(detailBean);
						sendRefresh();
					}
				});
	}

	/**
	 * Persists the bean before redrawing and broadcasting, so listeners that react to the
	 * broadcast read the updated user.
	 */
	public void notifyUserRefresh(BrokerDetailBean detail){
		AbUserCenter.saveUserInfo(detail);
		refreshUi(detail);
		sendRefresh();
	}

	/**
	 * Broadcasts the profile change to the screens registered with TViewWatcher, with the
	 * edit-profile command attached.
	 */
	private void sendRefresh() {
		BaseResponse response = new BaseResponse();
		response.setWhat(ITranCode.ACT_NOTICE_REFRESH_MY_INFORMARION);
		response.setCmd(ITranCode.ACT_NOTICE_EDITPROFILE);
		TViewWatcher.newInstance().notifyAll(response);
	}
	/**
	 * Sends a POST with the current access token and logOutAction set to true. The response comes
	 * back to this activity's handler with what R.id.tb_logout, where handleMessage reads it, and
	 * no loading indicator is shown.
	 */
	private void oauthLogout() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("accessToken", AbUserCenter.getAccessToken());
		map.put("logOutAction", "true");
		HttpNewUtils utils = new HttpNewUtils(context, map, HttpRequest.HttpMethod.POST, ConfigMe
				.getInstance().oauthLogout, R.id.tb_logout, this.handler,
				new TypeToken<KResponseResult>() {
				}.getType());
		utils.setLoading(false);
		new HttpProxy(utils, map, context).httpRequest(false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onReceive(BaseResponse response) {
		if (response.getWhat() == ITranCode.ACT_NOTICE_REFRESH_MY_USER) {
			refreshUi(AbUserCenter.getUser());
		}
	}

	@Override
	public boolean hideKeyboardWhenTouchNoEditText() {
		return true;
	}

	@Override
	protected void processLogic() {

	}
}
