/*
 * Lets the user pick a flat layout as counts of rooms, halls and toilets from three single-choice
 * tag grids, each filled from a string array resource in getConView. Each grid's click handler
 * keeps its PopCommonAdapter selection to at most one item and mirrors it in the room, hall or
 * toilet field as a 1-based position, with 0 for none. setNum does the reverse, turning stored
 * positions into adapter selections, and needs getConView to have run first because it reads the
 * adapters. Commit requires a room choice; hall and toilet may stay 0, and the three values go to
 * OnClickListener.
 */
package com.kakao.topbroker.support.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.pop.BasePopWindow;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;

import java.util.Arrays;
import java.util.List;

public class RoomNumPop extends BasePopWindow implements View.OnClickListener {

    private TextView mTvTitle;
    private TextView mTvClose;
    private RecyclerView mRecycleViewRoom;
    private TextView mTvCommit;
    private PopCommonAdapter adapterRoom;
    private View rootView;
    private OnClickListener onClickListener;

    /**
     * 1-based positions in rooms, halls and toilets; 0 means nothing picked in that grid.
     */
    private int room;
    private int hall;
    private int toilet;
    private List<String> rooms;
    private List<String> halls;
    private List<String> toilets;
    private PopCommonAdapter adapterHall;
    private PopCommonAdapter adapterToilet;
    private RecyclerView mRecycleViewHall;
    private RecyclerView mRecycleViewToilet;


    public RoomNumPop(Context context, OnClickListener onClickListener) {
        super(context);
        this.onClickListener = onClickListener;
    }

    public RoomNumPop(Context context, int width, int height, OnClickListener onClickListener) {
        super(context, width, height);
        this.onClickListener = onClickListener;
    }

    @Override
    protected View getConView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.common_room_type_pop, null);

        mTvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        mTvClose = (TextView) rootView.findViewById(R.id.tv_close);
        mTvCommit = (TextView) rootView.findViewById(R.id.tv_commit);
        mRecycleViewRoom = (RecyclerView) rootView.findViewById(R.id.recycle_view_1);
        mRecycleViewHall = (RecyclerView) rootView.findViewById(R.id.recycle_view_2);
        mRecycleViewToilet = (RecyclerView) rootView.findViewById(R.id.recycle_view_3);

        adapterRoom = new PopCommonAdapter(context);
        new RecyclerBuild(mRecycleViewRoom)
                .setGridLayoutNoScroll(3)
                .bindAdapter(adapterRoom, true)
                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                        String select = adapterRoom.getItem(position);
                        List<String> list = adapterRoom.getSelect();
                        // Tapping the picked item unpicks it; any other tap replaces the pick, so
                        // the grid works as single choice that can be cancelled.
                        if (list.contains(select)) {
                            list.remove(select);
                            room = 0;
                        } else {
                            list.clear();
                            list.add(select);
                            // Position is 1-based: picking the third entry of the room array gives
                            // room = 3; indexOf returns the first match, so equal entries share a
                            // value.
                            room = rooms.indexOf(select) + 1;
                        }
                        adapterRoom.notifyDataSetChanged();
                    }
                });

        // The listener reads rooms only on a click, which comes after this assignment.
        rooms = Arrays.asList(context.getResources().getStringArray(R.array.txt_second_house_room_num));
        // Loading the array here means each new content view starts with the full list and no
        // selection.
        adapterRoom.replaceAll(rooms);

        adapterHall = new PopCommonAdapter(context);
        new RecyclerBuild(mRecycleViewHall)
                .setGridLayoutNoScroll(3)
                .bindAdapter(adapterHall, true)
                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                        String select = adapterHall.getItem(position);
                        List<String> list = adapterHall.getSelect();
                        if (list.contains(select)) {
                            list.remove(select);
                            hall = 0;
                        } else {
                            list.clear();
                            list.add(select);
                            // Same 1-based rule as rooms, read against halls.
                            hall = halls.indexOf(select) + 1;
                        }
                        adapterHall.notifyDataSetChanged();
                    }
                });

        halls = Arrays.asList(context.getResources().getStringArray(R.array.txt_second_house_hall_num));
        adapterHall.replaceAll(halls);

        adapterToilet = new PopCommonAdapter(context);
        new RecyclerBuild(mRecycleViewToilet)
                .setGridLayoutNoScroll(3)
                .bindAdapter(adapterToilet, true)//加载视图和loading视图是否添加进view
                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                        String select = adapterToilet.getItem(position);
                        List<String> list = adapterToilet.getSelect();
                        if (list.contains(select)) {
                            list.remove(select);
                            toilet = 0;
                        } else {
                            list.clear();
                            list.add(select);
                            // Same 1-based rule, read against toilets.
                            toilet = toilets.indexOf(select) + 1;
                        }
                        adapterToilet.notifyDataSetChanged();
                    }
                });

        toilets = Arrays.asList(context.getResources().getStringArray(R.array.txt_second_house_toilet_num));
        adapterToilet.replaceAll(toilets);

        mTvCommit.setOnClickListener(this);
        mTvClose.setOnClickListener(this);
        return rootView;

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v == mTvClose) {
            dismiss();
        } else if (v == mTvCommit) {
            // Only a missing room blocks commit; the toast asks for it and the popup stays open.
            if (room == 0) {
                AbToast.show(R.string.txt_house_room_toast);
            } else {
                // The popup closes before the listener runs.
                dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick(room, hall, toilet);
                }
            }
        }
    }

    /**
     * Restores a previous pick: with room = 3 the item at adapter position 2 is marked; values of
     * 0 or beyond the item count leave that grid unmarked while the field still keeps the given
     * number.
     */
    public void setNum(int room, int hall, int toilet) {
        this.room = room;
        this.hall = hall;
        this.toilet = toilet;
        // Each grid is cleared first so only the given value stays marked.
        adapterRoom.getSelect().clear();
        if (room > 0 && room <= adapterRoom.getItemCount()) {
            adapterRoom.getSelect().add(adapterRoom.getItem(room - 1));
        }
        adapterRoom.notifyDataSetChanged();
        adapterHall.getSelect().clear();
        if (hall > 0 && hall <= adapterHall.getItemCount()) {
            adapterHall.getSelect().add(adapterHall.getItem(hall - 1));
        }
        adapterHall.notifyDataSetChanged();
        adapterToilet.getSelect().clear();
        if (toilet > 0 && toilet <= adapterToilet.getItemCount()) {
            adapterToilet.getSelect().add(adapterToilet.getItem(toilet - 1));
        }
        adapterToilet.notifyDataSetChanged();
    }

    public interface OnClickListener {
        /**
         * Values are 1-based positions as kept in the fields, with 0 for none; roomIndex is never
         * 0 when called from commit.
         */
        void onClick(int roomIndex, int hallIndex, int toiletIndex);
    }
}
