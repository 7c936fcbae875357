/*
 * Holds a mutable name and value string pair; instances can only be created from within this
 * package, because the constructor is package-private.
 */
package com.lanvebex.lcajwfcommon.lcajwfjviewsgraphapplet.gui;

public class ENOVDisplayObjProperties {
	private String _name;
	private String _value;

	ENOVDisplayObjProperties(String name, String value) {
		this._name = name;
		this._value = value;
	}

	public String getName() {
		return _name;
	}

	public String getValue() {
		return _value;
	}

	public void setName(String name) {
		this._name = name;
	}

	public void setValue(String value) {
		this._value = value;
	}
}
