/*
 * IMG tag that always starts with BORDER set to 0; source, alt text and size are stored as further
 * attributes.
 */
package com.lanvebex.catweb.html;

public class HtmlImg extends HtmlComponent {

	public HtmlImg() {
		super(HtmlComponent.IMG);
		addAttribute("BORDER", "0");
	}

	public HtmlImg(String src, String alt) {
		this();
		setSrc(src);
		setAlt(alt);
	}

	public void setSrc(String src) {
		addAttribute("SRC", src);
	}

	public void setAlt(String alt) {
		addAttribute("ALT", alt);
	}

	/**
	 * Height is the first argument and width the second; a null value for either throws
	 * NullPointerException.
	 */
	public void setSize(String height, String width) {
		addAttribute("HEIGHT", height);
		addAttribute("WIDTH", width);
	}

}
