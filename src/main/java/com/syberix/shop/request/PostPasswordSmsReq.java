/*
 * A new password together with user_id and an sms_code.
 */
package com.syberix.shop.request;

import com.syberix.shop.network.Param;

public class PostPasswordSmsReq extends Param {
    public String password;
    public String user_id;
    public String sms_code;
}
