/*
 * Display language; AppUtils treats any value other than EN as Thai.
 */
package com.zaltefen.controller.utils;

public enum Language {
	EN,
	TH
}
