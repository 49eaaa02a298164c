/*
 * Names an order by order_id, along with user_id.
 */
package com.syberix.shop.request;

import com.syberix.shop.network.Param;

public class Order_infoReq extends Param {
  public String order_id;
  public String user_id;
}
