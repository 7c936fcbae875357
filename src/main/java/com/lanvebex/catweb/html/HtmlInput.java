/*
 * INPUT tag built from a type and a name, with an optional value and event attributes. The first
 * group of constants are values for the TYPE attribute, while the on-prefixed ones are attribute
 * names to pass to setEvent.
 */
package com.lanvebex.catweb.html;

public class HtmlInput extends HtmlComponent {

	public static final String TEXT = "TEXT";
	public static final String PASSWORD = "PASSWORD";
	public static final String CHECKBOX = "CHECKBOX";
	public static final String RADIO = "RADIO";
	public static final String FILE = "FILE";
	public static final String BUTTON = "BUTTON";
	public static final String HIDDEN = "HIDDEN";
	public static final String SUBMIT = "SUBMIT";
	public static final String RESET = "RESET";
	public static final String IMAGE = "IMAGE";

	public static final String OnSubmit = "onSubmit";
	public static final String OnReset = "onReset";
	public static final String OnSelect = "onSelect";
	public static final String OnChange = "onChange";

	public static final String OnLoad = "onLoad";
	public static final String OnUnload = "onUnload";
	public static final String OnFocus = "onFocus";
	public static final String OnBlur = "onBlur";
	public static final String OnClick = "onClick";
	public static final String OnDblClick = "onDblClick";
	public static final String OnMouseDown = "onMouseDown";
	public static final String OnMouseUp = "onMouseUp";
	public static final String OnMouseOver = "onMouseOver";
	public static final String OnMouseMove = "onMouseMove";
	public static final String OnMouseOut = "onMouseOut";
	public static final String OnKeyPress = "onKeyPress";
	public static final String OnKeyDown = "onKeyDown";
	public static final String OnKeyUp = "onKeyUp";

	/**
	 * Both values go into the attribute table, so a null type or name throws NullPointerException.
	 */
	public HtmlInput(String type, String name) {
		super(HtmlComponent.INPUT);
		setType(type);
		setName(name);
	}

	public HtmlInput(String type, String name, String value) {
		this(type, name);
		setValue(value);
	}

	public void setType(String type) {
		addAttribute("TYPE", type);
	}

	public void setName(String name) {
		addAttribute("NAME", name);
	}

	/**
	 * Calling this again replaces the previous value rather than adding a second one.
	 */
	public void setValue(String value) {
		addAttribute("VALUE", value);
	}

	/**
	 * Stores the script under the event name. For example, setEvent(OnClick, "go()") writes an
	 * onClick attribute holding the encoded script, and setting the same event again replaces it.
	 */
	public void setEvent(String event, String script) {
		addAttribute(event, script);
	}

}
