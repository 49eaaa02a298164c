/*
 * A goods_id to collect, paired with a user_id.
 */
package com.syberix.shop.request;

import com.syberix.shop.network.Param;

public class CollectAddReq extends Param {
  public String goods_id;
  public String user_id;
}
