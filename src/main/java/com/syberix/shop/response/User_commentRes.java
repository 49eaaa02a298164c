/*
 * Reply listing the user's comments. page_size and count sit on the outer object beside a list of
 * Content entries. Each entry is one comment with its rank, status, optional reply and goods
 * thumbnail, all held as strings.
 */
package com.syberix.shop.response;

import java.util.List;

public class User_commentRes extends Res {
	public String page_size;
	public String count;
	public List<Content> content;
	
	public class Content {
		public String comment_id;
		public String comment_type;
		public String id_value;
		public String email;
		public String user_name;
		public String content;
		public String comment_rank;
		public String add_time;
		public String ip_address;
		public String status;
		public String parent_id;
		public String user_id;
		public String reply_content;
		public String reply_time;
		public String goods_thumb;
		public String cmt_name;
		public String formated_add_time;
	}
}
