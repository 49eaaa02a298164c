/*
 * Response whose content is the list of NavBean navigation entries directly.
 */
package com.syberix.shop.response;

import java.util.List;

/**
 * 获取头部导航的Res
 */
public class NavRes extends Res {
	public List<NavBean> content;
}
