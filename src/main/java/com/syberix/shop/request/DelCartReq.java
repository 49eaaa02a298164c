/*
 * Names a cart entry by rec_id, along with token and user_id.
 */
package com.syberix.shop.request;

import com.syberix.shop.network.Param;

public class DelCartReq extends Param {
  public String rec_id;
  public String token;
  public String user_id;

}
