/*
 * Stand-in for the payment plugin's constants class: only its log tag, which the payment demo
 * screen uses. The plugin itself is a billing service and is not rebuilt.
 */
package com.ralmelix.pay.c;

public final class a {
	public static final String n = "RalmelixPay";
}
