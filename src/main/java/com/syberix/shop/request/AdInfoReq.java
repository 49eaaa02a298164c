/*
 * Holds one ad_code string, which stays null until set.
 */
package com.syberix.shop.request;

import com.syberix.shop.network.Param;

public class AdInfoReq extends Param {
    public String ad_code;
}
