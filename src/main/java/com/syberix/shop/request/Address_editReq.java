/*
 * Carries the same address fields as Address_addReq plus address_id, which names the stored
 * address to change; every field is a String that stays null until set.
 */
package com.syberix.shop.request;

import com.syberix.shop.network.Param;

public class Address_editReq extends Param{
  /**
   * 区域
   */
  public String district;
  public String address;
  public String consignee;
  public String email;
  public String tel;
  /**
   * 省份
   */
  public String province;
  /**
   * 城市
   */
  public String city;
  public String mobile;
  public String zipcode;
  public String id_card_no;
  public String user_id;
  public String address_id;
}
