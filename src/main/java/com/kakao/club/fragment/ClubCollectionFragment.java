/*
 * Shows the broker's collected posts from the local table and keeps that table in step with the
 * server. initData starts paging: getCollections asks for page currentPage, and sync merges each
 * record on a background thread, records its id and requests the next page. An empty page ends
 * paging: active rows already uploaded but not returned by the server are dropped, pending local
 * changes go up in one batch, and the list is redrawn. onResume and a return from the detail
 * screen reload from the local table, and a long press cancels a collection locally and on the
 * server at once.
 */
package com.kakao.club.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.common.control.fragment.CBaseFragment;
import com.common.support.utils.UserCache;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.club.adapter.MyCollectionAdapter;
import com.kakao.club.dao.CollectionManager;
import com.kakao.club.enums.PostType;
import com.kakao.club.util.BaseNumberUtils;
import com.kakao.club.util.ClubApi;
import com.kakao.club.util.DialogUtil;
import com.kakao.club.util.PublicUtils;
import com.kakao.club.util.StringUtil;
import com.kakao.club.vo.Collection;
import com.kakao.club.vo.ListVO;
import com.kakao.club.vo.collection.MyCollectionPostRecordVO;
import com.kakao.club.vo.collection.OperationParam;
import com.telsarel.broker.R;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbJsonParseUtils;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.util.SharedPreferencesUtils;
import com.telnono.main.baseplatform.util.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ClubCollectionFragment extends CBaseFragment implements Handler.Callback, MyCollectionAdapter.itemLongClickListener
{
	private ListView listView;
	private MyCollectionAdapter adapter;
	private List<Collection> collectionList;
	private Dialog longClickDialog;
	private LinearLayout lvNoData;
	/**
	 * Reused buffer, cleared before each batch upload.
	 */
	private List<OperationParam> uploadList = new ArrayList<>();
	/**
	 * postGids returned by the server over every page of this run; read once paging ends to find
	 * stale local rows.
	 */
	private List<String> serverCollectionIds = new LinkedList<>();
	/**
	 * Starts at 1 and goes up after each page that returned items.
	 */
	private int currentPage = 1;
	private int pageSize = 40;
	/**
	 * Runnables posted here run on the thread that created the fragment, which is how background
	 * sync results reach the views.
	 */
	private Handler handler = new Handler(this);
	/**
	 * Request code checked in onActivityResult to reload the list.
	 */
	public static final int COLLECTION_DETAIL = 1;

	public static ClubCollectionFragment getInstance()
	{
		// A new instance on each call, not a shared one.
		return new ClubCollectionFragment();
	}

	@Override
	protected int loadView()
	{
		return R.layout.fragment_club_collection;
	}

	@Override
	protected void initView(View v)
	{
		listView = (ListView) v.findViewById(R.id.listview);
		adapter = new MyCollectionAdapter(mContext, handler);
		listView.setAdapter(adapter);
		lvNoData = (LinearLayout) v.findViewById(R.id.lvNoData);
	}

	@Override
	protected void initData()
	{
		// Starts the server sync from page currentPage.
		getCollections();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads from the local table so changes made on other screens show up.
		collectionList = CollectionManager.getAllCollection();

		updateView();
	}

	@Override
	protected void setListener()
	{
		adapter.setListener(this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returning false leaves any message to the Handler's own handling.
		return false;
	}


	@Override
	public void onItemLongClick(final int position) {
		// Opens a one-action dialog; the chosen position is used only when the click happens.
		longClickDialog = DialogUtil.createOneLineDialog(mContext, getString(R.string.cancel_collected),
				new View.OnClickListener() {

					@Override
					@Instrumented
					public void onClick(View arg0)
					{
						VdsAgent.onClick(this, arg0);
						longClickDialog.dismiss();
						// The list may have been replaced by sync while the dialog was open, so a
						// position past its end is ignored.
						if(position < collectionList.size())
						{
							showCollectToast(false);
							// The local tombstone is written first with isUploaded 0, so if the
							// request below does not get through, the next batch upload still
							// sends the cancel.
							CollectionManager.cancelCollect(collectionList.get(position));
							// Read before removal, since remove shifts later items.
							String gid = collectionList.get(position).getTopicId();
							collectionList.remove(position);
							if (StringUtil.isListNoNull(collectionList)) {
								adapter.clearTo(collectionList);
							} else {
								// Both branches refresh the adapter; only an empty list also shows
								// the empty view.
								adapter.clearTo(collectionList);
								lvNoData.setVisibility(View.VISIBLE);
							}
							uploadCancelCollection(gid);
						}
					}
				});
	}

	/**
	 * Sends one cancel for the post; the response handler is empty, so the local row stays flagged
	 * as pending.
	 */
	private void uploadCancelCollection(String gid) {
	Map<String,String> body = new HashMap<>();
	body.put("postGid", gid);
	body.put("brokerId", UserCache.getInstance().getUser().getBrokerClubId());

		AbRxJavaUtils.toSubscribe(ClubApi.getInstance().postCancelCollect(AbJsonParseUtils.getJsonString(body)),bindToLifecycleDestroy(),
			new NetSubscriber<Integer>() {
			@Override
			public void onNext(KKHttpResult<Integer> data) {

			}
		});
	}

	private void showCollectToast(boolean isCollection) {

		if (isCollection) {
			AbToast.show(R.string.collect_succeed);
		} else {
			AbToast.show(R.string.cancel_collected);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only the detail request code reloads, whatever resultCode is.
		switch (requestCode)
		{
			case COLLECTION_DETAIL:
				collectionList = CollectionManager.getAllCollection();
				updateView();
				break;
			default:
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	//梳理同服务器的数据
	private void sync(final List<MyCollectionPostRecordVO> items, int totalItemCount) {

		// Database work runs on a new thread, and every view change is posted back through
		// handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A non-empty page: each record is merged and its id kept, and the next page is
				// requested on the handler thread. The refresh at the end of run is posted for
				// this page as well.
				if (items != null && items.size() > 0) {
					for (int i = 0; i < items.size(); i++) {

						MyCollectionPostRecordVO post = items.get(i);
						Collection collect = generateNewCollection(post);
						CollectionManager.syncCollect(collect);
						serverCollectionIds.add(post.postGid);
					}
					currentPage++;
					handler.post(new Runnable() {

						@Override
						public void run() {
							getCollections();
						}
					});
				} else if (collectionList != null) {
					// Paging has ended (empty or null page), and this runs only once onResume has
					// loaded collectionList. Example: server ids A and B, and local active
					// uploaded rows A, B and C, so C is deleted; a C still waiting to upload
					// stays.
					for (Collection collection : CollectionManager.getAllCollection()) {
						if (!serverCollectionIds.contains(collection.getTopicId())) {
							CollectionManager.deleteOverdue(collection.getTopicId());
						}
					}
					SharedPreferencesUtils.getInstance().putBoolValue("CollectionListSync", false);
					// Called from this background thread; it only reads the table and starts the
					// request.
					uploadCollection();
				}
				// Read here, off the UI thread; the assignment and the redraw are posted so the
				// adapter is only changed on the handler thread.
				final List<Collection> latestList = CollectionManager.getAllCollection();
				handler.post(new Runnable() {

					@Override
					public void run() {
						collectionList = latestList;
						updateView();
					}
				});
			}
		}).start();
	}

	/**
	 * 依据收藏帖子内容来构建收藏的信息
	 */
	private Collection generateNewCollection(MyCollectionPostRecordVO post) {
		// Rows built from server records start active and already uploaded. commonId defaults to
		// postGid and is replaced by the house or customer id in those branches.
		Collection collection = new Collection();
		collection.setDeleted(0);
		collection.setUploaded(1);
		collection.setTopicId(post.postGid);
		collection.setCommonId(post.postGid);
		collection.setTime(TimeUtils.getDateString(post.createTime));
		collection.setType(PublicUtils.getPreviousPostType(post.postType));

		if (post.ownerInfo != null) {
			collection.setAvatarUrl(StringUtil.getNotNullString(post.ownerInfo.headImageUrl));
			collection.setName(post.ownerInfo.brokerName);
			// isKber takes priority (2) over isStar (1), otherwise 0; with no ownerInfo the field
			// is not set.
			if (post.ownerInfo.isKber) {
				collection.setIsStarBroker(2);
			} else if (post.ownerInfo.isStar) {
				collection.setIsStarBroker(1);
			} else {
				collection.setIsStarBroker(0);
			}
		}

		//图片集合不为空，取第一张图片显示
		if (StringUtil.isListNoNull(post.imageList)) {
			// Only the first image is kept for display.
			collection.setMainPicUrl(StringUtil.getNotNullString(post.imageList.get(0).imageUrl));
		}
		//话题
		if (post.postType == PostType.BROKER_TOPIC || post.postType == PostType.SYSTEM_TOPIC) {
			collection.setCommonId(post.postGid);
			// The topic subtitle is the title passed through the topic_name_format string
			// resource.
			collection.setSubTitle(mContext.getString(R.string.topic_name_format,post.title));
		} else {
			if (PublicUtils.isSystemType(post.postType)) {
				collection.setSubTitle(post.title);
				// System cards show their type label as content, taken from the converted type set
				// above.
				collection.setContent(StringUtil.getSystemCardTypeString(mContext, collection.getType()));
			} else {
				String subTitle = post.title;
				if (post.forwardedPostInfo != null) {
					// A forwarded post joins both titles, e.g. "A" and "B" give "A//B".
					subTitle = subTitle + "//" + post.forwardedPostInfo.title;
				}
				//图片
				if (StringUtil.isListNoNull(post.imageList)) {
					// Images are checked first, so a house or customer post with images is shown
					// as a picture post with its image count.
					collection.setSubTitle(subTitle);
					collection.setContent(getString(R.string.collect_pic_count,post.imageList.size()));
				//房源
				} else if (post.house != null && post.postType == PostType.HOUSE_SOURCE) {
					// House branch: title takes the post title and subTitle the village name. A
					// houseType of 0 is shown with sale price wording, anything else as monthly
					// rent.
					collection.setCommonId(post.house.id);
					collection.setHouseType(post.house.type);
					collection.setTitle(subTitle);
					if(collection.getHouseType().intValue() == 0)
					{
						collection.setContent(post.house.stcwy + " " + getString(R.string.club_area) + BaseNumberUtils.bigDecimalZero(post.house.area, 0)
								+ mContext.getString(R.string.sys_area_unit) + "\n" + getString(R.string.club_price)
								+ BaseNumberUtils.bigDecimalZero(post.house.amount, 0) + mContext.getString(R.string.sys_price_unit_w));	
					}
					else
					{
						collection.setContent(post.house.stcwy + " " + getString(R.string.club_area) + BaseNumberUtils.bigDecimalZero(post.house.area, 0)
								+ mContext.getString(R.string.sys_area_unit) + "\n" + getString(R.string.club_monthly_rent) +
								BaseNumberUtils.bigDecimalZero(post.house.amount, 0) + mContext.getString(R.string.sys_price_rental));
					}
					collection.setSubTitle(post.house.villageName);
					collection.setCommonId(post.house.id);
				//客源
				} else if (post.customer != null && post.postType == PostType.CUSTOMER_SOURCE) {
					// Customer branch: area and price are shown as ranges via endRangeViewAction,
					// and the subtitle adds the buy or rent-in label by houseType (0 is buy).
					collection.setCommonId(post.customer.id);
					collection.setHouseType(post.customer.type);
					collection.setTitle(subTitle);
					if(collection.getHouseType().intValue() == 0)
					{
						collection.setContent(post.customer.stcwy + " " + getString(R.string.club_area) 
								+ BaseNumberUtils.endRangeViewAction(mContext, post.customer.startArea, post.customer.endArea, mContext.getString(R.string.sys_area_unit))
								+ "\n" + getString(R.string.club_price) 
								+ BaseNumberUtils.endRangeViewAction(mContext, post.customer.startQuote, post.customer.endQuote, mContext.getString(R.string.sys_price_unit_w)));
						collection.setSubTitle(post.customer.villageName + getString(R.string.tb_buy_1));
					}
					else
					{
						collection.setContent(post.customer.stcwy + " " + getString(R.string.club_area) 
								+ BaseNumberUtils.endRangeViewAction(mContext, post.customer.startArea, post.customer.endArea, mContext.getString(R.string.sys_area_unit))
								+ "\n" + getString(R.string.club_monthly_rent) 
								+ BaseNumberUtils.endRangeViewAction(mContext, post.customer.startQuote, post.customer.endQuote, mContext.getString(R.string.sys_price_rental)));
								collection.setSubTitle(post.customer.villageName + getString(R.string.tb_rent_in));
					}
					collection.setCommonId(post.customer.id);
				} else {
					// Any other post shows only its (possibly joined) title.
					collection.setSubTitle(subTitle);
				}
			}
		}
		return collection;
	}

	/**
	 * 获取当前经纪人的收藏帖子
	 */
	private void getCollections()
	{
		// Requests page currentPage of pageSize items for the current broker; onNext passes the
		// page to sync, which asks for the next page, so paging keeps going until the server
		// returns an empty page.
		AbRxJavaUtils.toSubscribe(ClubApi.getInstance().getCollectionList(UserCache.getInstance().getUser().getBrokerClubId()
				,Integer.valueOf(currentPage),Integer.valueOf(pageSize)),bindToLifecycleDestroy()
				,new NetSubscriber<ListVO<MyCollectionPostRecordVO>>() {
			@Override
			public void onNext(KKHttpResult<ListVO<MyCollectionPostRecordVO>> data) {

				ListVO<MyCollectionPostRecordVO> list = data.getData();
				List<MyCollectionPostRecordVO> items = list.Items;
				int TotalItemCount = list.Count;
				sync(items,TotalItemCount);
			}
		});
	}

	private void updateView()
	{
		// The adapter always gets the current list; the empty view is shown only when that list is
		// empty.
		adapter.clearTo(collectionList);
		if (StringUtil.isListNoNull(collectionList))
		{
			lvNoData.setVisibility(View.GONE);
		}
		else
		{
			lvNoData.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * 本地收藏的批量上传
	 */
	private void uploadCollection() {
		//先操作本地的数据库，再连接服务器
		List<Collection> collections = CollectionManager.getUploadCollections();
		// Nothing is sent when no row is pending.
		if(collections != null && collections.size() > 0)
		{
			uploadList.clear();
			for (Collection collection : collections) {
				OperationParam param = new OperationParam();
				param.postGid = collection.getTopicId();
				// operate true asks the server to collect, false to cancel.
				param.operate = collection.isDeleted().intValue() == 0;
				uploadList.add(param);
			}

			Map<String,Object> body = new HashMap<String,Object>();
			body.put("brokerId",UserCache.getInstance().getUser().getBrokerClubId());
			// Body has the form {"brokerId": ..., "operationList": [{postGid, operate}, ...]}. The
			// response handler is empty, so sent rows stay at isUploaded 0 locally.
			body.put("operationList",uploadList);

			AbRxJavaUtils.toSubscribe(ClubApi.getInstance().postBatchCollect(AbJsonParseUtils.getJsonString(body)),bindToLifecycleDestroy(),
					new NetSubscriber<Integer>() {
						@Override
						public void onNext(KKHttpResult<Integer> data) {

						}
					});
		}
	}
}
