/*
 * Carries the same fields as Change_integralReq, all as strings, so numbers such as integral or
 * surplus are set as text, for example "100".
 */
package com.syberix.shop.request;

import com.syberix.shop.network.Param;

public class Change_bonusReq extends Param {
  /**优惠券id号;取消时为0*/
  public String bonus_id;
  /**使用积分额度*/
  public String integral;
  public String user_id;
  /**是否开具发票（1-是，0-否）*/
  public String need_inv;
  /**支付方式*/
  public String pay_id;
  /**收货地址id*/
  public String extension_id;
  public String inv_payee;
  public String inv_content;
  public String shipping_id;
  public String inv_type;
  /**现金额度*/
  public String surplus;
  //①类型，②抵用额
  public String flow_type;
}
