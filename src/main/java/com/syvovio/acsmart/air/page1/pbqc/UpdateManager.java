/*
 * Reads an XML document from a stream and flattens it into a map from tag name to trimmed text.
 * Only elements that contain no child elements produce entries. parseXml builds the DOM and hands
 * the root to collect, which walks the tree depth-first and fills the one shared map.
 */
package com.syvovio.acsmart.air.page1.pbqc;

import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 版本更新: 解析服务器上的 version.xml.
 */
public class UpdateManager {

	/**
	 * 读取 version.xml, 每个只含文字的元素按标签名存入 map,
	 * 例如 ver_rangehood_high, url_high, name_high.
	 */
	public static class ParseXmlService {

		public HashMap<String, String> parseXml(InputStream inStream) throws Exception {
			HashMap<String, String> hashMap = new HashMap<String, String>();
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse(inStream);
			Element root = document.getDocumentElement();
			collect(root, hashMap);
			return hashMap;
		}

		/**
		 * Recurses into every child element, but only a leaf writes an entry. An empty leaf maps
		 * to "", and a later leaf with the same tag replaces an earlier one, e.g. two <url> leaves
		 * keep the second.
		 */
		private void collect(Element element, HashMap<String, String> hashMap) {
			NodeList childNodes = element.getChildNodes();
			boolean hasChildElement = false;
			for (int i = 0; i < childNodes.getLength(); i++) {
				Node child = childNodes.item(i);
				if (child.getNodeType() == Node.ELEMENT_NODE) {
					hasChildElement = true;
					collect((Element) child, hashMap);
				}
			}
			if (!hasChildElement) {
				hashMap.put(element.getNodeName(), element.getTextContent().trim());
			}
		}
	}
}
