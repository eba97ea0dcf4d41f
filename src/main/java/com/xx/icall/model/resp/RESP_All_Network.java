/*
 * Empty response type with no fields, so it maps no JSON keys.
 */
package com.xx.icall.model.resp;

public class RESP_All_Network {
}
