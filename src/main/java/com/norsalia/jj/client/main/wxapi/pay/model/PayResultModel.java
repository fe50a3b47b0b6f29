/*
 * Declares a result model class that has no fields or methods.
 */
package com.norsalia.jj.client.main.wxapi.pay.model;

public class PayResultModel {
}
