/*
 * Holds a set of static debug switches, grouped by area under banner comments, plus one shared
 * debug output stream. Every boolean switch is a static final constant set to false, so all of
 * them are off and none can be changed at run time. The stream field is filled once, when the
 * class is initialized, by calling initDebugOutput, and with the body shown that call yields null.
 */
package com.lanvebex.FeatureModeler;

import com.lanvebex.FeatureModeler.CATSystemModule.DebugStream;

public class DebugConfig
{
	/////////////////////////////////////////
	// Debug modes and general outputs
	/////////////////////////////////////////

	public static final boolean _DEBUG_MODE_         = false;
	/**
	 * Like every switch here, this is a compile-time constant, so Java copies its value into each
	 * class that reads it; after changing it, those classes must be recompiled as well, or they
	 * keep the old false.
	 */
	public static final boolean _MONITOR_ = false;
	/**
	 * The only non-final field; it is set during class initialization from initDebugOutput and so
	 * starts as null, which means code writing to it needs a null check or must assign a stream
	 * first. Because it is public and mutable, any class may replace it at run time.
	 */
	public static DebugStream _DEBUG_OUTPUT_ = initDebugOutput();
	/**
	 * Both display switches default to false like the rest, so nothing they guard runs unless the
	 * literal is edited and the readers are rebuilt.
	 */
	public static final boolean _DEBUG_DISPLAY_INPUT_     = false;
	public static final boolean _DEBUG_DISPLAY_OUTPUT_    = false;

	/////////////////////////////////////////
	// SpecToolbox
	/////////////////////////////////////////
	public static final boolean _DEBUG_SPECTOOLBOX_UPDATE_ = false;
	/**
	 * No switch in this group derives from another; each holds its own literal false, so turning
	 * on one leaves the broader _DEBUG_SPECTOOLBOX_UPDATE_ and its siblings off.
	 */
	public static final boolean _DEBUG_SPECTOOLBOX_DOCUMENT_CREATION = false;
	public static final boolean _DEBUG_SPECTOOLBOX_CONT_CREATION = false;
	public static final boolean _DEBUG_SPECTOOLBOX_SPEC_CREATION = false;
	public static final boolean _DEBUG_SPECTOOLBOX_SPEC_CREATION_NAME = false;
	public static final boolean _DEBUG_SPECTOOLBOX_SPEC_CREATION_TYPE = false;
	public static final boolean _DEBUG_SPECTOOLBOX_SPEC_CREATION_UUID = false;
	public static final boolean _DEBUG_SPECTOOLBOX_SPEC_CREATION_US = false;
	public static final boolean _DEBUG_SPECTOOLBOX_SPEC_CREATION_TS = false;
	public static final boolean _DEBUG_SPECTOOLBOX_SPEC_RELATIONSHIP = false;
	public static final boolean _DEBUG_SPECTOOLBOX_SPEC_RELATIONSHIP_REFERENCE = false;
	public static final boolean _DEBUG_SPECTOOLBOX_SPEC_RELATIONSHIP_SUPERTYPE = false;
	public static final boolean _DEBUG_SPECTOOLBOX_SPEC_RELATIONSHIP_STARTUP = false;
	public static final boolean _DEBUG_SPECTOOLBOX_SPEC_RELATIONSHIP_OWNER = false;
	public static final boolean _DEBUG_SPECTOOLBOX_SPEC_RELATIONSHIP_LINK_RESOLUTION = false;
	public static final boolean _DEBUG_SPECTOOLBOX_SPEC_ATTR_DEF = false;
	public static final boolean _DEBUG_SPECTOOLBOX_SPEC_ATTR = false;
	public static final boolean _DEBUG_SPECTOOLBOX_SPEC_ATTR_INT = false;
	public static final boolean _DEBUG_SPECTOOLBOX_SPEC_ATTR_OCTET = false;
	public static final boolean _DEBUG_SPECTOOLBOX_SPEC_ATTR_DOUBLE = false;
	public static final boolean _DEBUG_SPECTOOLBOX_SPEC_ATTR_BOOLEAN = false;
	public static final boolean _DEBUG_SPECTOOLBOX_SPEC_ATTR_LONG = false;
	public static final boolean _DEBUG_SPECTOOLBOX_SPEC_ATTR_STRING = false;
	public static final boolean _DEBUG_SPECTOOLBOX_SPEC_ATTR_SPEC = false;
	public static final boolean _DEBUG_SPECTOOLBOX_SPEC_ATTR_COMP = false;

