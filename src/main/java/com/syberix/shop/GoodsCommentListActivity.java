/*
 * Shows a paged list of rows fetched from the server's "goods" model with the "get_comment"
 * action, and loads the next page when the list stops scrolling at its last row. get_comment is
 * the only loader. A refresh call resets the PageBean and replaces the adapter's rows, while a
 * follow-on call advances the page and appends. The scroll listener, the focus callback and the
 * network callbacks share isLoading, total and list to decide whether another request may start
 * and when the loading window is shown or dismissed.
 */
package com.syberix.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syberix.shop.adapter.BonusListAdapter;
import com.syberix.shop.network.OkHttpNetUtil;
import com.syberix.shop.network.PageBean;
import com.syberix.shop.network.ResultCall;
import com.syberix.shop.request.CommonReq;
import com.syberix.shop.response.BonusListRes;
import com.syberix.shop.response.Res;
import com.syberix.shop.util.MsgUtil;
import com.syberix.shop.util.ShareUtils;
import com.syberix.shop.view.LoadingWindow;
import com.syberix.shop.view.SysApplication;

import java.util.ArrayList;

/**
 * 商品评论列表页
 */
public class GoodsCommentListActivity extends BaseActivity {

    private ListView all_LV;//列表 ListView
    private TextView center;// 中间标题 TextView
    private TextView right;//右边文本 TextView
    private ImageView left;//左边图片 ImageView
    public LoadingWindow loadingWindow;//正在加载的提示窗口

    /**
     * Set just before each request and cleared in both callbacks, so a second page request cannot
     * start while one is pending.
     */
    private boolean isLoading = false;// 是否正在加载数据
    /**
     * Lets onWindowFocusChanged show the loading window at most once, for the first load.
     */
    private boolean isFirst = true;// 是否是第一次加载数据
    /**
     * Server-side row count taken from record_count, compared with list.size() to tell whether
     * more pages remain.
     */
    private int total;//数据的总数量
    public PageBean bean;//分页的bean
    /**
     * The same instance is handed to the adapter, so the paging checks read the list the adapter
     * was built with.
     */
    private ArrayList<BonusListRes.Bonus> list;
    private BonusListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commonlv);
        SysApplication.getInstance().addActivity(this);
        TAG = GoodsCommentListActivity.class.getName();
        left = (ImageView) findViewById(R.id.left);
        center = (TextView) findViewById(R.id.center);
        right = (TextView) findViewById(R.id.right);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });
        loadingWindow = new LoadingWindow(this, left);
        bean = new PageBean();
        all_LV = (ListView) findViewById(R.id.all_LV);
        list = new ArrayList<BonusListRes.Bonus>();
        adapter = new BonusListAdapter(this, list, R.layout.item_bouns);
        all_LV.setAdapter(adapter);

        all_LV.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Adapter position of the last visible row, updated on every scroll and read when
            // scrolling stops.
            private int lastItemIndex;

            @Override
            public void onScrollStateChanged(AbsListView view,
                                             int scrollState) {
                //滚动到最后一个，要刷新
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && lastItemIndex == adapter.getCount() - 1) {
                    // Loads more only when at least one row is shown, no request is pending and
                    // fewer rows are held than the server total; for example, total 25 with 20
                    // rows starts another page.
                    if (list.size() > 0 && !isLoading && total > list.size()) {
                        get_comment(false);
                    } else if (total == list.size()) {
                        MsgUtil.showToast(GoodsCommentListActivity.this, "没有更多数据了");
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // For example, 12 as the first visible row with 8 rows visible gives 19, which
                // matches the last row of a 20-row adapter.
                lastItemIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });
        // Initial load with the page reset; its loading window is shown later, from
        // onWindowFocusChanged.
        get_comment(true);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Shown here rather than in onCreate; if the first response arrived before focus,
        // isLoading is already false and the window is skipped.
        if (hasFocus && isFirst && isLoading) {
            isFirst = false;
            loadingWindow.show();
        }
    }



    /**
     * When isReflush is true, the page is reset and the rows are handed to refreshDatas. When
     * false, setNextPage runs before pageNum is read and the rows go to addDatas.
     */
    public void get_comment(final boolean isReflush) {
        if (isReflush){
            bean.restorePage();
        }else {
            bean.setNextPage();
        }
        isLoading = true;
        params = getRequestParams();
        params.put("model", "goods");
        params.put("action", "get_comment");
        CommonReq p = new CommonReq();
        p.user_id = ShareUtils.getUserId(this);
        // Page size comes from the PageBean; pageNum is read after restorePage or setNextPage has
        // run above and is sent as a string.
        p.size = bean.pageSize;
        p.page = bean.pageNum + "";

        OkHttpNetUtil.getInstance(this).doPostAsyn("get_comment", p.getAll(params), TAG,
                new ResultCall<BonusListRes>() {
                    @Override
                    public void onError(Res res, Exception e) {
                        isLoading = false;
                        loadingWindow.dismiss();
                        if (!isReflush) {
                            bean.setBeforPage(); // the failed page is asked for again
                        }
                        MsgUtil.showException(GoodsCommentListActivity.this, res, e);
                    }

                    @Override
                    public void onResponse(BonusListRes response) {
                        // Only an error code of "0" counts as success; any other value shows the
                        // server's message and keeps the rows already shown.
                        if (response.error.equals("0")) {
                            isLoading = false;
                            loadingWindow.dismiss();
                            // record_count must parse as a decimal integer; total is updated on
                            // every successful page, not only the first.
                            total = Integer.parseInt(response.getContent().getTotal().record_count);
                            if (isReflush){
                                adapter.refreshDatas(response.getContent().getList());
                            }else {
                                adapter.addDatas(response.getContent().getList());
                            }
                        } else {
                            if (!isReflush) {
                                bean.setBeforPage(); // the failed page is asked for again
                            }
                            MsgUtil.showToast(GoodsCommentListActivity.this, response.message);
                            isLoading = false;
                            loadingWindow.dismiss();
                        }
                    }
                });
    }

}
