/*
 * Reply for the home-page ads: the Res status fields plus content, whose list has one AdBean with
 * picture and link per ad.
 */
package com.syberix.shop.response;

import java.util.List;

/**
 * 首页广告的Res，list是广告的数组
 */
public class AdInfoRes extends Res {
	public class AdBean {
		// pic:图片, link:链接
		public String pic, link;
	}

	public class Content {
		public List<AdBean> list;
	}

	public Content content;
}
