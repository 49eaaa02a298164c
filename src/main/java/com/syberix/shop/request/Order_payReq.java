/*
 * An order_id and a pay_code for paying an order, along with user_id.
 */
package com.syberix.shop.request;

import com.syberix.shop.network.Param;

public class Order_payReq extends Param {
  public String order_id;
  public String pay_code;
  public String user_id;


}