	/////////////////////////////////////////
	// Saxdriver-Input
	/////////////////////////////////////////
	public static final boolean _DEBUG_SAXINPUTDRIVER_     = false;
	/**
	 * Continues the input-reading group that starts with _DEBUG_SAXINPUTDRIVER_; the names follow
	 * area, then READ, then an optional detail, but the trailing underscore is not used
	 * consistently, so copy a name exactly when referring to it.
	 */
	public static final boolean _DEBUG_XML_STACK_CONTEXT   = false;
	public static final boolean _DEBUG_XML_HEADER_READ_    = false;
	public static final boolean _DEBUG_XML_DOCUMENT_READ_  = false;
	public static final boolean _DEBUG_XML_DOCUMENT_READ_NAME_ = false;
	public static final boolean _DEBUG_XML_DOCUMENT_READ_UUID_ = false;
	public static final boolean _DEBUG_XML_DOCUMENT_READ_TYPE_ = false;
	public static final boolean _DEBUG_XML_DOCUMENT_READ_DELTA_ = false;
	public static final boolean _DEBUG_XML_CONTAINER_READ_  = false;
	public static final boolean _DEBUG_XML_CONTAINER_READ_NAME_ = false;
	public static final boolean _DEBUG_XML_CONTAINER_READ_UUID_ = false;
	public static final boolean _DEBUG_XML_CONTAINER_READ_TYPE_ = false;
	public static final boolean _DEBUG_XML_CONTAINER_READ_DMTYPE_ = false;
	public static final boolean _DEBUG_XML_CONTAINER_READ_USES_ = false;
	public static final boolean _DEBUG_XML_CONTAINER_READ_USENAMES_ = false;
	public static final boolean _DEBUG_XML_CONTAINER_READ_DELTA_ = false;
	public static final boolean _DEBUG_XML_INSTANCE_READ_   = false;
	public static final boolean _DEBUG_XML_INSTANCE_READ_NAME_ = false;
	public static final boolean _DEBUG_XML_INSTANCE_READ_UUID_ = false;
	public static final boolean _DEBUG_XML_INSTANCE_READ_TYPE_ = false;
	public static final boolean _DEBUG_XML_INSTANCE_READ_DMTYPE_ = false;
	public static final boolean _DEBUG_XML_INSTANCE_READ_US_ = false;
	public static final boolean _DEBUG_XML_INSTANCE_READ_TS_ = false;
	public static final boolean _DEBUG_XML_INSTANCE_READ_DELTA_ = false;
	public static final boolean _DEBUG_XML_INSTANCE_RELATIONSHIP_READ_ = false;
	public static final boolean _DEBUG_XML_INSTANCE_RELATIONSHIP_READ_REFERENCE = false;
	public static final boolean _DEBUG_XML_INSTANCE_RELATIONSHIP_READ_STARTUP = false;
	public static final boolean _DEBUG_XML_INSTANCE_RELATIONSHIP_READ_SUPERTYPE = false;
	public static final boolean _DEBUG_XML_INSTANCE_RELATIONSHIP_READ_OWNER = false;
	public static final boolean _DEBUG_XML_INSTANCE_ATTR_READ_ = false;
	public static final boolean _DEBUG_XML_INSTANCE_ATTR_DEF_READ_ = false;
	public static final boolean _DEBUG_XML_INSTANCE_ATTR_READ_NAME = false;
	public static final boolean _DEBUG_XML_INSTANCE_ATTR_READ_TYPE = false;
	public static final boolean _DEBUG_XML_INSTANCE_ATTR_READ_LISTTYPE = false;
	public static final boolean _DEBUG_XML_INSTANCE_ATTR_READ_ACCESS = false;
	public static final boolean _DEBUG_XML_INSTANCE_ATTR_READ_QUALITY = false;
	public static final boolean _DEBUG_XML_INSTANCE_ATTR_READ_DELTA =false;
	public static final boolean _DEBUG_XML_INSTANCE_ATTR_VALUE_READ_ = false;
	public static final boolean _DEBUG_XML_INSTANCE_ATTR_TARGET_READ_ = false;
	public static final boolean _DEBUG_XML_INSTANCE_ATTR_INSTANCE_READ_ = false;
	
	/////////////////////////////////////////
	// Modeler/Specifications
	/////////////////////////////////////////

	public static final boolean _DEBUG_SPEC_      = false;
	/**
	 * As elsewhere, only the literal on each line decides the value, so setting _DEBUG_SPEC_ to
	 * true still leaves _DEBUG_SPEC_REF_ and the other spec switches at false.
	 */
	public static final boolean _DEBUG_SPEC_REF_  = false;
	public static final boolean _DEBUG_SPEC_OWNER_= false;
	public static final boolean _DEBUG_UNSET_     = false;
	public static final boolean _DEBUG_SPEC_NAME_ = false;
	public static final boolean _DEBUG_SPEC_UUID_ = false;
	public static final boolean _DEBUG_DEFINITION_ = false;
	public static final boolean _DEBUG_ATTR_ = false;
	public static final boolean _DEBUG_INTEGER_ATTR_ = false;
	public static final boolean _DEBUG_DOUBLE_ATTR_ = false;
	public static final boolean _DEBUG_OCTET_ATTR_ = false;
	public static final boolean _DEBUG_BOOLEAN_ATTR_   = false;
	public static final boolean _DEBUG_STRING_ATTR_   = false;
	public static final boolean _DEBUG_SPEC_ATTR_   = false;
	public static final boolean _DEBUG_COMP_ATTR_   = false;

	/**
	 * A second block under the same Modeler banner, separated only by a blank line; it follows the
	 * same all-false rule.
	 */
	public static final boolean _DEBUG_VAL_ROOT_ = false;
	public static final boolean _DEBUG_PUT_ = false;
	public static final boolean _DEBUG_VALUES_ = false;
	public static final boolean _DEBUG_KEYS_ = false;
	public static final boolean _DEBUG_GET_ = false;
	public static final boolean _DEBUG_DUPLICATE_ = false;
	public static final boolean _DEBUG_FILLVALUES_ = false;

	/////////////////////////////////////////
	// Util
	/////////////////////////////////////////
	public static final boolean _DEBUG_SU_ = false;

	/**
	 * Called from the initializer of _DEBUG_OUTPUT_ while the static fields are set up in textual
	 * order; only the value it returns reaches that field, because the field assignment runs after
	 * the method returns.
	 */
	protected static DebugStream initDebugOutput()
	{
		DebugStream stream=null;
		try
		{
			// The try holds only this assignment, so the value returned below is null.
			stream=null;
		}
		catch(Exception e) 
		{
			_DEBUG_OUTPUT_= null;
			System.out.println("Problem during opening of Debugoutput");
			System.out.println(e.getMessage());  
		}
		return stream;
	}
}
