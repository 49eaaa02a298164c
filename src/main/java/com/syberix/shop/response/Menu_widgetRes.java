/*
 * Response whose content is a list of menu entries, each a name and a url.
 */
package com.syberix.shop.response;

import java.util.List;

/**
 * 获取menu_widget的res
 */
public class Menu_widgetRes extends Res {
	public class Menu_widget {
		public String name;
		public String url;

	}

	public List<Menu_widget> content;
}
