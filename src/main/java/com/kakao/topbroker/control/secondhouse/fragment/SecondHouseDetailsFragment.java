/*
 * Shows and edits the details section of a second-hand house listing: sale status, decoration
 * status, floor, total floor and labels, all read from and written back to the shared
 * SecondHouseItem returned by SecondHouseUtils. The isEdit argument chooses between inline
 * selectable forms and click-to-open pop-up pickers. initData fills the views from the shared item
 * and starts two asynchronous loads: labels from the broker API and decoration options from
 * SearchConditionUtils. The pickers and save depend on those results. Sale status changes are
 * written to the shared item at once and broadcast as event 60005, while decoration, floors and
 * labels reach the item only when save() is called.
 */
package com.kakao.topbroker.control.secondhouse.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.control.fragment.CBaseFragment;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.view.ClearableEditTextWithIcon;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.common.view.CustomizeFormRecycleView;
import com.kakao.common.view.CustomizeFormView;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.version6.LabelDTO;
import com.kakao.topbroker.bean.version6.SearchCondition;
import com.kakao.topbroker.bean.version6.SecondHouseItem;
import com.kakao.topbroker.control.main.utils.SearchConditionType;
import com.kakao.topbroker.control.main.utils.SearchConditionUtils;
import com.kakao.topbroker.control.secondhouse.utils.SecondHouseUtils;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.kakao.topbroker.support.pop.RecycleViewPop;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.TViewWatcher;
import com.dorvono.dorvono.component.flowlayout.FlowTagLayout;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.ArrayList;
import java.util.List;

public class SecondHouseDetailsFragment extends CBaseFragment {
	private TextView mTvDetailsTitle;
	private TextView mTvPackUp;
	private LinearLayout mLlInfoContent;
	private CustomizeFormRecycleView mFormHouseSellState;
	private CustomizeFormRecycleView mFormDecorate;
	private CustomizeFormView mFormHouseSellStateEdit;
	private CustomizeFormView mFormDecorateEdit;
	private ClearableEditTextWithIcon mEdtFloor;
	private ClearableEditTextWithIcon mEdtFloorAll;
	private RelativeLayout mRlTag;
	private TextView mTvFloorTitle;
	private TextView mTvTagTitle;
	private FlowTagLayout mFlowTag;
	private TextView mTvTagHint;
	private TagAdapter tagAdapter;
	private Drawable up;
	private Drawable down;

	/**
	 * Stays false unless the arguments passed through getInstance say otherwise; it is read in
	 * initView.
	 */
	private boolean isEdit;
	/**
	 * The position in this list is the sale status code stored in the item. initData adds two
	 * entries, so the valid codes are 0 and 1.
	 */
	private List<String> saleStatus = new ArrayList<>();
	/**
	 * Null until the first decoration list arrives. While it is null, tapping the decoration
	 * picker triggers a reload instead of opening.
	 */
	private List<SearchCondition> decorateStatus;
	/**
	 * Each pop-up is built lazily on first use and then reused, so any selection passed at build
	 * time reflects the state at that first opening.
	 */
	private RecycleViewPop sellStatusPop;
	private RecycleViewPop labelPop;
	/**
	 * Every candidate label returned by getLabel. It stays empty until that request succeeds, and
	 * tapping the tag row does nothing meanwhile.
	 */
	private List<LabelDTO> labelDTOS = new ArrayList<>();
	/**
	 * Holds only the type "2" labels this section owns. save merges them with the item's other
	 * labels.
	 */
	private List<LabelDTO> selectLabel = new ArrayList<>();
	/**
	 * -1 means no sale status chosen; otherwise it is an index into saleStatus.
	 */
	private int selectSaleStatus = -1;
	/**
	 * Set only by the edit-mode picker or by save. In edit mode, null means save leaves the item's
	 * decoration untouched.
	 */
	private SearchCondition selectDecorateStatus;
	private RecycleViewPop decorateStatusPop;

	/**
	 * The flag travels in the arguments Bundle, so it is still available after the system
	 * recreates the fragment.
	 */
	public static SecondHouseDetailsFragment getInstance(boolean isEdit) {
		SecondHouseDetailsFragment secondHouseDetailsFragment = new SecondHouseDetailsFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("isEdit", isEdit);
		secondHouseDetailsFragment.setArguments(bundle);
		return secondHouseDetailsFragment;
	}

