// Stand-in for the HMS pay request (HMS can't be had here).
package com.huawei.hms.support.api.pay;

public class PayReq {
    public String productName;
    public String productDesc;
    public String applicationID;
    public String requestId;
    public String amount;
    public String extReserved;
}
