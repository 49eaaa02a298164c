/*
 * Builds a comment-list reply by hand from JSON with Gson. formJson reads error and message first.
 * Only when error is "0" does it fill content, with one PlBean per comment and a shared Total for
 * paging. For any other error, content stays null.
 */
package com.syberix.shop.response;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Map;

public class PlRes extends FromJSONRes {
	public ListContent<PlBean> content;
	/**
	 * Every key read here must be present, because a missing key makes get return null and the
	 * following getAsString call throw.
	 */
	@Override
	public void formJson(String result) {
		JsonParser parser = new JsonParser();
		JsonObject object = parser.parse(result).getAsJsonObject();	
		this.error = object.get("error").getAsString();
		this.message = object.get("message").getAsString();
		if(error.equals("0")){		
		JsonObject contentJsonObject = object.get("content").getAsJsonObject();
		content = new ListContent<>();
		// list arrives as a JSON object whose values are the comments, so the keys are skipped and
		// only each value is read.
		JsonObject listJsonsObject = contentJsonObject.get("list").getAsJsonObject();
		content.list = new ArrayList<>();
		for (Map.Entry<String, JsonElement> listEntry : listJsonsObject.entrySet()) {		
		PlBean plBean = new PlBean();
		JsonObject plObject = listEntry.getValue().getAsJsonObject();
		plBean.email = plObject.get("email").getAsString();
		plBean.username = plObject.get("username").getAsString();
		plBean.content = plObject.get("content").getAsString();
		plBean.rank = plObject.get("rank").getAsString();
		plBean.add_time = plObject.get("add_time").getAsString();
		content.list.add(plBean);
		}
		JsonObject totalJsonObject = contentJsonObject.get("total").getAsJsonObject();
		content.total = new Total(); 
		content.total.record_count = totalJsonObject.get("record_count").getAsString();
		content.total.page_count = totalJsonObject.get("page_count").getAsString();
		content.total.page = totalJsonObject.get("page").getAsString();
		}
	}
	
    public class PlBean{
    	/**
    	 * formJson never sets id, so it stays null.
    	 */
    	public String id;
    	public String email;
    	public String username;
    	public String content;
    	public String rank;
    	public String add_time;
    }
}
