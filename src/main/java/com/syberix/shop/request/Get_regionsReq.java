/*
 * Two strings, region_type and parent_id, for a regions lookup.
 */
package com.syberix.shop.request;

import com.syberix.shop.network.Param;

public class Get_regionsReq extends Param {
  public String region_type;
  public String parent_id;
}
