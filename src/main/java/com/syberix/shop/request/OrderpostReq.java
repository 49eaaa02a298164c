/*
 * Carries the CheckoutReq fields plus postscript; every value is a String, so amounts such as
 * surplus and integral are set as text.
 */
package com.syberix.shop.request;

import com.syberix.shop.network.Param;

public class OrderpostReq extends Param {
  /**
   * 现金额度
   */
  public String surplus;
  public String bonus_id;
  public String inv_payee;
  public String user_id;
  public String pay_id;
  public String need_inv;
  /**
   * 订单留言
   */
  public String postscript;

  public String inv_content;
  public String extension_id;
  /**
   * 积分额度
   */
  public String integral;
  /**
   * 发票类型
   */
  public String inv_type;
  /**
   * 配送id
   */
  public String shipping_id;
  /**
   * ①类型，②抵用额
   */
  public String flow_type;
}
