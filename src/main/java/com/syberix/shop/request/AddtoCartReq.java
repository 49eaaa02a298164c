/*
 * String fields for adding goods to a cart: goods_id, number and attr, plus parent_id, token and
 * user_id.
 */
package com.syberix.shop.request;

import com.syberix.shop.network.Param;

public class AddtoCartReq extends Param {
  public String number;
  public String goods_id;
  public String token;
  public String attr;
  /**0或者1*/
  public String parent_id;
  public String user_id;

}
