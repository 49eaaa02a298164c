package com.syberix.shop.request;

import com.syberix.shop.network.Param;

/**
 * cat_id "0" asks for the full category tree.
 */
public class CategoryReq extends Param {
  /**0为商城总分类，
   * cat_id大于0时，在api中添加 is_parent() 判断，判断是否有分类，
   * 如果有分类把分类合并到结果数组中，
   * 如果没有子分类，根据cat_id从 get_goods_list 中获取商品信息。*/
  public String cat_id;
}
