/*
 * Shows a bottom-anchored, full-width dialog listing string items as buttons, followed by one
 * extra cancel row. The inner adapter reports items.size()+1 rows. Each position below
 * items.size() shows that item's text and uses the listener at the same index in
 * itemClickListeners. The last position shows the sys_cancel string and dismisses the dialog.
 * Button text color comes from colorMap, keyed by the displayed text, with a default color for
 * texts not in the map.
 */
package com.kakao.club.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telsarel.broker.R;

import java.util.List;
import java.util.Map;

public class ListDialog extends Dialog{
    private Context context;
    private List<String> items;

    /**
     * Keys are matched against the text each row displays, including the cancel label. Values are
     * color resource ids, not color values.
     */
    private Map<String, Integer> colorMap;

    /**
     * Parallel to items by index, so it must hold at least items.size() entries or getView fails
     * on the missing index.
     */
    private List<View.OnClickListener> itemClickListeners;

    public ListDialog(Context context, List<String> items, List<View.OnClickListener> itemOnClickListeners) {
        // A null colorMap makes every row use the default text color.
        this(context, items, itemOnClickListeners, null);
    }

    public ListDialog(Context context, List<String> items, List<View.OnClickListener> itemOnClickListeners, Map<String, Integer> colorMap) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.items = items;
        this.itemClickListeners = itemOnClickListeners;
        this.colorMap = colorMap;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.getWindow().setWindowAnimations(R.style.AnimBottom);
        // Touching outside the dialog or pressing back dismisses it without calling any item
        // listener.
        this.setCanceledOnTouchOutside(true); // 外面可关闭
        this.setCancelable(true); // 可取消

        View mMenuView = inflater.inflate(R.layout.list_dialog, null);
        ListView listView = (ListView) mMenuView.findViewById(R.id.listview);
        ListDialogAdapter dapter = new ListDialogAdapter();
        listView.setAdapter(dapter);
        this.setContentView(mMenuView);

    }

    /**
     * The passed params are ignored. Every attribute change reapplies bottom gravity, full width
     * and wrap-content height, so other changes cannot move or resize the sheet.
     */
    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.gravity = Gravity.BOTTOM; // 此处可以设置dialog显示的位置
        attrs.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        attrs.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        super.onWindowAttributesChanged(attrs);
    }


    /**
     * Shared by the single cancel row; it only dismisses and calls no caller listener.
     */
    private View.OnClickListener cancelListener = new View.OnClickListener() {

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            ListDialog.this.dismiss();
        }
    };

    private class ListDialogAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The extra row is the cancel row. For example, 3 items give 4 rows, and position 3 is
            // cancel.
            return items.size()+1;
        }

        @Override
        public Object getItem(int position) {

            // The cancel row has no backing item, so it reports null.
            return position<items.size()?items.get(position):null;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // Recycled rows reuse their ViewHolder, so every visibility, listener and color below
            // must be set on each call to clear the previous row's state.
            if(convertView==null){
                convertView = LayoutInflater.from(context).inflate(R.layout.list_dialog_item,null);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            }else{
                vh = (ViewHolder) convertView.getTag();
            }
            // Dividers show only between item rows. With 3 items, positions 0 and 1 show one,
            // while position 2 (the last item) and position 3 (cancel) do not.
            vh.divider.setVisibility(position<items.size()-1? View.VISIBLE: View.GONE);
            // The header view appears only on the cancel row, separating it from the items above.
            vh.headView.setVisibility(position==items.size()? View.VISIBLE: View.GONE);

            String text;
            if(position<items.size()){
                text = items.get(position);
                vh.button.setOnClickListener(itemClickListeners.get(position));
            }else {
                text = context.getString(R.string.sys_cancel);
                vh.button.setOnClickListener(cancelListener);
            }
            vh.button.setText(text);
            // An item whose text equals the cancel label gets the same mapped color as the cancel
            // row.
            if (colorMap != null && colorMap.containsKey(text)) {
                vh.button.setTextColor(context.getResources().getColor(colorMap.get(text)));
            } else {
                vh.button.setTextColor(context.getResources().getColor(R.color.cl_333333));
            }
            return convertView;
        }

    }



    private class ViewHolder {
        public View headView;
        public Button button;
        public View divider;

        public ViewHolder(View view) {

            // A null view leaves all three fields null.
            if(view==null){
                return;
            }
            headView = view.findViewById(R.id.header);
            button = (Button) view.findViewById(R.id.btn);
            divider = view.findViewById(com.kakao.utils.R.id.divider);
        }
    }
}
