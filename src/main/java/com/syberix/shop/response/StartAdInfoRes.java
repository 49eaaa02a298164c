/*
 * Response for the launch-screen ad, whose content gives a type string and one Bean.
 */
package com.syberix.shop.response;

/**
 * 启动页广告的res，list是单个广告
 */
public class StartAdInfoRes extends Res {
	public class Bean{
		//text:广告标题, link:链接
		public String text,link,pic;
	}
	public class Content {
		public String type;
		public Bean list;

	}
	public Content content;
}
