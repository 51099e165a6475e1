/*
 * Looks up a product for a scheme ID by rewriting each configured "Other" URL to a product-lookup
 * path, POSTing the ID with an MD5 signature, and passing the JSON reply to the caller's callback.
 */
package com.elvano.su.platform.utils;

import com.mellerel.framework.IHttpRequestJsonCallBack;
import com.mellerel.framework.MelleRelHttpApi;
import com.mellerel.framework.MelleRelUrlManager;
import com.elvano.android.framework.CryptUtils;
import com.elvano.bcore.base.BCoreLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RequestUtils {
    /**
     * Receives the JSON reply from the lookup as it comes back from the HTTP layer.
     */
    public interface IProductCallback{
        void onFinish(JSONObject json);
    }
    public static void getProductId(String scheme_id,final IProductCallback callback){

        BCoreLog.i("getProductId-"+scheme_id);
        String urls[] = MelleRelUrlManager.getInstance().getOtherUrls();

        // Point the "Other" endpoints at the product lookup API
        for (int i=0;i<urls.length;i++){
            // replace swaps every occurrence of "Other"; a URL without it is sent unchanged.
            urls[i] = urls[i].replace("Other","Api/getProductByScheme");
        }

        Map<String, String> extras = new HashMap<>();
        extras.put("scheme_id",scheme_id);


        // The sign is the MD5 of scheme_id followed by a fixed suffix.
        extras.put("sign", CryptUtils.getMD5(scheme_id+"YOUR_SIGN_KEY"));


        new MelleRelHttpApi().send(MelleRelHttpApi.MelleRelHttpMethod.POST, urls, extras, new IHttpRequestJsonCallBack() {
            @Override
            public void callBack(JSONObject json) {
                // A null callback passed to getProductId fails only here, when the reply arrives.
                callback.onFinish(json);
            }
        });
    }
}
