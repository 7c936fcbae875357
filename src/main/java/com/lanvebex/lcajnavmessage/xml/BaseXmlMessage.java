/*
 * Builds an XML tree from the top down, using a stack of open elements whose bottom entry is the
 * root. open attaches a new element to the element on top of the stack and pushes it. close checks
 * the tag and pops it. The attribute and node calls always write to the top of the stack.
 * Subclasses fix the root tag; toString renders the whole tree from the root.
 */
package com.lanvebex.lcajnavmessage.xml;

import java.util.Stack;

/**
 * A message exchanged with the graph applets: an XML tree under a root element, built from the
 * root down. An "_open" call (such as _struct, _objref, _relate) opens an element under the
 * current one and makes it current; the matching "close_" call closes it; _attr_ and _list_ set
 * attributes of the current element and _node_ adds a ready made element under it.
 */
public abstract class BaseXmlMessage {
	private AppletXmlNode _root;
	/**
	 * Elements opened and not yet closed, innermost on top; the constructor pushes the root and
	 * close never pops it.
	 */
	private Stack _open = new Stack();

	protected BaseXmlMessage(String rootTag) {
		_root = new AppletXmlNode(rootTag);
		_open.push(_root);
	}

	/**
	 * The root element of the message.
	 */
	public AppletXmlNode getXmlRoot() {
		return _root;
	}

	/**
	 * The element new elements and attributes go to (the root when all are closed).
	 */
	protected AppletXmlNode current() {
		return _open.isEmpty() ? _root : (AppletXmlNode) _open.peek();
	}

	/**
	 * Opens a new element tag under the current one; it becomes the current element.
	 */
	protected AppletXmlNode open(String tag) {
		AppletXmlNode node = new AppletXmlNode(tag);
		current().addNode(node);
		_open.push(node);
		return node;
	}

	/**
	 * Closes the current element, which must be tag.
	 */
	protected void close(String tag) {
		// A size of 1 means only the root is open, so a stray close fails instead of removing the
		// root; a tag mismatch, such as close("struct") while objref is current, also throws and
		// leaves the stack unchanged.
		if (_open.size() <= 1 || !current().tagIs(tag))
			throw new IllegalStateException("cannot close " + tag + " while " + current().getTag() + " is open");
		_open.pop();
	}

	/**
	 * Sets an attribute of the current element; a null value sets nothing.
	 */
	public void _attr_(String name, String value) {
		if (value != null)
			current().setAttr(name, value);
	}

	/**
	 * Sets an attribute of the current element to the values joined by ','; null sets nothing.
	 */
	public void _list_(String name, String[] values) {
		if (values == null)
			return;
		// Values are joined in array order, e.g. {"a","b","c"} gives "a,b,c"; an empty array sets
		// the attribute to an empty string.
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < values.length; i++) {
			if (i > 0)
				buf.append(',');
			buf.append(values[i]);
		}
		current().setAttr(name, buf.toString());
	}

	/**
	 * Adds an element under the current one.
	 */
	public void _node_(AppletXmlNode node) {
		current().addNode(node);
	}

	/**
	 * The XML text of the message.
	 */
	public String toString() {
		return _root.toString();
	}
}
