/*
 * Raw static list holding the cookies ServiceClient carries between requests in production mode.
 */
package com.zaltefen.http;

import java.util.ArrayList;
import java.util.List;

public class SessionCookies {
	public static List sessionCookies = new ArrayList();
}
