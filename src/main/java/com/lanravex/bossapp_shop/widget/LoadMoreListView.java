/*
 * A ListView that keeps one footer row and uses it to drive paged loading. When the footer scrolls
 * into view while the state is FREE, the view switches to LOADING and calls the
 * OnLoadMoreListener. The caller then reports the outcome through setState or one of the
 * updateFoodView overloads, and the footer shows the matching child view. Clicks on data rows go
 * to the listener set with setItemClickListener. A click on the footer only starts a retry, and
 * only while the state is ERROR.
 */
package com.lanravex.bossapp_shop.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lanravex.bossapp_shop.R;

import java.util.List;

/**
 *  自定义的可以加载更多的ListView
 */
public class LoadMoreListView extends ListView {

    /**
     * State codes stored in currentState. LOADING and FREE both show the loading child of the
     * footer, ERROR shows the error child and NOT_MORE shows the "no more" child.
     */
    public static final int  LOADING = 0;   /*正在加载更多*/
    public static final int   ERROR = 1;    /*加载错误*/
    public static final int   NOT_MORE = 2; /*已全部加载*/
    public static final int   FREE= 3;      /*自由状态*/

    private OnLoadMoreListener mListener;/*监听器*/
    /**
     * Starts as FREE, so the first time the footer becomes visible it triggers a load.
     */
    private int    currentState = FREE;/*状态*/
    private View mLoading;
    private View mError;
    private View mNotMore;
    private View mFooterView;
    /**
     * Re-read from getAdapter on every scroll event, so it always reflects the adapter currently
     * set.
     */
    private ListAdapter mAdapter;
    private OnScrollFinish mOnScrollFinish;
    private OnRetryListener mRetryListener;
    /**
     * Kept separate because the ListView's own item click listener is taken by the internal
     * handler in initListener, which filters out footer clicks before forwarding.
     */
    private OnItemClickListener itemListener;

    public LoadMoreListView(Context context){
        this(context,null);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initListener();
    }

    /**
     * 监听器
     * @param mListener
     */
    public void setLoadMoreListener(OnLoadMoreListener mListener){
        this.mListener = mListener;
    }

    /**
     * 加载错误后重新加载监听
     * @param mRetryListener
     */
    public void setRetryListener(OnRetryListener mRetryListener){
        this.mRetryListener = mRetryListener;
    }


    /**
     * 是否重试
     * @return
     */
    public boolean hasRetry(){
        return currentState == ERROR;
    }

    public void setItemClickListener(OnItemClickListener listener){
        this.itemListener = listener;
    }

