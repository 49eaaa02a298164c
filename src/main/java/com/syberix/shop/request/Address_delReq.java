/*
 * Pairs an address_id with a user_id, the same two fields as Address_defaultReq.
 */
package com.syberix.shop.request;

import com.syberix.shop.network.Param;

public class Address_delReq extends Param {
    public String address_id;
    public String user_id;
}
