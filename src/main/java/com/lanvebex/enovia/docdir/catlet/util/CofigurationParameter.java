/*
 * Loads one XML resource, DocDirConfig.xml, on the first call to singleton and keeps each
 * element's text in a static table keyed by tag name, which getValueOfProperty then reads. The
 * constructor runs the load, so a parse failure surfaces as a RuntimeException from that first
 * singleton call. A missing resource is only traced and leaves the table empty, so lookups return
 * null.
 */
package com.lanvebex.enovia.docdir.catlet.util;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.resource.ResourceServices;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CofigurationParameter {
	private static CofigurationParameter config = null;
	private static Hashtable configureMap = null;
	public static Trace trace = Trace.getInstance("ContentManagementUtilities");

	// Configuration file details
	private String fileToLoad = "DocDirConfig.xml";
	private BufferedInputStream fileStream = null;

	/**
	 * Creates the instance, and so parses the file, only when none exists yet; later calls return
	 * the same object.
	 */
	public static CofigurationParameter singleton() {
		if (config == null)
			config = new CofigurationParameter();
		return config;
	}

	private Hashtable getConfigureMap() {
		if (configureMap == null)
			configureMap = new Hashtable();
		return configureMap;
	}

	// properties handler
	public static class ConfigHandler extends DefaultHandler {
		private String tagName;
		boolean startC;
		private final CofigurationParameter configParameter;

		public ConfigHandler(CofigurationParameter configParameter) {
			super();
			this.configParameter = configParameter;
			this.tagName = null;
			this.startC = false;
		}

		public void startElement(String nameSpaceURI, String localName,
				String tagName, Attributes attr) {
			this.tagName = tagName;
			startC = true;
		}

		public void endDocument() {

		}

		/**
		 * Whitespace-only text between elements trims to empty and is skipped. Other text is
		 * stored under the last opened tag, so for <root><timeout>30</timeout></root> the table
		 * gains timeout -> 30, and a repeated tag keeps only its last value.
		 */
		public final void characters(char[] ch, int start, int length) {
			String fetchedData = new String(ch, start, length).trim();
			if (fetchedData.length() > 0)
				configParameter.getConfigureMap().put(tagName, fetchedData);
		}

	}

	private void loadFile(String fileToLoad) {
		fileStream = ResourceServices.getInstance().getResourceAsBufferedStream(
				this.fileToLoad);

		if (null == fileStream) {
			trace.println("Config file Stream is NULL");
		} else {
			try {
				SAXParserFactory factory = SAXParserFactory.newInstance();
				System.out.println(factory);
				SAXParserFactory spf = SAXParserFactory.newInstance();
				// no external entities
				spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				SAXParser sp = spf.newSAXParser();
				factory.setValidating(true);
				sp.parse(fileStream, new ConfigHandler(this));
			} catch (SAXException se) {
				throw new RuntimeException(se.getMessage());
			} catch (IOException ie) {
				throw new RuntimeException(ie.getMessage());
			} catch (ParserConfigurationException pce) {
				throw new RuntimeException(pce.getMessage());
			} catch (RuntimeException e) {
				throw e;
			} catch (Throwable t) {
				throw new RuntimeException(t.getMessage());
			}
		}
	}

	private CofigurationParameter() {
		loadFile(fileToLoad);
	}

	public Object getValueOfProperty(Object key) {
		return getConfigureMap().get(key);
	}

}
