/*
 * Reply for the account log. content holds a list of AccountLog entries (change time, description
 * and amount) plus a Total with the record count and formatted balance.
 */
package com.syberix.shop.response;

import java.util.List;

/**
 * 账户明细的Res
 */
public class AccountLogRes extends Res {
	public Content content;

	public Content getContent() {
		return content;
	}

	public class AccountLog {
		public String log_id, formated_change_time, change_desc, user_money;
	}

	/**
	 * Besides the record count, it carries the user's formatted balance.
	 */
	public class Total {
		public String record_count, formated_user_money;
	}

	public class Content {
		public List<AccountLog> list;
		public Total total;

		public List<AccountLog> getList() {
			return list;
		}

		public Total getTotal() {
			return total;
		}
	}
}
