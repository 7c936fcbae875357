/*
 * Sheet of a CatiaV5DrawingDocument that adds a unit, which is zero until set, and a flag telling
 * whether the sheet has views; everything else comes from the base sheet document.
 */
package com.lanvebex.catweb.catiav5drv.documents;

import com.lanvebex.catweb.catlet.documents.SheetDocument;

public class CatiaV5SheetDocument extends SheetDocument {
	
	private float unit = 0f;
	private boolean hasViews = false;
	
	public CatiaV5SheetDocument(CatiaV5DrawingDocument drawing, String name,int index)
	{
		super(drawing,name,index); 
	}
	
	public void setHasViews(boolean b) {
		hasViews = b;
	}

	public boolean hasViews() {
		return hasViews;
	}
	
	public void setUnit(float unit) {
		this.unit = unit;
	}
	
	public float getUnit() {
		return unit;
	}
	
	public void dispose() 
	{
		super.dispose();
	}
}
