/*
 * A tree entry typed Node, Leaf or SEPARATOR, carrying an optional name, an attached object and an
 * enabled flag; Node entries hold child entries replaced whole through setChild.
 */
package com.lanvebex.catweb.databackend.dataType;

import com.lanvebex.catweb.base.util.Trace;

public class elementPath {
	private String name = null;
	private int type = Leaf;
	private elementPath[] children = null;
	private Object obj = null;
	private boolean myEnabledState = true;
	public static int Node = 0;
	public static int Leaf = 1;
	public static int SEPARATOR = 2;
	private static Trace trace = Trace.getInstance("Casta.Infrastructure");

	public elementPath(int t) {
		type = t;
	}

	public elementPath(String n, int t, boolean isEnabled) {
		name = n;
		type = t;
		myEnabledState = isEnabled;
		// Only a Node built with this constructor starts with an empty child array; the type-only
		// constructor leaves children null.
		if (type == Node) {
			children = new elementPath[0];
		}
	}

	public elementPath(String n, int t) {
		this(n, t, true);
	}

	public String getName() {
		return name;
	}

	public void setChild(elementPath[] ch) {
		children = ch;
	}

	public elementPath[] getChild() {
		return children;
	}

	public void setObject(Object o) {
		obj = o;
	}

	public Object getObject() {
		return obj;
	}

	public int getType() {
		return type;
	}

	public void print() {
		trace.println("Name:" + name);
		trace.println("type:" + type);
		trace.println("children:" + children);
		trace.println("obj:" + obj);
		// Recursion stops at non-Node entries and at nodes whose children are null; each child is
		// logged before its own subtree is printed.
		if (type != Node || children == null) {
			return;
		}
		trace.println("children.length:" + children.length);
		for (int i = 0; i < children.length; i++) {
			trace.println("children[" + i + "]:" + children[i]);
			children[i].print();
		}
	}

	public void setEnabled(boolean isEnabled) {
		myEnabledState = isEnabled;
	}

	public boolean isEnabled() {
		return myEnabledState;
	}
}
