/*
 * Builds the credit URL from the news module's api map and posts the operation there through
 * DataRequestUtil, which also attaches the token; failures are dropped and only success is
 * forwarded.
 */
package com.zenbefen.android.factory.util.credit;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ContextUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;

import java.util.HashMap;

/**
 * Member credits: tells the server (the news module's "credit" API) of a credit operation of the
 * logged-in user. Not logged in: nothing is sent.
 */
public class CCMemberCreditUtil {

    public static void creditOpration(String operation, final HGLNet.SuccessResponseListener listener) {
        // Checked before any work, so a user who is not logged in causes neither config reads nor
        // requests.
        if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
            return;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("operation", operation);
        // Path: module/news, then its "api" JSON, then "credit"; with no api or credit entry the
        // URL is the host followed by "?".
        String url = ConfigureUtils.getUrl(ConfigureUtils.toMap(ConfigureUtils.getModuleData("news").get("api")), "credit");
        DataRequestUtil.getInstance(ContextUtils.getApplicationContext()).post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // A null listener is allowed; the response is then ignored.
                if (listener != null) {
                    listener.successResponse(response);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
            }
        }, params);
    }
}
