/*
 * String filters for a brand list; page is passed as text, for example "2".
 */
package com.syberix.shop.request;

import com.syberix.shop.network.Param;

public class BrandListReq extends Param {
    /**
   * 品牌id
   */
  public String id;
  public String best_select;
  public String page;
  public String one_brand;
  public String is_uping;

}
