package com.lanvebex.catweb.annot.event;

import java.util.EventObject;

/**
 * Carries a single URL string, which may be null.
 */
public class URLEvent extends EventObject {

	/**
	 * URL field
	 */
	private String url = null;

	/**
	 * Constructor
	 */
	public URLEvent(Object s, String url) { 
		super(s);
		this.url = url;
	} 

	/**
	 * Used to return URL.
	 */
	public String getURL() {
		return (this.url);
	}
	     	
}
