/*
 * Sends the app's HTTP calls through Ion and hands each outcome to a ResponseHandle. Every method
 * starts one asynchronous request on the application context, with a 60-second timeout except the
 * 30-second ad-config call. Each registers a callback that routes a transport failure to
 * handle.onError(Exception) and a received body to handle.onSuccess(String), where ResponseHandle
 * parses it and checks its code. The ad-config call reshapes the body before passing it on. The
 * class holds no fields, so calls share no state and need no order.
 */
package com.xx.sdk.callback;

import android.util.Log;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.async.http.body.StringPart;
import com.koushikdutta.async.util.Charsets;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.xx.icall.MyApplication;
import com.xx.icall.model.ads.AdmobConfig;
import com.xx.icall.model.ads.AdsConfig;
import com.xx.icall.model.ads.RESP_Ads;
import com.xx.sdk.commons.Constants;
import com.xx.sdk.utils.JsonHelper;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestServer {

    /**
     * Plain GET with no extra headers; the body is read as a string, and result is ignored
     * whenever e is non-null.
     */
    public void getApi(String url, final ResponseHandle handle) {
        Ion.with(MyApplication.context)
                .load("GET", url)
                .setTimeout(60000)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        // Error codes inside a received body are not seen here;
                        // ResponseHandle.onSuccess(String) checks them after parsing.
                        if (e != null) {
                            handle.onError(e);
                        } else {
                            handle.onSuccess(result);
                        }
                    }
                });
    }

    /**
     * Same GET as getApi, but identifies the device by sending imei in the device-id header.
     */
    public void getPrefix(String url, String imei, final ResponseHandle handle) {
        Ion.with(MyApplication.context)
                .load("GET", url)
                .setHeader("device-id", imei)
                .setTimeout(60000)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        if (e != null) {
                            handle.onError(e);
                        } else {
                            handle.onSuccess(result);
                        }
                    }
                });
    }

    /**
     * Sends json unchanged as the POST body, so the caller must pass already-serialized JSON text.
     */
    public void postApi(String url, String json, final ResponseHandle handle) {
        Ion.with(MyApplication.context)
                .load("POST", url)
                .setTimeout(60000)
                .setStringBody(json)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        if (e != null) {
                            handle.onError(e);
                        } else {
                            handle.onSuccess(result);
                        }
                    }
                });
    }

    /**
     * POST like postApi, but logs url, body and user through MyApplication.log first and sends
     * user in the same device-id header that getPrefix fills from imei.
     */
    public void postFirstInsert(String url, String json, String user, final ResponseHandle handle) {
        MyApplication.log("postApi", "url " + url);
        MyApplication.log("postApi", "body " + json);
        MyApplication.log("postApi", "session " + user);
        Ion.with(MyApplication.context)
                .load("POST", url)
                .setHeader("device-id", user)
                .setTimeout(60000)
                .setStringBody(json)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        if (e != null) {
                            handle.onError(e);
                        } else {
                            handle.onSuccess(result);
                        }
                    }
                });
    }

    /**
     * Same as postApi with the PUT method.
     */
    public void putApi(String url, String json, final ResponseHandle handle) {
        Ion.with(MyApplication.context)
                .load("PUT", url)
                .setTimeout(60000)
                .setStringBody(json)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        if (e != null) {
                            handle.onError(e);
                        } else {
                            handle.onSuccess(result);
                        }
                    }
                });
    }

    /**
     * Multipart POST in which the server receives the file under the part name image.
     */
    public void uploadImage(String url, File file, final ResponseHandle handle) {
        Ion.with(MyApplication.context)
                .load("POST", url)
                .setTimeout(60000)
                .setMultipartFile("image", file)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        if (e != null) {
                            handle.onError(e);
                        } else {
                            handle.onSuccess(result);
                        }
                    }
                });
    }

    /**
     * Adds a string part named chophi holding the given value next to the image part; otherwise
     * identical to the two-argument upload.
     */
    public void uploadImage(String url, File file, String chophi, final ResponseHandle handle) {
        Ion.with(MyApplication.context)
                .load("POST", url)
                .setTimeout(60000)
                .setMultipartFile("image", file)
                .addMultipartParts(new StringPart("chophi", chophi))
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        if (e != null) {
                            handle.onError(e);
                        } else {
                            handle.onSuccess(result);
                        }
                    }
                });
    }

    /**
     * Fetches ad configuration with no request body, only the package name and the GetAds command
     * as headers named by Constants; the response is reshaped into an AdmobConfig before the
     * handle sees it.
     */
    public void postApiHeaderParams(String url, String path, String prefix, final ResponseHandle<RESP_Ads> handle) {
        try {
            Ion.with(MyApplication.context).load("POST", url).setTimeout(30000)
                    .setHeader(Constants.PACKAGE_NAME, "com.xx.icall")
                    .setHeader(Constants.CMD, "GetAds")
                    .asString(Charsets.UTF_8)
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String result) {
                            if (e != null) {
                                handle.onError(e);
                            } else {
                                try {
                                    // The body is read as a JSON object with integer id, appId and
                                    // state at the top level and a config string holding the ad
                                    // settings as escaped JSON text.
                                    JSONObject js = new JSONObject(result);
                                    String config = js.getString("config");
                                    // "config" arrives as a JSON string inside the response;
                                    // escaped newlines are dropped, then removing every backslash
                                    // unescapes its quotes so it can be parsed.
                                    config = config.replace("\\n", "");
                                    // Example: config text {\"k\":1}\n becomes {\"k\":1} after the
                                    // first replace and {"k":1} after this one; backslashes inside
                                    // values are removed as well.
                                    config = config.replace("\\", "");
                                    AdsConfig adsConfig = JsonHelper.getObject(config, AdsConfig.class);

                                    Log.e("Ads config post", "Result: " + adsConfig.toString());
                                    // Copying the top-level fields and the parsed config into a
                                    // fresh AdmobConfig gives the handle one nested object instead
                                    // of a config string.
                                    AdmobConfig model = new AdmobConfig();
                                    // getInt throws JSONException if a field is missing; the catch
                                    // below hands it to handle.onError.
                                    model.setId(js.getInt("id"));
                                    model.setAppId(js.getInt("appId"));
                                    model.setState(js.getInt("state"));
                                    model.setConfig(adsConfig);
                                    // Serializing back to JSON lets the result pass through
                                    // ResponseHandle.onSuccess(String), which parses it into the
                                    // handle's class and applies the usual code check.
                                    String result_OK = JsonHelper.toJson(model);
                                    Log.e("postApiHeaderParams", "OK: " + result_OK);
                                    handle.onSuccess(result_OK);
                                } catch (JSONException e1) {
                                    Log.e("postApiHeaderParams", "postApiHeaderParams: " + e1.toString());
                                    handle.onError(e1);
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            // This catch covers only building and starting the request; failures here are logged
            // and the handle is never called.
            Log.e("postApiHeaderParams: ", "Error: " + e.toString());
        }
    }
}
