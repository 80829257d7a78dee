/*
 * Sends subscribe and praise actions for the journalism module to the server and reports the
 * outcome to a Journalism1HandleListener. Both methods first check Variable.SETTING_USER_TOKEN:
 * with no token they show a login toast and start the login flow instead of sending anything.
 * Otherwise they build a parameter map, look up the endpoint in api_data by key, and post it
 * through DataRequestUtil. The result arrives later in the success or error callback. A null
 * listener is allowed, and results are then dropped.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.listener.Journalism1HandleListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modjournalismstyle1.R;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Journalism1Util {

    /**
     * Toggles a subscription to concernUserId. The login listener passed on the no-token path does
     * nothing, so the action is not retried after a login and no request is sent on that path.
     */
    public static void handleConcern(final Context mContext, final String sign, final String concernUserId, final boolean isConcern, final Map<String, String> api_data, final Journalism1HandleListener concernListener) {
        if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
            CustomToast.showToast(mContext, Util.getString(R.string.login_first), 100);
            LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                @Override
                public void onLoginSuccess(Context mContext) {

                }
            });
        } else {
            HashMap<String, Object> params = new HashMap<>();
            params.put("id", concernUserId);
            // isConcern is the current state: true means the user already follows the target, so
            // the request asks for unsub, while false sends sub.
            if (isConcern) {
                params.put("operation", "unsub");
            } else {
                params.put("operation", "sub");
            }
            String url = ConfigureUtils.getUrl(api_data, "journalism_concern_action");
            DataRequestUtil.getInstance(mContext).post(url, new HGLNet.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    // A response that fails ValidateHelper's check is handled like a network
                    // error, and both paths send the same message: remind1 after a failed unsub
                    // and remind0 after a failed sub. On success the raw response is passed on
                    // unparsed.
                    if (!ValidateHelper.isHogeValidData(mContext, response)) {
                        if (concernListener != null) {
                            if (isConcern) {
                                concernListener.error(ResourceUtils.getString(R.string.journalism1_concern_remind1));
                            } else {
                                concernListener.error(ResourceUtils.getString(R.string.journalism1_concern_remind0));
                            }
                        }
                    } else {
                        if (concernListener != null) {
                            concernListener.success(response);
                        }
                    }
                }
            }, new HGLNet.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {
                    if (concernListener != null) {
                        if (isConcern) {
                            concernListener.error(ResourceUtils.getString(R.string.journalism1_concern_remind1));
                        } else {
                            concernListener.error(ResourceUtils.getString(R.string.journalism1_concern_remind0));
                        }
                    }
                }
            }, params);
        }
    }

    /**
     * Sends a praise for one content item identified by module, column and content id. module_id
     * is sent twice, as bundle_id and as module_id. Unlike handleConcern, no login listener is
     * passed.
     */
    public static void handlePraise(final Context mContext, String sign, final Map<String, String> api_data,
                                    String module_id, String column_id, String content_fromid, final Journalism1HandleListener praiseListener) {
        if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
            CustomToast.showToast(mContext, Util.getString(R.string.login_first), 100);
            LoginUtil.getInstance(mContext).goLogin(sign, null);
        } else {
            HashMap<String, Object> params = new HashMap<>();
            params.put("bundle_id", module_id);
            params.put("module_id", module_id);
            params.put("column_id", column_id);
            params.put("content_fromid", content_fromid);
            String url = ConfigureUtils.getUrl(api_data, "journalism_praise");
            DataRequestUtil.getInstance(mContext).post(url, new HGLNet.SuccessResponseListener() {
                // Holds the count parsed from the response. Each handlePraise call creates a new
                // listener, so it starts null for every request.
                private String praise_num;

                @Override
                public void successResponse(String response) {
                    if (!ValidateHelper.isHogeValidData(mContext, response)) {
                        if (praiseListener != null) {
                            praiseListener.error("");
                        }
                    } else {
                        try {
                            // The response is expected to be an array whose first element is an
                            // object carrying praise_num; other elements are ignored.
                            JSONArray array = new JSONArray(response);
                            if (array != null && array.length() > 0) {
                                JSONObject obj = array.getJSONObject(0);
                                if (obj != null) {
                                    praise_num = JsonUtil.parseJsonBykey(obj, "praise_num");
                                }
                            }
                        } catch (JSONException e) {
                            // A parse failure leaves praise_num null, so the finally block below
                            // reports an error.
                            e.printStackTrace();
                        } finally {
                            // Report the parsed praise count, or an error when none was found
                            if (Util.isEmpty(praise_num)) {
                                if (praiseListener != null) {
                                    praiseListener.error("");
                                }
                            } else {
                                if (praiseListener != null) {
                                    praiseListener.success(praise_num);
                                }
                            }
                        }
                    }
                }
            }, new HGLNet.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {
                    // Every failure path passes an empty string to error, so the listener cannot
                    // tell a network failure from a bad response.
                    if (praiseListener != null) {
                        praiseListener.error("");
                    }
                }
            }, params);
        }
    }
}
