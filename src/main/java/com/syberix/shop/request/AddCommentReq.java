/*
 * String fields for posting a goods comment, with its rank, the author's details and ip_address;
 * unset fields stay null.
 */
package com.syberix.shop.request;

import com.syberix.shop.network.Param;

public class AddCommentReq extends Param {
  public String content;
  public String goods_id;
  public String comment_rank;
  public String email;
  public String user_name;
  public String ip_address;
  public String user_id;
}
