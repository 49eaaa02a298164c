/*
 * Pairs a region's id with its display name, both kept as strings.
 */
package com.syberix.shop.response;

public class Regions {
	public String region_name;
	public String region_id;
}
