package com.zaltefen.controller.utils;

import com.zaltefen.http.ServiceClient;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Static access to the XML reading that ServiceClient holds (parseXml, getElementText). A document that does not
 * parse gives null; a missing tag gives "".
 */
public final class XmlHelper {

	/**
	 * One shared ServiceClient serves all callers. parseDocument/parseXml and
	 * getElementText/getValue are aliases for the same two calls.
	 */
	private static final ServiceClient reader = new ServiceClient();

	public static Document parseDocument(String xml) {
		return reader.parseXml(xml);
	}

	public static Document parseXml(String xml) {
		return reader.parseXml(xml);
	}

	public static String getElementText(Element e, String tag) {
		return reader.getElementText(e, tag);
	}

	public static String getValue(Element e, String tag) {
		return reader.getElementText(e, tag);
	}
}