    private void initListener(){
        //点击监听
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(itemListener !=null){
                    // Because a footer was added, the adapter seen here also counts the footer, so
                    // the last position is the footer row. A footer click is never forwarded to
                    // itemListener. The whole handler does nothing until itemListener is set.
                    if(position == parent.getAdapter().getCount()-1){
                        //加载视图
                        if(mRetryListener != null && getState() == ERROR){
                            mRetryListener.retry(position);
                            // setState also refreshes the footer, so it switches from the error
                            // view to the loading view.
                            setState(LOADING);
                        }
                    }else{
                        itemListener.onItemClick(parent,view,position,id);
                    }
                }
            }
        });

        this.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if(mOnScrollFinish != null){
                    mOnScrollFinish.onScrollFinish(view,scrollState);
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                mAdapter = LoadMoreListView.this.getAdapter();

                if(mAdapter == null){
                    return;
                }
                /**
                 * 最后一个显示的 visibleitem = firstvisibleitem + visibleitemcount
                 */
                if(view.getLastVisiblePosition() == mAdapter.getCount() -1
                        && hasLoadMore()){
                    //加载
                    if(mListener != null){
                        // This point is reached only when the footer row is the last visible
                        // position and the state is FREE. Setting LOADING directly, without
                        // updateFooterView, leaves the footer unchanged because FREE already shows
                        // the loading view. Since hasLoadMore is now false, later scroll events
                        // fire no further loads until the caller sets a new state. With no
                        // listener set, the state stays FREE.
                        currentState = LOADING;
                        mListener.onLoadMore(currentState);
                    }
                }
            }

        });
    }

    public void setOnScrollFinish(OnScrollFinish mOnScrollFinish){
        this.mOnScrollFinish = mOnScrollFinish;
    }

    /**
     * 状态改变更新footerview
     * @param state
     */
    public void setState(int state){
        currentState = state;
        updateFooterView();
    }

    public int getState(){
        return currentState;
    }

    /**
     * 判断状态
     * @return
     */
    public boolean hasLoadMore(){
        // Only FREE lets onScroll request more, so LOADING, ERROR and NOT_MORE all block it.
        return currentState == FREE;
    }

    /**
     * 初始化footerview
     * @param context
     */
    public void initView(Context context){
        setBackgroundColor(Color.parseColor("#F4F4FA"));
        /*先加一个addfooterView*/
        mFooterView = View.inflate(context,R.layout.loadmore_view,null);
        //三种状态布局
        mError = mFooterView.findViewById(R.id.loadmore_error);
        mLoading = mFooterView.findViewById(R.id.loadmore_loading);
        mNotMore = mFooterView.findViewById(R.id.loadmore_notmore);

        // Adding the footer makes the list wrap its adapter so that getCount includes the footer
        // row; the last-position checks above depend on this.
        this.addFooterView(mFooterView);
    }

    public void setFooterViewVis(int visible){
        mFooterView.setVisibility(visible);
    }

    /**
     * 更新footerview
     * @param loadMoreNum 数据数量
     */
    public void updateFoodView(int loadMoreNum,int maxNum){
        // A negative count means the request failed. For example, with maxNum 10: 8 items gives
        // NOT_MORE, 10 gives FREE and -1 gives ERROR.
        if(loadMoreNum < 0){
            setState(ERROR);
        }else if(loadMoreNum < maxNum){
            setState(NOT_MORE);
        }else{
            setState(FREE);
        }
    }

    public void updateFoodView(List list){
        // A null list counts as -1 and leads to ERROR. The page size is fixed at 15: 14 items
        // gives NOT_MORE, while 15 gives FREE so that the next scroll to the footer loads again.
        int loadMoreNum = list == null ? -1 : list.size();
        if(loadMoreNum < 0){
            setState(ERROR);
        }else if(loadMoreNum < 15){
            setState(NOT_MORE);
        }else{
            setState(FREE);
        }
    }

    /**
     * 更新footview
     */
    public void updateFooterView(){
        switch (currentState) {
            case LOADING:
                loading();
                break;
            case ERROR:
                error();
                break;
            case NOT_MORE:
                notMore();
                break;

            // FREE shows the loading view, so the footer already looks right when onScroll quietly
            // switches to LOADING.
            case FREE:
                loading();
                break;
            default:
                break;
        }
    }

    /**
     * 就算全部都显示也不请求更多
     */
    private void notMore(){
        mNotMore.setVisibility(View.VISIBLE);
        mError.setVisibility(GONE);
        mLoading.setVisibility(GONE);
    }

    private void error(){
        mNotMore.setVisibility(GONE);
        mError.setVisibility(View.VISIBLE);
        mLoading.setVisibility(GONE);
    }

    private void loading(){
        mNotMore.setVisibility(GONE);
        mError.setVisibility(GONE);
        mLoading.setVisibility(View.VISIBLE);
    }

    //加载更多接口函数
    public interface OnLoadMoreListener{
        /**
         * Called from onScroll with the state already set to LOADING.
         */
        void onLoadMore(int state);
    }

    //重新加载接口函数
    public interface OnRetryListener{
        /**
         * Receives the clicked footer position, which is the wrapped adapter's last index.
         */
        void retry(int currentIndex);
    }

    //滚动停止监听
    public interface OnScrollFinish{
        void onScrollFinish(AbsListView view, int scrollState);
    }
}
