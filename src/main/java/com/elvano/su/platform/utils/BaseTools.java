/*
 * Holds the callback that receives the platform product id and order number once an order is
 * created.
 */
package com.elvano.su.platform.utils;

public class BaseTools {
    public interface IOrderIdSuccessCallBack {
        /**
         * @param relpid  平台商品id
         * @param orderId 平台订单号
         */
        void onSuccess(String relpid, String orderId);
    }
}
