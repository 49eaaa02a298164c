/*
 * Filter, sort and paging fields for a goods list, all strings that stay null until set, so ranges
 * such as price_min and prince_max are passed as text.
 */
package com.syberix.shop.request;

import com.syberix.shop.network.Param;

public class GoodsListReq extends Param {
  /**
   * 分类id
   */
  public String cat_id;
  public String size;
  public String page;
  public String goods_id;
  public String brand_id;
  public String attr_id;
  public String keywords;
  public String shop_price;
  public String filter_attr;
  public String order;
  public String last_update;
  public String prince_max;
  public String is_best;
  public String is_new;
  public String is_hot;
  public String price_min;
  public String filter_type;
  public String is_promote;
  public String attr_value;
  public String sort;
}
