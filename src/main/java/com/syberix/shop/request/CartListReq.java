/*
 * Two string fields used to look up a cart.
 */
package com.syberix.shop.request;

import com.syberix.shop.network.Param;

public class CartListReq extends Param {
  public String user_id;//用户user_id表示，普通未登陆用户token表示；
  public String token;//设备标识的md5值；
}
