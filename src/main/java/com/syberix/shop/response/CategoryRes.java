/*
 * Parses a category tree. formJson checks the error code, then hands the content object to JX,
 * which walks it recursively and nests child categories inside each Category's own list. After
 * parsing, the three top levels are written to the log through MsgUtil.
 */
package com.syberix.shop.response;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syberix.shop.util.MsgUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

/**
 * 分类的res
 */
public class CategoryRes extends FromJSONRes {
	public class Category {
		public String id, name, url;
		public List<Category> list;
	}

	public List<Category> list;

	@Override
	public void formJson(String result) {
		JsonParser parser = new JsonParser();
		JsonObject jo = parser.parse(result).getAsJsonObject();
		error = jo.get("error").getAsString();
		message = jo.get("message").getAsString();
		if (error.equals("0")) {// 请求成功
			JsonObject joo = jo.get("content").getAsJsonObject();
			list=new ArrayList<CategoryRes.Category>();
			JX(joo, list);
			MsgUtil.showLog("==list.size()=="+list.size());
			// Only three levels are logged; deeper children are parsed but not printed. c.list is
			// never null here because JX creates it for every category.
			for(int i=0,size=list.size();i<size;i++){
				Category c=list.get(i);
				MsgUtil.showLog("==c.name=="+c.name);
				for(int j=0,size2=c.list.size();j<size2;j++){
					Category d=c.list.get(j);
					MsgUtil.showLog("==d.name=="+d.name);
					for(int k=0,size3=d.list.size();k<size3;k++){
						Category e=d.list.get(k);
						MsgUtil.showLog("==e.name=="+e.name);
					}
				}
			}
		}
	}

	//递归解析
	public void JX(JsonObject joo,List<Category> list){
			// Each entry of joo becomes one Category appended to list. For example,
			// {"1":{...,"cat_id":{"5":{...}}}} yields one category whose list holds one child.
			Iterator<Entry<String, JsonElement>> it = joo.entrySet().iterator();
			while (it.hasNext()) {
				Entry<String, JsonElement> ed = it.next();
				JsonObject jooo = ed.getValue().getAsJsonObject();
				Category c = new Category();
				c.id = jooo.get("id").getAsString();
				c.name = jooo.get("name").getAsString();
				c.url = jooo.get("url").getAsString();
				c.list = new ArrayList<Category>();
				list.add(c);
				if (jooo.has("cat_id")) {
					// A cat_id that is absent or not an object leaves the child list empty.
					if(jooo.get("cat_id").isJsonObject()){
						JsonObject joooo=jooo.get("cat_id").getAsJsonObject();
						JX(joooo, c.list);
					}
				}
			}
	}

}
