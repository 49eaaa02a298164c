/*
 * Shows goods from the server's "goods" model with the "get_list" action in a GridView, filtered
 * by the brand_id, cat_id and keywords extras of the starting intent, with paging on scroll and
 * four sort headers. goods_list is the only loader. A refresh resets the PageBean and replaces the
 * adapter's rows, while a follow-on call advances the page and appends them. Each header click
 * sets the sort and order fields and reloads from the first page. The scroll listener, the focus
 * callback and the network callbacks share isLoading, total and list to gate further requests and
 * the loading window, and tapping a cell opens GoodsdetailActivity with that item's goods_id.
 */
package com.syberix.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syberix.shop.adapter.GoodsListAdapter;
import com.syberix.shop.network.OkHttpNetUtil;
import com.syberix.shop.network.PageBean;
import com.syberix.shop.network.ResultCall;
import com.syberix.shop.request.GoodsListReq;
import com.syberix.shop.response.GoodsListRes;
import com.syberix.shop.response.Res;
import com.syberix.shop.util.MsgUtil;
import com.syberix.shop.view.LoadingWindow;
import com.syberix.shop.view.SysApplication;

import java.util.ArrayList;

/**
 * 商品列表页自定义的变量
 * brand_id
 * cat_id
 * keywords
 */
public class GoodsListActivity extends BaseActivity implements View.OnClickListener {

    private TextView center;//中间标题 TextView
    private TextView right;//右边文本 TextView
    private ImageView left;// 左边图片 ImageView
    public LoadingWindow loadingWindow;//正在加载的提示窗口

    private GridView all_GV;//列表 GridView
    /**
     * The same instance is given to the adapter; the item click and the paging checks both index
     * into it.
     */
    private ArrayList<GoodsListRes.Good> list;
    private GoodsListAdapter adapter;

    /**
     * Set before each request and cleared in both callbacks; it blocks extra page loads, but a
     * header click refreshes regardless of it.
     */
    private boolean isLoading = false;// 是否正在加载数据
    private boolean isFirst = true;// 是否是第一次加载数据

    /**
     * record_count from the latest successful response; paging stops once list.size() reaches it.
     */
    private int total;//数据的总数量
    public PageBean bean;//分页的bean

    /**
     * Filters read from the intent extras; an absent extra becomes "", so these request fields are
     * never null.
     */
    private String brand_id;
    private String cat_id;
    private String keywords;

    private String sort = "";//排序字段 综合：空，热销：sales_num，人气：click_count，价格：shop_price
    private String order = "";//是否升降序 升序：ASC ，降序： DESC

