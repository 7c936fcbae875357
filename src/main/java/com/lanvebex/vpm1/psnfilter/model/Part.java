/*
 * A product part identified by id, with a fixed name that it writes to and reads from the "id" and
 * "name" attributes of an XML element.
 */
package com.lanvebex.vpm1.psnfilter.model;

import com.lanvebex.catweb.databackend.dataType.PELeaf;

import org.w3c.dom.Element;

public class Part extends NLSObject {
	public Part(String id, String name)
	{
		super(id) ;
		_name = name ;
	}

	/**
	 * The id is the leaf's full uuid string, and the name is its identifying string.
	 */
	public Part(PELeaf leaf)
	{
		this(leaf.getUuid().toFullString(), leaf.getNodeIdentifyingString()) ;
	}

	public void encode(Element xml)
	{
		encodeID(xml) ;
		xml.setAttribute(NAME_TAG, _name) ;
	}
	
	public static Part decode(Element xml)
	{
		String id = decodeID(xml) ;
		String name = xml.getAttribute(NAME_TAG) ;
		return new Part(id, name) ;
	}

	public final static String XML_TAG = "Part" ;
}
