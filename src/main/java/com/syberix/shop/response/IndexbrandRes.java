/*
 * Parses the home-page brand blocks. formJson reads error and message, and only on "0" turns each
 * entry of content into a Bd holding a name, a url and a list of Brands. Each Bd is stored in all
 * under its entry's key. A missing key or wrong JSON type throws and aborts the parse.
 */
package com.syberix.shop.response;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map.Entry;

/**
 * 首页品牌图片的res
 */
public class IndexbrandRes extends FromJSONRes {
	public class Bd{
		public String name,url;
		public List<Brands> data;
		/**
		 * data starts as an empty list so formJson can append brands without a null check.
		 */
		public Bd(){
			data=new ArrayList<Brands>();
		}
	}
	//用来存储品牌属性的数据
	public class Brands{
		public String brand_id,
		brand_name,
		brand_logo,
		brand_desc,
		brand_cat_id,
		brand_discount,
		brand_pic,
		brand_mid_pic,
		show_index,
		specail_sale,
		promote_begin_time,
		promote_end_time,
		is_promoting;
	}
	/**
	 * LinkedHashMap keeps the blocks in the order content's entries were iterated, so display
	 * order follows the response.
	 */
	public LinkedHashMap<String,Bd> all;

	@Override
	public void formJson(String result) {
		JsonParser parser = new JsonParser();
		JsonObject jo = parser.parse(result).getAsJsonObject();
		error = jo.get("error").getAsString();
		message = jo.get("message").getAsString();
		if (error.equals("0")) {//请求成功
			JsonObject joo = jo.get("content").getAsJsonObject();
			all=new LinkedHashMap<String,IndexbrandRes.Bd>();
			Iterator<Entry<String, JsonElement>> it = joo.entrySet().iterator();
			while(it.hasNext()) {
				Entry<String, JsonElement> ed=it.next();
				String key = ed.getKey();
				Bd b;
				// When a Bd for the key already exists, its name and url are overwritten and the
				// new brands are appended to its data.
				if(all.containsKey(key)){
					b=all.get(key);
				}
				else{
					b=new Bd();
					all.put(key, b);
				}
				JsonObject jooo = ed.getValue().getAsJsonObject();
				b.name=jooo.get("name").getAsString();
				b.url=jooo.get("url").getAsString();
				// data must be a JSON array, and each element must be an object carrying every
				// brand field read below.
				JsonArray ja=jooo.get("data").getAsJsonArray();
				for (int i = 0; i < ja.size(); i++) {
					Brands bs=new Brands();
					JsonObject jobs = ja.get(i).getAsJsonObject();
					bs.brand_id=jobs.get("brand_id").getAsString();
					bs.brand_name=jobs.get("brand_name").getAsString();
					bs.brand_logo=jobs.get("brand_logo").getAsString();
					bs.brand_desc=jobs.get("brand_desc").getAsString();
					bs.brand_cat_id=jobs.get("brand_cat_id").getAsString();
					bs.brand_discount=jobs.get("brand_discount").getAsString();
					bs.brand_pic=jobs.get("brand_pic").getAsString();
					bs.brand_mid_pic=jobs.get("brand_mid_pic").getAsString();
					bs.show_index=jobs.get("show_index").getAsString();
					bs.specail_sale=jobs.get("specail_sale").getAsString();
					bs.promote_begin_time=jobs.get("promote_begin_time").getAsString();
					bs.promote_end_time=jobs.get("promote_end_time").getAsString();
					bs.is_promoting=jobs.get("is_promoting").getAsString();
					b.data.add(bs);
				}

			}	
		}

	}
}
