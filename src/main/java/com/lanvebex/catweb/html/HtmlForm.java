/*
 * FORM container whose constructors fill the NAME, ACTION and METHOD attributes through the
 * setters, so a later call to any setter replaces that value.
 */
package com.lanvebex.catweb.html;

public class HtmlForm extends HtmlContainer {

	public static final String OnSubmit = "OnSubmit";

	public static final String GET = "GET";
	public static final String POST = "POST";

	public HtmlForm() {
		super(HtmlContainer.FORM);
	}

	public HtmlForm(String action) {
		this();
		setAction(action);
	}

	public HtmlForm(String name, String action) {
		this();
		setName(name);
		setAction(action);
	}

	public HtmlForm(String name, String action, String method) {
		this();
		setName(name);
		setAction(action);
		setMethod(method);
	}

	public void setName(String name) {
		addAttribute("NAME", name);
	}

	public String getName() {
		return getAttribute("NAME");
	}

	public void setAction(String action) {
		addAttribute("ACTION", action);
	}

	public void setMethod(String method) {
		addAttribute("METHOD", method);
	}

	/**
	 * The event name is used verbatim as the attribute key, so OnSubmit from this class and
	 * onSubmit from HtmlInput make two separate attributes.
	 */
	public void setEvent(String event, String script) {
		addAttribute(event, script);
	}

}
