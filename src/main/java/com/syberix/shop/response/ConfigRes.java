/*
 * Response carrying the Android app version, download URL and description in its content.
 */
package com.syberix.shop.response;

public class ConfigRes extends Res {
	public class Content {
		public String app_version_android, app_url_android, app_desc_android;
	}

	public Content content;
}