    /**
     * Sort headers; each keeps a "1" or "0" view tag that picks the direction of its next click.
     */
    private LinearLayout zonghe_LL;
    private LinearLayout rexiao_LL;
    private LinearLayout renqi_LL;
    private LinearLayout jiage_LL;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodslist);
        SysApplication.getInstance().addActivity(this);
        TAG = GoodsListActivity.class.getName();

        // A missing extra yields the empty string instead of null.
        brand_id = getIntent().getStringExtra("brand_id") == null ? "" : getIntent().getStringExtra("brand_id");
        cat_id = getIntent().getStringExtra("cat_id") == null ? "" : getIntent().getStringExtra("cat_id");
        keywords = getIntent().getStringExtra("keywords") == null ? "" : getIntent().getStringExtra("keywords");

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

        all_GV = (GridView) findViewById(R.id.all_GV);
        list = new ArrayList<GoodsListRes.Good>();
        adapter = new GoodsListAdapter(this, list, R.layout.item_goodslist);
        all_GV.setAdapter(adapter);


        all_GV.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Adapter position of the last visible cell, refreshed on every scroll event.
            private int lastItemIndex;

            @Override
            public void onScrollStateChanged(AbsListView view,
                                             int scrollState) {
                //滚动到最后一个，要刷新
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && lastItemIndex == adapter.getCount() - 1) {
                    // Another page is requested only when something is shown, nothing is pending
                    // and the server total is larger; for example, total 34 with 30 cells loads
                    // more.
                    if (list.size() > 0 && !isLoading && total > list.size()) {
                        goods_list(false);
                    } else if (total == list.size()) {
                        MsgUtil.showToast(GoodsListActivity.this, "没有更多数据了");
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // In a grid this counts cells; for example, 6 as the first visible cell with 6
                // cells visible gives 11, the last cell of a 12-item adapter.
                lastItemIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });
        all_GV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int postion,long id) {
                // Maps the tapped position straight into list to pick the goods_id passed on.
                GoodsListRes.Good g = list.get(postion);
                Intent i = new Intent(GoodsListActivity.this, GoodsdetailActivity.class);
                i.putExtra("goods_id", g.goods_id);
                startActivityWithAnim(i);
            }
        });

        // The first load starts before the sort headers are wired; its loading window comes from
        // onWindowFocusChanged.
        goods_list(true);

        zonghe_LL = (LinearLayout) findViewById(R.id.zonghe_LL);
        rexiao_LL = (LinearLayout) findViewById(R.id.rexiao_LL);
        renqi_LL = (LinearLayout) findViewById(R.id.renqi_LL);
        jiage_LL = (LinearLayout) findViewById(R.id.jiage_LL);

        zonghe_LL.setOnClickListener(this);
        rexiao_LL.setOnClickListener(this);
        renqi_LL.setOnClickListener(this);
        jiage_LL.setOnClickListener(this);

        // Every header starts at "1", so its first click sorts in descending order.
        zonghe_LL.setTag("1");
        rexiao_LL.setTag("1");
        renqi_LL.setTag("1");
        jiage_LL.setTag("1");

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only the first focus gain during the first load shows the window; if the response came
        // back earlier, the window stays hidden.
        if (hasFocus && isFirst && isLoading) {
            isFirst = false;
            loadingWindow.show();
        }
    }



    /**
     * When isReflush is true, the page is reset and refreshDatas gets the rows. When false,
     * setNextPage runs before pageNum is read and addDatas gets the rows.
     */
    public void goods_list(final boolean isReflush) {
        if (isReflush) {//如果点击的是刷新的话，指名是第一页
            bean.restorePage();
        } else {//没有点击，继续加载数据，不是第一页
            bean.setNextPage();
        }
        isLoading = true;
        params = getRequestParams();
        params.put("model", "goods");
        params.put("action", "get_list");

        GoodsListReq p = new GoodsListReq();
        p.cat_id = cat_id;
        p.brand_id = brand_id;
        p.price_min = "";
        p.prince_max = "";
        p.filter_attr = "";
        p.attr_id = "";
        p.attr_value = "";
        p.keywords = keywords;//搜索的关键字
        p.filter_type = "";
        p.is_best = "";
        p.is_hot = "";
        p.is_new = "";
        p.is_promote = "";
        // Page size is fixed at 10 here, unlike pageNum, which comes from the PageBean advanced or
        // reset above.
        p.size = "10";// 每页显示10条
        p.page = bean.pageNum + "";
        // sort and order are read when the request is built, so a header click must set them
        // before calling goods_list.
        p.sort = sort;
        p.goods_id = "";
        p.shop_price = "";
        p.last_update = "";
        p.order = order;

        OkHttpNetUtil.getInstance(this).doPostAsyn("goods_list", p.getAll(params), TAG,
                new ResultCall<GoodsListRes>() {
                    @Override
                    public void onError(Res res, Exception e) {
                        isLoading = false;
                        loadingWindow.dismiss();
                        if (!isReflush) {
                            bean.setBeforPage(); // the failed page is asked for again
                        }
                        MsgUtil.showException(GoodsListActivity.this, res, e);
                    }

                    @Override
                    public void onResponse(GoodsListRes response) {
                        // "0" means success; other codes show the server message and leave the
                        // grid unchanged.
                        if (response.error.equals("0")) {
                            isLoading = false;
                            loadingWindow.dismiss();
                            // Parsed as a decimal integer on each successful page, so a new sort
                            // also refreshes the total.
                            total = Integer.parseInt(response.content.total.record_count);
                            if (isReflush){
                                adapter.refreshDatas(response.content.list);
                            }else {
                                adapter.addDatas(response.content.list);
                            }
                        } else {
                            if (!isReflush) {
                                bean.setBeforPage(); // the failed page is asked for again
                            }
                            MsgUtil.showToast(GoodsListActivity.this, response.message);
                            isLoading = false;
                            loadingWindow.dismiss();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {

        // Every branch shows the loading window directly and reloads from the first page with the
        // new sort.
        switch (v.getId()){
            case R.id.zonghe_LL://综合
                // The default order sends both fields empty; the other headers' tags are not
                // reset.
                sort = "";
                order = "";
                loadingWindow.show();
                goods_list(true);
                break;
            case R.id.rexiao_LL://热销
                // Tag "1" gives DESC and flips to "0"; the next click gives ASC and flips back, so
                // two clicks on this header sort by sales_num descending, then ascending. Each
                // header keeps its own tag, so returning to a header resumes its alternation.
                if (rexiao_LL.getTag().equals("1")){
                    sort = "sales_num";
                    order = "DESC";
                    loadingWindow.show();
                    goods_list(true);
                    rexiao_LL.setTag("0");
                }else {
                    sort = "sales_num";
                    order = "ASC";
                    loadingWindow.show();
                    goods_list(true);
                    rexiao_LL.setTag("1");
                }
                break;
            case R.id.renqi_LL://人气
                // Same alternation as the sales header, on click_count.
                if (renqi_LL.getTag().equals("1")){
                    sort = "click_count";
                    order = "DESC";
                    loadingWindow.show();
                    goods_list(true);
                    renqi_LL.setTag("0");
                }else {
                    sort = "click_count";
                    order = "ASC";
                    loadingWindow.show();
                    goods_list(true);
                    renqi_LL.setTag("1");
                }
                break;
            case R.id.jiage_LL://价格
                // Same alternation on shop_price; the first click lists the highest price first.
                if (jiage_LL.getTag().equals("1")){
                    sort = "shop_price";
                    order = "DESC";
                    loadingWindow.show();
                    goods_list(true);
                    jiage_LL.setTag("0");
                }else {
                    sort = "shop_price";
                    order = "ASC";
                    loadingWindow.show();
                    goods_list(true);
                    jiage_LL.setTag("1");
                }
                break;
        }
    }
}
