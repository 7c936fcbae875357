/*
 * Holds the PEType array given at construction and returns that same array from getTypes; setTypes
 * leaves it unchanged.
 */
package com.lanvebex.catweb.psfiledriver;

import com.lanvebex.catweb.databackend.dataType.MetadataIF;
import com.lanvebex.catweb.databackend.dataType.PEType;

public class psfileMetadataIF implements MetadataIF{
	PEType[] type = null;
  public psfileMetadataIF(PEType[] type) {
			this.type=type;
	}
  public PEType[] getTypes(){
			return type;
	}
  public void setTypes(PEType[] types){
		
	}
}
