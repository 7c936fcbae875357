/*
 * Holds one criterion picked in the extended filter dialog: the type it applies to and the query
 * element to test against that type's attributes.
 */
package com.lanvebex.catweb.selectUnder;

import com.lanvebex.catweb.databackend.dataType.ElementOfQuery;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;

/**
 * A criteria element for a selection from an extended filter dialog box
 */
  public class CriteriaElement {
  
    private PEType	type;
    private ElementOfQuery eof;
    
    
    public CriteriaElement(PEType t, ElementOfQuery e) {
    	type = t;
    	eof  = e;
    }
    
    
    /**
     * Builds "typeName:sourceName" from the type and the type's source. The type must be a PELeaf,
     * or the cast throws ClassCastException.
     */
    public String getTypeName() {
		return new StringBuffer()
		      	.append((((PELeaf) type).getName()))
				.append(":")
				.append(((PELeaf) type).getFrom().getName())
				.toString();	    	    
    }
    
    
    public PEType getType() {
    	return type;
    }


    public ElementOfQuery getElementOfQuery() {
    	return eof;
    }
    
 }
