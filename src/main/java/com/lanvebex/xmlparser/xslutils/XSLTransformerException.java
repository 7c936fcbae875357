/*
 * Checked exception reported by the XSL transform methods, so callers need to catch only this one
 * type.
 */
package com.lanvebex.xmlparser.xslutils;

//-----------------------------------------------------------------------------
// Class :       XSLTransformerException extends Exception
// Purpose:      Exception thrown by XSL Transformers
// Concurrent:        No
//-----------------------------------------------------------------------------
public class XSLTransformerException extends Exception
{
//-----------------------------------------------------------------------------
// CONSTRUCTORS
//-----------------------------------------------------------------------------


public XSLTransformerException () {
    super();
}

/**
 * Used to wrap any lower-level failure of a transform while keeping it as the cause.
 */
public XSLTransformerException (final String message, final Throwable e) {
    super(message, e);
}

public XSLTransformerException (final String message) {
    super(message);
}
   
}
