/*
 * Package kinds, coded 1 for Data and 2 for Voice by AppUtils.
 */
package com.zaltefen.controller.utils;

public enum ServiceType {
	Data, 
	Voice
}
