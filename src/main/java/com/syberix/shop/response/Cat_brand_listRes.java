/*
 * Parses the category page response with Gson. After reading error and message, a success code of
 * "0" fills brandsMap from content.all_brands, then all_cats from content.all_cats, then the
 * mo_catlist_ad string, in that order. A missing key or a value of the wrong JSON type throws and
 * stops parsing partway.
 */
package com.syberix.shop.response;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

/**
 * 分类页的res
 */
public class Cat_brand_listRes extends FromJSONRes {
	public class Cats{
		public String key, brand_name,en_name,url;
	}
	public class Brands{
		public String brand_id, brand_name, url;
	}
	public List<Cats> all_cats;
	public String mo_catlist_ad;
	/**
	 * Maps each key of all_brands to the brands listed under it.
	 */
	public HashMap<String, List<Brands>> brandsMap;
	@Override
	public void formJson(String result) {
		JsonParser parser = new JsonParser();
		JsonObject jo = parser.parse(result).getAsJsonObject();
		error = jo.get("error").getAsString();
		message = jo.get("message").getAsString();
		// A non-zero error leaves all three fields null.
		if (error.equals("0")) {//请求成功
			JsonObject joo = jo.get("content").getAsJsonObject();
			//解析all_brands
			JsonObject allbrands = joo.get("all_brands").getAsJsonObject();
			brandsMap=new HashMap<String, List<Brands>>();
			Iterator<Entry<String, JsonElement>> iterator_ab = allbrands.entrySet().iterator();
			while(iterator_ab.hasNext()) {
				Entry<String, JsonElement> ed_ab=iterator_ab.next();
				String key=ed_ab.getKey();
				List<Brands> all_brands;
				if(brandsMap.containsKey(key)){
					all_brands=brandsMap.get(key);
				}
				else{
					all_brands=new ArrayList<Brands>();
					brandsMap.put(key, all_brands);
				}
				// Each all_brands value must be a JSON array. An empty array still registers its
				// key with an empty list.
				JsonArray ja = ed_ab.getValue().getAsJsonArray();
				for (int i = 0; i < ja.size(); i++) {
					Brands brands=new Brands();
					JsonObject jobrands = ja.get(i).getAsJsonObject();
					brands.brand_id=jobrands.get("brand_id").getAsString();
					brands.brand_name=jobrands.get("brand_name").getAsString();
					brands.url=jobrands.get("url").getAsString();
					all_brands.add(brands);
				}
			}
			//解析all_cats
			JsonObject allcats = joo.get("all_cats").getAsJsonObject();
			all_cats=new ArrayList<Cats>();
			Iterator<Entry<String, JsonElement>> iterator_ac = allcats.entrySet().iterator();
			// Unlike brands, each all_cats value is a single object. Its key is kept in Cats.key
			// so the entry stays identifiable once the map becomes a list.
			while(iterator_ac.hasNext()) {
				Entry<String, JsonElement> ed=iterator_ac.next();
				Cats cats=new Cats();
				String key = ed.getKey();
				cats.key=key;
				JsonObject jocats = ed.getValue().getAsJsonObject();
				cats.brand_name=jocats.get("brand_name").getAsString();
				cats.en_name=jocats.get("en_name").getAsString();
				cats.url=jocats.get("url").getAsString();
				all_cats.add(cats);
			}
			mo_catlist_ad=joo.get("mo_catlist_ad").getAsString();


		}

	}
}
