package com.syberix.shop.response;

import java.io.Serializable;
import java.util.List;

/**
 * 收货地址列表的Res
 */
public class AddressRes extends Res {
	public Content content;

	public Content getContent() {
		return content;
	}

	public class Content {
		public List<Address> list;

		public List<Address> getList() {
			return list;
		}
	}

	/**
	 * Serializable, because it travels in an Intent. province, city and district are region ids;
	 * the *_name fields are their names.
	 */
	public class Address implements Serializable {
		public String address_id, consignee, mobile, province, city, district, province_name, city_name,
				district_name, address, id_card_no, email;
	}
}
