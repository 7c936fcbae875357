package com.lanvebex.catweb.documents;

import java.net.MalformedURLException;
import java.net.URL;

import org.w3c.dom.Element;

public class URLDocument extends ExternalDocument {

	private URL url;

	/**
	 * A malformed string is reported and leaves url null, so getURLasString and toString then
	 * throw.
	 */
	public URLDocument(String url) {
		super(url);
		try {
			this.url = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * url must not be null, since its text is read before the field is set.
	 */
	public URLDocument(URL url) {
		super(url.toString());
		this.url = url;
	}

	public URLDocument() {
		super("");
	}

	/**
	 * Sets the url.
	 * 
	 * @param url
	 *            The url to set
	 */
	public void setURL(String url) {
		try {
			this.url = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the url.
	 * 
	 * @param url
	 *            The url to set
	 */
	public void setURL(URL url) {
		this.url = url;
	}

	/**
	 * Returns the url.
	 * 
	 * @return URL
	 */
	public URL getURL() {
		return url;
	}

	/**
	 * Returns the url as a string
	 * 
	 * @return String
	 */
	public String getURLasString() {
		return this.url.toString();
	}

	/**
	 * Return a string representation of this object
	 */
	public String toString() {
		StringBuffer res = new StringBuffer();
		res.append("URLDocument=[ ");
		res.append(url.toString());
		res.append(" ]");
		return res.toString();
	}

	/**
	 * @param xmlRef
	 */
	public void restoreFromXML(Element xmlRef) {
		if (xmlRef == null || !xmlRef.getTagName().equals(Document.XML_TAG))
			return;
		// set path Name
		pathName = xmlRef.getAttribute(Document.XML_PATHNAME);
		// set extension
		extension = xmlRef.getAttribute(Document.XML_EXTENSION);
		// set URL
		setURL(pathName);
	}
}
