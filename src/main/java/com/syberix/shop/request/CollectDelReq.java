/*
 * The rec_ids and user_id strings for removing collected items.
 */
package com.syberix.shop.request;

import com.syberix.shop.network.Param;

public class CollectDelReq extends Param {
  public String rec_ids;
  public String user_id;
}
