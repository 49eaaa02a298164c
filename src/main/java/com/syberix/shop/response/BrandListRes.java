/*
 * Parses a brand list response by hand with Gson. formJson reads the top-level error and message,
 * and only when error is "0" builds content with the banner string and a list of Brand objects,
 * one for each entry of the brand_list object. Callers read the parsed brands from content.list.
 */
package com.syberix.shop.response;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

public class BrandListRes extends FromJSONRes {
	public class Content{
		public String brand_banner;
		public Brand_list brand_list;
		public List<Brand> list;
	}
	public class Brand{
		public String brand_id, brand_name, brand_logo,brand_desc,site_url
		,sort_order,is_show,brand_banner,brand_long_desc,brand_cat_id,brand_discount
		,brand_pic,brand_mid_pic,show_index,specail_sale,is_uping,is_one,is_best_sel
		,promote_begin_time,promote_end_time,is_promoting,url;
	}
	public class Brand_list{
		public String keys;
	}
	public Content content;
	@Override
	public void formJson(String result) {
		JsonParser parser = new JsonParser();
		JsonObject jo = parser.parse(result).getAsJsonObject();
		// Every get(...).getAsString() here needs its key to be present and non-null. A missing
		// key makes get return null and the call throws, so one malformed field fails the whole
		// parse.
		error = jo.get("error").getAsString();
		message = jo.get("message").getAsString();
		// On any other error code content is left as it was, so callers must check error before
		// reading content.
		if (error.equals("0")) {//请求成功
			JsonObject joo = jo.get("content").getAsJsonObject();
			content=new Content();
			content.brand_banner=joo.get("brand_banner").getAsString();
			//解析品牌列表
			JsonObject jooo = joo.get("brand_list").getAsJsonObject();
			content.list=new ArrayList<Brand>();
			// brand_list is a JSON object, not an array. Its keys are ignored, and each value
			// becomes one Brand, appended in the order Gson iterates the entries.
			Iterator<Entry<String, JsonElement>> it = jooo.entrySet().iterator();
			while(it.hasNext()) {
				Entry<String, JsonElement> ed=it.next();
				JsonObject joooo = ed.getValue().getAsJsonObject();
				Brand b=new Brand();
				b.brand_id=joooo.get("brand_id").getAsString();
				b.brand_name=joooo.get("brand_name").getAsString();
				b.brand_logo=joooo.get("brand_logo").getAsString();
				b.brand_desc=joooo.get("brand_desc").getAsString();
				b.site_url=joooo.get("site_url").getAsString();
				b.sort_order=joooo.get("sort_order").getAsString();
				b.is_show=joooo.get("is_show").getAsString();
				b.brand_banner=joooo.get("brand_banner").getAsString();
				b.brand_long_desc=joooo.get("brand_long_desc").getAsString();
				b.brand_cat_id=joooo.get("brand_cat_id").getAsString();
				b.brand_discount=joooo.get("brand_discount").getAsString();
				b.brand_pic=joooo.get("brand_pic").getAsString();
				b.brand_mid_pic=joooo.get("brand_mid_pic").getAsString();
				b.show_index=joooo.get("show_index").getAsString();
				b.specail_sale=joooo.get("specail_sale").getAsString();
				b.is_uping=joooo.get("is_uping").getAsString();
				b.is_one=joooo.get("is_one").getAsString();
				b.is_best_sel=joooo.get("is_best_sel").getAsString();
				b.promote_begin_time=joooo.get("promote_begin_time").getAsString();
				b.promote_end_time=joooo.get("promote_end_time").getAsString();
				b.is_promoting=joooo.get("is_promoting").getAsString();
				b.url=joooo.get("url").getAsString();
				content.list.add(b);
			}
		}

	}
}
