/*
 * Generic page content: the items of type T in list, plus a Total describing the page.
 */
package com.syberix.shop.response;

import java.util.List;

/**
 * 分页列表的content：当前页的数据和分页信息
 */
public class ListContent<T> {
	public List<T> list;
	public Total total;

	public List<T> getList() {
		return list;
	}

	public Total getTotal() {
		return total;
	}
}
