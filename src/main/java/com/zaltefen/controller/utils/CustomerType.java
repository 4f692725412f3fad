/*
 * Four subscriber types, coded 1 to 4 by AppUtils in this order.
 */
package com.zaltefen.controller.utils;

public enum CustomerType {
	PostPaid_3G, 
	PrePaid_3G, 
	PostPaid_2G, 
	PrePaid_2G
}
