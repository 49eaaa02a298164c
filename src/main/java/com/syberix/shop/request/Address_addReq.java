/*
 * String fields for a new address: the region parts, the consignee's contacts, zipcode, id_card_no
 * and the owning user_id; unset fields stay null.
 */
package com.syberix.shop.request;

import com.syberix.shop.network.Param;

public class Address_addReq extends Param {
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
}
