/*
 * Carries a single order_info string.
 */
package com.syberix.shop.request;

import com.syberix.shop.network.Param;

public class Alipay_client_signReq extends Param {
  public String order_info;
}