	@Override
	protected void initView(View contentView) {
		mTvDetailsTitle = (TextView) contentView.findViewById(R.id.tv_details_title);
		mTvPackUp = (TextView) contentView.findViewById(R.id.tv_pack_up);
		mLlInfoContent = (LinearLayout) contentView.findViewById(R.id.ll_info_content);
		mFormHouseSellState = (CustomizeFormRecycleView) contentView.findViewById(R.id.form_house_sell_state);
		mFormDecorate = (CustomizeFormRecycleView) contentView.findViewById(R.id.form_decorate);
		mFormHouseSellStateEdit = (CustomizeFormView) contentView.findViewById(R.id.form_house_sell_state_edit);
		mFormDecorateEdit = (CustomizeFormView) contentView.findViewById(R.id.form_decorate_edit);
		mEdtFloor = (ClearableEditTextWithIcon) contentView.findViewById(R.id.edt_floor);
		mEdtFloorAll = (ClearableEditTextWithIcon) contentView.findViewById(R.id.edt_floor_all);
		mRlTag = (RelativeLayout) contentView.findViewById(R.id.rl_tag);
		mTvFloorTitle = (TextView) contentView.findViewById(R.id.tv_floor_title);
		mTvTagTitle = (TextView) contentView.findViewById(R.id.tv_tag_title);
		mFlowTag = (FlowTagLayout) contentView.findViewById(R.id.flow_tag);
		mTvTagHint = (TextView) contentView.findViewById(R.id.tv_tag_hint);
		tagAdapter = new TagAdapter(getActivity());
		mFlowTag.setAdapter(tagAdapter);
		if (getArguments() != null) {
			isEdit = getArguments().getBoolean("isEdit", false);
		}

		// Edit mode shows the pop-up-backed form views and the collapse toggle; display mode shows
		// the inline selectable lists instead.
		if (isEdit) {
			mTvPackUp.setVisibility(View.VISIBLE);
			mFormHouseSellState.setVisibility(View.GONE);
			mFormDecorate.setVisibility(View.GONE);
			mFormHouseSellStateEdit.setVisibility(View.VISIBLE);
			mFormDecorateEdit.setVisibility(View.VISIBLE);
			mTvDetailsTitle.setText(R.string.txt_second_house_title_15);
			mTvDetailsTitle.setTextSize(20);
		} else {
			mTvPackUp.setVisibility(View.GONE);
			mFormHouseSellState.setVisibility(View.VISIBLE);
			mFormDecorate.setVisibility(View.VISIBLE);
			mFormHouseSellStateEdit.setVisibility(View.GONE);
			mFormDecorateEdit.setVisibility(View.GONE);
			mTvDetailsTitle.setText(R.string.txt_second_house_title_10);
			mTvDetailsTitle.setTextSize(24);
		}

		down = getResources().getDrawable(R.drawable.screen_down);
		up = getResources().getDrawable(R.drawable.screen_gray_up);

		// setCompoundDrawables draws using each drawable's own bounds, which start empty, so the
		// intrinsic size must be set here.
		down.setBounds(0, 0, down.getIntrinsicWidth(), down.getIntrinsicHeight());// 设置边界
		up.setBounds(0, 0, up.getIntrinsicWidth(), up.getIntrinsicHeight());
	}

	@Override
	protected int loadView() {
		return R.layout.fragment_second_house_details;
	}

