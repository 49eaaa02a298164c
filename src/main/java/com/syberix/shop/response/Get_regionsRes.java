/*
 * Response whose content is a list of Regions directly, not a wrapper object.
 */
package com.syberix.shop.response;

import java.util.List;

public class Get_regionsRes extends Res {

	public List<Regions> content;

}
