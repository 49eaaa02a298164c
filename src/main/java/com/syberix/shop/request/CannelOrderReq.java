/*
 * Names an order by order_id together with its user_id.
 */
package com.syberix.shop.request;

import com.syberix.shop.network.Param;

public class CannelOrderReq extends Param {
  public String order_id;
  public String user_id;
}