	@Override
	protected void initData() {
		// The order fixes the codes: the first string is code 0 and the second is code 1. Code 0
		// is the one that also resets isOpen elsewhere.
		saleStatus.add(getString(R.string.txt_second_house_sale_1));
		saleStatus.add(getString(R.string.txt_second_house_sale_2));

		SecondHouseItem secondHouseItem = SecondHouseUtils.getInstance().getSecondHouseItem();
		if (secondHouseItem != null) {
			selectSaleStatus = secondHouseItem.getSaleStatus();
			List<String> saleCode = new ArrayList<>();
			// The range check means a stored -1 or an unknown code such as 2 leaves nothing
			// selected and the edit text blank, instead of throwing.
			if (selectSaleStatus >= 0 && selectSaleStatus < saleStatus.size()) {
				saleCode.add(saleStatus.get(selectSaleStatus));
				mFormHouseSellStateEdit.setText(saleStatus.get(selectSaleStatus));
			}
			mFormHouseSellState.replace(saleStatus, saleCode);

			mFormDecorateEdit.setText(secondHouseItem.getDecorateStatus());

			// A stored 0 counts as unset and leaves the field empty. save turns an empty field
			// back into 0, so the value round-trips.
			if (secondHouseItem.getFloor() != 0) {
				mEdtFloor.setText(secondHouseItem.getFloor() + "");
			}

			if (secondHouseItem.getTotalFloor() != 0) {
				mEdtFloorAll.setText(secondHouseItem.getTotalFloor() + "");
			}

			// only labels of type "2" belong to this section
			selectLabel.clear();
			if (secondHouseItem.getLabelList() != null) {
				for (LabelDTO labelDTO : secondHouseItem.getLabelList()) {
					if (labelDTO.getType() != null && labelDTO.getType().equals("2")) {
						selectLabel.add(labelDTO);
					}
				}
			}
			// The tag view is rebuilt from label names, and the hint shows only when there are no
			// tags.
			if (selectLabel != null) {
				List<String> strings = new ArrayList<>();
				for (LabelDTO labelDTO : selectLabel) {
					strings.add(labelDTO.getName());
				}
				tagAdapter.replaceAll(strings);
				mTvTagHint.setVisibility(tagAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
			}

		}

		// Both calls are asynchronous, so their fields fill in after initData returns.
		getLabel();
		getList();

	}

	/**
	 * Keeps only the first non-null decoration list and ignores later deliveries. It marks the
	 * stored decoration as selected by exact label text. For example, a stored label equal to the
	 * third option's label preselects that option.
	 */
	private void getList() {
		SearchConditionUtils.getSearchCondition(SearchConditionType.decorateStatus, new SearchConditionUtils.SearchCallBack() {
			@Override
			public void success(List<SearchCondition> list) {
				if (decorateStatus == null && list != null) {
					decorateStatus = list;
					List<String> decorates = new ArrayList<>();
					List<String> decorateCodes = new ArrayList<>();

					SecondHouseItem secondHouseItem = SecondHouseUtils.getInstance().getSecondHouseItem();
					if (decorateStatus != null) {
						for (SearchCondition searchCondition : decorateStatus) {
							decorates.add(searchCondition.getItemLabel());
							if (secondHouseItem != null && !TextUtils.isEmpty(secondHouseItem.getDecorateStatus())) {
								if (secondHouseItem.getDecorateStatus().equals(searchCondition.getItemLabel())) {
									decorateCodes.add(searchCondition.getItemLabel());
								}
							}
						}
					}

					mFormDecorate.replace(decorates, decorateCodes);
				}
			}
		});
	}

	@Override
	protected void setListener() {
		mFormHouseSellStateEdit.setOnClickListener(this);
		mFormDecorateEdit.setOnClickListener(this);
		mFormDecorate.setOnClickListener(this);
		mFormHouseSellState.setOnClickListener(this);
		mTvPackUp.setOnClickListener(this);
		mRlTag.setOnClickListener(this);
		mEdtFloor.addTextChangedListener(redTextWatcher);
		mEdtFloorAll.addTextChangedListener(redTextWatcher);

		// A display-mode tap writes the first selected index straight into the shared item. Code 0
		// also forces isOpen to 0, and event 60005 is then sent to TViewWatcher listeners.
		mFormHouseSellState.setItemClick(new CustomizeFormRecycleView.ItemClick() {
			@Override
			public void onClick() {
				SecondHouseItem secondHouseItem = SecondHouseUtils.getInstance().getSecondHouseItem();
				if (secondHouseItem != null) {
					if (mFormHouseSellState.getSelect() != null && mFormHouseSellState.getSelect().size() > 0) {
						selectSaleStatus = mFormHouseSellState.getSelect().get(0);
						secondHouseItem.setSaleStatus(selectSaleStatus);
						if (selectSaleStatus == 0) {
							secondHouseItem.setIsOpen(0);
						}
						BaseResponse event = new BaseResponse();
						event.setWhat(60005);
						TViewWatcher.newInstance().notifyAll(event);
					}
				}
			}
		});
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		super.onClick(v);

		if (v == mFormHouseSellStateEdit) {
			// The initial selection comes from selectSaleStatus when the pop-up is first built.
			// Later changes update only the edit text, not this list.
			if (sellStatusPop == null) {
				List<String> select = new ArrayList<>();

				if (selectSaleStatus >= 0 && selectSaleStatus < saleStatus.size()) {
					select.add(saleStatus.get(selectSaleStatus));
				}
				sellStatusPop = new RecycleViewPop(getActivity(), false, new RecycleViewPop.OnClickListener() {
					@Override
					public void onClick(List<Integer> select) {
						// Only the first returned index is used. It indexes saleStatus, then
						// follows the same write-and-notify path as the inline list.
						if (select != null && select.size() > 0) {
							selectSaleStatus = select.get(0);
							mFormHouseSellStateEdit.setText(saleStatus.get(selectSaleStatus));
							SecondHouseItem secondHouseItem = SecondHouseUtils.getInstance().getSecondHouseItem();
							if (secondHouseItem != null) {
								secondHouseItem.setSaleStatus(selectSaleStatus);
								secondHouseItem.setSaleStatus(selectSaleStatus);
								if (selectSaleStatus == 0) {
									secondHouseItem.setIsOpen(0);
								}

								BaseResponse event = new BaseResponse();
								event.setWhat(60005);
								TViewWatcher.newInstance().notifyAll(event);
							}
						}
					}
				}).setTitle(getString(R.string.txt_second_house_title_16)).setData(saleStatus).setSelect(select);
			}
			sellStatusPop.showPop(getActivity());
		} else if (v == mRlTag) {
			// Labels have not loaded yet, or the request returned none, so the tap is ignored.
			if (labelDTOS == null || labelDTOS.size() == 0) {
				return;
			}

			if (labelPop == null) {
				List<String> labelNames = new ArrayList<>();

				for (LabelDTO labelDTO : labelDTOS) {
					labelNames.add(labelDTO.getName());
				}
				labelPop = new RecycleViewPop(getActivity(), true, new RecycleViewPop.OnClickListener() {
					@Override
					public void onClick(List<Integer> select) {
						// The chosen indices are positions in labelDTOS, matching labelNames as
						// built from it. Any earlier section selection is replaced, and an empty
						// choice clears the tags.
						selectLabel.clear();
						List<String> strings = new ArrayList<>();
						if (select != null && select.size() > 0) {
							for (Integer integer : select) {
								selectLabel.add(labelDTOS.get(integer));
								strings.add(labelDTOS.get(integer).getName());
							}
						}
						tagAdapter.replaceAll(strings);
						mTvTagHint.setVisibility(tagAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
					}
				}).setTitle(getString(R.string.txt_second_house_title_17)).setData(labelNames);
			}

			// Preselection is recomputed on every opening by name match. For example, candidates
			// A, B, C with selected B give ["B"].
			List<String> selectStrings = new ArrayList<>();

			if (selectLabel != null) {
				for (LabelDTO labelDTO : labelDTOS) {
					for (LabelDTO selectLabelDTO : selectLabel) {
						if (labelDTO.getName() != null && labelDTO.getName().equals(selectLabelDTO.getName())) {
							selectStrings.add(labelDTO.getName());
						}
					}
				}
			}

			labelPop.showPop(getActivity());
			labelPop.setSelect(selectStrings);
		} else if (v == mFormDecorateEdit) {
			// If the options are missing, this tap only reloads them, and a later tap opens the
			// picker.
			if (decorateStatus != null) {
				if (decorateStatusPop == null) {
					List<String> stringList = new ArrayList<>();
					List<String> select = new ArrayList<>();
					for (SearchCondition searchCondition : decorateStatus) {
						stringList.add(searchCondition.getItemLabel());
						// The option whose label equals the edit field's current text is
						// preselected.
						if (isEdit && searchCondition.getItemLabel().equals(mFormDecorateEdit.getEdtContent().getText().toString())) {
							select.add(searchCondition.getItemLabel());
						}
					}
					decorateStatusPop = new RecycleViewPop(getActivity(), false, new RecycleViewPop.OnClickListener() {
						@Override
						public void onClick(List<Integer> select) {
							// An empty result, possible because cancel is enabled, clears the
							// chosen decoration and the displayed text.
							if (select != null && select.size() > 0) {
								selectDecorateStatus = decorateStatus.get(select.get(0));
								mFormDecorateEdit.setText(selectDecorateStatus.getItemLabel());
							} else {
								selectDecorateStatus = null;
								mFormDecorateEdit.setText("");
							}
						}
					}).setTitle(getString(R.string.txt_rent_house_hint_3)).setData(stringList).setSelect(select).setCancelEnable(true);
				}
				decorateStatusPop.showPop(getActivity());
			} else {
				getList();
			}
		} else if (mTvPackUp == v) {
			// Collapses or expands the content, and swaps the arrow and label to match the new
			// state.
			if (mLlInfoContent.getVisibility() == View.VISIBLE) {
				mLlInfoContent.setVisibility(View.GONE);
				mTvPackUp.setCompoundDrawables(null, null, down, null);
				mTvPackUp.setText(R.string.txt_second_house_pack_down);
			} else {
				mLlInfoContent.setVisibility(View.VISIBLE);
				mTvPackUp.setCompoundDrawables(null, null, up, null);
				mTvPackUp.setText(R.string.txt_second_house_pack_up);
			}
		}
	}

	/**
	 * Once either floor field contains text, the floor title turns grey. Clearing the field does
	 * not change it back.
	 */
	private TextWatcher redTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {

			if (s.length() > 0) {
				mTvFloorTitle.setTextColor(getResources().getColor(R.color.sys_grey));
			}
		}
	};

	/**
	 * Requests labels with arguments 5 and 2 and stores the data on success. The request is
	 * composed with bindToLifecycleDestroy, tying it to this fragment's lifecycle.
	 */
	private void getLabel() {
		BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
				.getLabels(5, 2)
				.compose(Transform.<List<LabelDTO>>applyCommonTransform())
				.compose(bindToLifecycleDestroy())
				.subscribe(new NetSubscriber<List<LabelDTO>>() {
					@Override
					public void onNext(KKHttpResult<List<LabelDTO>> result) {
						labelDTOS = result.getData();
					}
				});
	}

	/**
	 * Writes this section's inputs into the shared item, and does nothing if there is no item.
	 */
	public void save() {
		SecondHouseItem secondHouseItem = SecondHouseUtils.getInstance().getSecondHouseItem();
		if (secondHouseItem != null) {

			// Display mode takes the sale status from the inline list. Edit mode keeps whatever
			// the pop-up already set.
			if (!isEdit && mFormHouseSellState.getSelect() != null && mFormHouseSellState.getSelect().size() > 0) {
				selectSaleStatus = mFormHouseSellState.getSelect().get(0);
			}
			secondHouseItem.setSaleStatus(selectSaleStatus);

			// In edit mode the item changes only when a decoration was picked. In display mode the
			// selected index is mapped through decorateStatus, or both label and code are cleared
			// when nothing is selected.
			if (isEdit) {
				if (selectDecorateStatus != null) {
					secondHouseItem.setDecorateStatus(selectDecorateStatus.getItemLabel());
					secondHouseItem.setDecorateStatusCode(selectDecorateStatus.getItemValue());
				}
			} else if (mFormDecorate.getSelect() != null && mFormDecorate.getSelect().size() > 0) {
				selectDecorateStatus = decorateStatus.get(mFormDecorate.getSelect().get(0));
				if (selectDecorateStatus != null) {
					secondHouseItem.setDecorateStatus(selectDecorateStatus.getItemLabel());
					secondHouseItem.setDecorateStatusCode(selectDecorateStatus.getItemValue());
				}
			} else {
				secondHouseItem.setDecorateStatus(null);
				secondHouseItem.setDecorateStatusCode(null);
			}

			// A blank or non-numeric field throws NumberFormatException, which is caught, leaving
			// 0. For example, "12a" is saved as 0.
			int floor = 0;
			int floorAll = 0;
			try {
				floor = Integer.parseInt(mEdtFloor.getText().toString());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			try {
				floorAll = Integer.parseInt(mEdtFloorAll.getText().toString());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			secondHouseItem.setFloor(floor);
			secondHouseItem.setTotalFloor(floorAll);
			// Labels not of type "2" are kept and the section's selection is appended. For
			// example, [X type 1, Y type 2] plus selection [Z] becomes [X, Z].
			List<LabelDTO> labelList = new ArrayList<>();
			if (secondHouseItem.getLabelList() != null) {
				for (LabelDTO labelDTO : secondHouseItem.getLabelList()) {
					if (labelDTO.getType() == null || !labelDTO.getType().equals("2")) {
						labelList.add(labelDTO);
					}
				}
			}
			labelList.addAll(selectLabel);
			secondHouseItem.setLabelList(labelList);
		}
	}
}
