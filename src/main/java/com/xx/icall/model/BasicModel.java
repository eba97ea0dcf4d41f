/*
 * Collects URL pieces that are joined by string concatenation to build service requests, plus one
 * request client per instance.
 */
package com.xx.icall.model;

import com.xx.sdk.callback.RequestServer;

public class BasicModel {
    public final String BASIC_URL = "http://api.service.example";
    public final String CHECK_SUB = "/checksub?msisdn=";
    public final String CHECK_PHONE_1 = "http://m.";
    public final String SEND_OTP = "/sendopt?msisdn=";
    public final String FIRST_INSERT = "/fisrtinsert";
    public final String SYNC_CONTACT = "/synccontact?msisdn=";
    public final String INSERT_ACCOUNT = "/account?msisdn=";
    public final String UPDATE_PROFILE = "/profile?account_id=";
    public final String UPLOAD = "/upload";
    public final String GET_PREFIX = "/get_prefix.jsp";
    public final String DEVICE_NAME = "?deviceName=";
    /**
     * These parameters begin with & so they follow a query that DEVICE_NAME starts, e.g.
     * GET_PREFIX + DEVICE_NAME + name + MSISDN + number.
     */
    public final String MSISDN = "&msisdn=";
    public final String OS_VERSION = "&osVersion=";
    public final String OS_NAME = "&osName=";

    public RequestServer requestServer = new RequestServer();
}
