/*
 * Adds nothing to ResponseBase; callers get only what ResponseBase itself carries.
 */
package com.welneto.logistics.network.response;

public class ResponseSendSms extends ResponseBase {
}
