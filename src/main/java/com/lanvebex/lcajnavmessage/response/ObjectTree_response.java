/*
 * Builds the response step by step: the constructor opens ObjectTree, and each _x method opens an
 * element that the matching x_ method must close, in reverse order of opening.
 */
package com.lanvebex.lcajnavmessage.response;

import com.lanvebex.lcajnavmessage.xml.BaseXmlResponse;

/**
 * The structure of objects and their relationships, as the graph model gives it:
 * &lt;Response&gt;&lt;ObjectTree&gt; holding &lt;StructureData&gt; (nested &lt;ObjectReference&gt; and
 * &lt;Relationship&gt; elements) and, added with _node_, the &lt;InstanceData&gt; of the objects.
 * The ObjectTree stays open until root_.
 */
public class ObjectTree_response extends BaseXmlResponse {

	public ObjectTree_response() {
		super();
		open("ObjectTree");
	}

	/** Opens the StructureData. */
	public void _struct() {
		open("StructureData");
	}

	public void struct_() {
		close("StructureData");
	}

	/** Opens an ObjectReference to the object of the PortalUID. */
	public void _objref(String portalUID) {
		open("ObjectReference");
		_attr_("PortalUID", portalUID);
	}

	public void objref_() {
		close("ObjectReference");
	}

	/** Opens the Relationship named name. */
	public void _relate(String name) {
		// Example: _struct, _objref("a"), _relate("r"), _objref("b"), objref_, relate_, objref_,
		// struct_, root_ puts b under relationship r of a.
		open("Relationship");
		_attr_("Name", name);
	}

	public void relate_() {
		close("Relationship");
	}

	/** Closes the ObjectTree. */
	public void root_() {
		close("ObjectTree");
	}
}
