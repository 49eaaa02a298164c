/*
 * A user_id and a page string for listing orders.
 */
package com.syberix.shop.request;

import com.syberix.shop.network.Param;

public class OrderListReq extends Param {
    public String user_id;
    // 分页,每页默认10
    public String page;

}
