/*
 * Shows a full-width list of Select entries pinned to the bottom of the screen and reports the one
 * the user taps. The list passed to the constructor backs an adapter built in initData, and each
 * row displays an entry's title. initListener makes the cancel view dismiss the dialog and passes
 * a tapped row's Select to the registered OnItemClickListener. The views are looked up in
 * initView, so the adapter and listeners can only be attached after that step has run.
 */
package com.lanravex.bossapp_shop.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.base.BaseDialog;

import java.util.List;

public class AddFoodSelectDialog extends BaseDialog {
    ListView mAfsdListView;
    TextView mAfsdCancel;
    /**
     * Entries shown as rows, kept as the caller's list; a null list gives an empty list rather
     * than an error.
     */
    private List<Select> data;
    private OnItemClickListener mClickListener;

    public AddFoodSelectDialog(Context context, List<Select> data) {
        super(context, R.style.exitDialog);
        this.data = data;
    }

    @Override
    protected void initView() {
        super.initView();
        mAfsdListView = findViewById(R.id.afsd_listView);
        mAfsdCancel = findViewById(R.id.afsd_cancel);
    }

    @Override
    protected void init() {
        Window window = getWindow();
        // Full screen width, height wrapping the content, anchored to the bottom edge.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    protected void initData() {
        mAfsdListView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                if (data == null) {
                    return 0;
                }
                return data.size();
            }

            @Override
            public Object getItem(int position) {
                // Row clicks look entries up in data by position, so these placeholder values play
                // no part in selection.
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new row is inflated on every call instead of reusing convertView; the view
                // returned is the title TextView inside it.
                View inflate = View.inflate(parent.getContext(), R.layout.add_food_select_item, null);
                TextView viewById = inflate.findViewById(R.id.select_item);
                viewById.setText(data.get(position).title);
                return viewById;
            }
        });
    }

    @Override
    protected void initListener() {
        mAfsdCancel.setOnClickListener(v -> dismiss());
        mAfsdListView.setOnItemClickListener((parent, view, position, id) -> {
            // With no listener, a tap does nothing and the dialog stays open; with one, the chosen
            // entry is delivered first and the dialog closes after.
            if (mClickListener != null) {
                mClickListener.onItemClick(data.get(position));
                dismiss();
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(Select select);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.add_food_select_dialog;
    }

    /**
     * One choice in the list: title is the text shown in its row, and code is handed back
     * unchanged with the selection.
     */
    public static class Select {
        public String title;
        public int code;

        @Override
        public String toString() {
            return "Select{" +
                    "title='" + title + '\'' +
                    ", code=" + code +
                    '}';
        }

        public Select(String title, int code) {
            this.title = title;
            this.code = code;
        }

    }


}
