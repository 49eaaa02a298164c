/*
 * Response for a list of bonuses, with content typed as a ListContent of Bonus entries. The same
 * field is exposed both as public and through a getter and setter that read and write it directly.
 */
package com.syberix.shop.response;

public class BonusListRes extends Res {
	public ListContent<Bonus> getContent() {
		return content;
	}
	public void setContent(ListContent<Bonus> content) {
		this.content = content;
	}
	public class Bonus{
		public String bonus_sn;
		public String use_end_date;
		public String formated_use_end_date;
		public String type_money;
		public String formated_type_money;
		public String use_start_date;
		public String formated_use_start_date;
		public String min_goods_amount;
		public String formated_min_goods_amount;
		public String order_id;
		public String type_name;
		public String status;
	}
	
	public ListContent<Bonus> content;
}
