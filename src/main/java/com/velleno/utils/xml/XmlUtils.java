package com.velleno.utils.xml;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Reads the product list XML of the P2P server.
 */
public class XmlUtils {

	/**
	 * Each element that names a uuid (as a child element or an attribute) is one P2PV2, with id,
	 * uuid and SubKey taken the same way. A missing or unreadable reply gives an empty list.
	 */
	public static List<P2PV2> parseP2p(String xml) {
		List<P2PV2> list = new ArrayList<P2PV2>();
		if (xml == null || xml.trim().length() == 0) {
			return list;
		}
		try {
			Document document = DocumentHelper.parseText(xml.trim());
			collect(document.getRootElement(), list);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	private static void collect(Element element, List<P2PV2> list) {
		if (value(element, "uuid") != null) {
			P2PV2 p2pv2 = new P2PV2();
			p2pv2.id = value(element, "id");
			p2pv2.uuid = value(element, "uuid");
			p2pv2.SubKey = value(element, "SubKey");
			list.add(p2pv2);
			return;
		}
		for (Iterator<Element> it = element.elementIterator(); it.hasNext();) {
			collect(it.next(), list);
		}
	}

	private static String value(Element element, String name) {
		Element child = element.element(name);
		if (child != null) {
			return child.getTextTrim();
		}
		return element.attributeValue(name);
	}
}
