/*
 * A title bar made by inflating one layout into a RelativeLayout, holding a title, a back icon, a
 * search icon and a text button. Their visibility and text start from the TitleBarView XML
 * attributes, read once during construction. Afterwards, the public setters change text,
 * visibility, the back icon and click listeners of the inflated child views directly.
 */
package com.lanravex.bossapp_shop.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.util.StringUtil;

/**
 * 标题栏封装
 */
public class TitleBarView extends RelativeLayout {

    private Context mContext;
    private TextView mToolBarTitle;
    private ImageView mToolBarSearch;
    private ImageView mToolBarBack;
    /**
     * Hold the attribute values read in initAttr; after construction the views are not re-read
     * from them.
     */
    private boolean mSearch,mBack,mAttrIcon,mButton;
    private TextView mButtonTileTv;
    private String mTitle,mButtonTitle;

    public TitleBarView(Context context) {
        this(context,null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView(context,attrs);
        initListener();
    }

    /**
     * 设置返回键图标
     *
     * @param id
     */
    public void setBToolBarBackDrawable(int id) {
        mToolBarBack.setImageResource(id);
    }

    public String getToolBarTitle(){
        return mToolBarTitle.getText().toString();
    }

    public void setToolBarTitle(String title) {
        mToolBarTitle.setText(title);
    }

    public void setToolBarSearchVisb(boolean b) {
        mToolBarSearch.setVisibility(b ? VISIBLE : GONE);
    }

    public void setToolBarBackVisb(boolean b) {
        mToolBarBack.setVisibility(b ? VISIBLE : GONE);
    }

    public void setButtonVisb(boolean b){
        mButtonTileTv.setVisibility(b ? VISIBLE : GONE);
    }

    public void setSearchClickListener(OnClickListener listener) {
        mToolBarSearch.setOnClickListener(listener);
    }

    public void setButtonClickListener(OnClickListener listener) {
        mButtonTileTv.setOnClickListener(listener);
    }

    public void setBackClickListener(OnClickListener listener) {
        mToolBarBack.setOnClickListener(listener);
    }

    public void setButtonTitle(String title){
        mButtonTileTv.setText(title);
    }

    /**
     * 初始化布局
     * @param context
     * @param attrs
     */
    private void initView(Context context, AttributeSet attrs) {
        // Inflated with no parent, then added as the single child, so all lookups go through this
        // view.
        View view = inflate(context, R.layout.title_bar_view,null);
        mToolBarTitle = (TextView) view.findViewById(R.id.titlebar_title);
        mToolBarSearch = (ImageView) view.findViewById(R.id.titlebar_search);
        mToolBarBack = (ImageView) view.findViewById(R.id.back);
        mButtonTileTv = (TextView) view.findViewById(R.id.my_wallet_details);
        addView(view);
        initAttr(context,attrs);
    }

    /**
     * 设置自定义属性值
     * @param context
     * @param attrs
     */
    private void initAttr(Context context, AttributeSet attrs) {
        // By default the back icon is shown and the search icon and button are hidden.
        TypedArray types = context.obtainStyledAttributes(attrs, R.styleable.TitleBarView);
        mSearch = types.getBoolean(R.styleable.TitleBarView_tbSearch,false);
        mBack = types.getBoolean(R.styleable.TitleBarView_tbBack,true);
        mAttrIcon = types.getBoolean(R.styleable.TitleBarView_tbIcon,false);
        mButton = types.getBoolean(R.styleable.TitleBarView_tbButton,false);
        // Either string is null when its attribute is missing.
        mTitle = types.getString(R.styleable.TitleBarView_tbTitle);
        mButtonTitle = types.getString(R.styleable.TitleBarView_tbButtonTitle);
        types.recycle();
        setToolBarSearchVisb(mSearch);
        setToolBarBackVisb(mBack);
        setButtonVisb(mButton);
        //设置按钮标题
        setButtonTitle(mButtonTitle);
        // An empty or missing title attribute leaves the layout's own title text in place.
        if(!StringUtil.isEmpty(mTitle)){
            setToolBarTitle(mTitle);
        }
    }
    private void initListener() {
    }
}
