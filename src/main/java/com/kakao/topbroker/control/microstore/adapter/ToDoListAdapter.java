package com.kakao.topbroker.control.microstore.adapter;

import android.content.Context;
import android.widget.TextView;

import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.version6.ToDoItem;
import com.kakao.topbroker.bean.version6.Todo;
import com.kakao.topbroker.bean.version6.TodoKber;
import com.dorvono.dorvono.utils.AbStdDateUtils;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ItemViewDelegate;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 待办事项adapter
 */

public class ToDoListAdapter extends MultiItemTypeRecyclerAdapter<ToDoItem> {

    /**
     * Maps each bound time view to the item it last showed. A recycled view is put again with its
     * new item, so the HashMap replaces the old entry and one view never keys two items.
     */
    private Map<TextView, ToDoItem> textMap = new HashMap<>();

    public ToDoListAdapter(Context context) {
        super(context);
        addItemViewDelegate(new ItemViewDelegate<ToDoItem>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_todo_kber;
            }

            @Override
            public boolean isForViewType(ToDoItem item, int position) {
                return item.getTodoKber() != null;
            }

            @Override
            public void convert(ViewRecycleHolder holder, ToDoItem item, int position) {
                TodoKber todoKber = item.getTodoKber();
                holder.setText(R.id.tv_title, todoKber.getPrefTypeLabel());
                holder.setText(R.id.tv_block_1, todoKber.getFirstBlockName());
                holder.setText(R.id.tv_block_title_1, todoKber.getFirstBlockUnit());
                holder.setText(R.id.tv_block_2, todoKber.getSecondBlockName());
                holder.setText(R.id.tv_block_title_2, todoKber.getSecondBlokcUnit());
                holder.setText(R.id.tv_block_3, todoKber.getThirdBlockName());
                holder.setText(R.id.tv_block_title_3, todoKber.getThirdBlockUnit());
                // refreshTime builds this same "接单 " plus formatted invalidTime string, so the two
                // must stay in step.
                holder.setText(R.id.tv_time, "接单 " + AbStdDateUtils.getRecTime(todoKber.getInvalidTime()));
                // The whole row is hidden when invalidTime is zero or negative.
                holder.setVisible(R.id.ll_parent, todoKber.getInvalidTime() > 0);
                // Records the time view so refreshTime can update it later.
                textMap.put((TextView) (holder.getView(R.id.tv_time)), item);
            }
        });
        addItemViewDelegate(new ItemViewDelegate<ToDoItem>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_todo_operation;
            }

            @Override
            public boolean isForViewType(ToDoItem item, int position) {
                Todo todo = getTodo(item);
                return todo != null && todo.getOperationType() == 1;
            }

            @Override
            public void convert(ViewRecycleHolder holder, ToDoItem item, int position) {
                Todo todo = getTodo(item);
                if (todo != null) {
                    commonUI(holder, todo);
                    holder.setText(R.id.tv_submit, todo.getOperationLabel());
                }
            }
        });
        addItemViewDelegate(new ItemViewDelegate<ToDoItem>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_todo_to_be_read;
            }

            @Override
            public boolean isForViewType(ToDoItem item, int position) {
                Todo todo = getTodo(item);
                return todo != null && todo.getOperationType() != 1;
            }

            @Override
            public void convert(ViewRecycleHolder holder, ToDoItem item, int position) {
                Todo todo = getTodo(item);
                if (todo != null) {
                    commonUI(holder, todo);
                }
            }
        });
    }

    private void commonUI(ViewRecycleHolder holder, Todo todo){
        holder.setText(R.id.tv_title, todo.getTitle());
        holder.setText(R.id.tv_content, todo.getContent());
    }

    private Todo getTodo(ToDoItem item) {
        if (item.getTodoNotice() != null) {
            return item.getTodoNotice();
        } else if (item.getTodoCooperation() != null) {
            return item.getTodoCooperation();
        } else if (item.getTodoOrder() != null) {
            return item.getTodoOrder();
        } else {
            return null;
        }
    }

    public void refreshTime() {
        Iterator<Map.Entry<TextView, ToDoItem>> iterator = textMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<TextView, ToDoItem> next = iterator.next();
            TextView textView = next.getKey();
            ToDoItem item = next.getValue();
            if (getDatas().contains(item) && item.getTodoKber()!=null) {
                textView.setText("接单 "+AbStdDateUtils.getRecTime(item.getTodoKber().getInvalidTime()));
            } else {
                iterator.remove();
            }
        }
    }

    /**
     * After this, refreshTime changes nothing until order-taking rows are bound again.
     */
    public void clearTime(){
        textMap.clear();
    }

}
