/*
 * Composite document that groups several drawing documents under one name, with its extension set
 * to model and a flag telling whether it has views; toString lists the class, the hash code and
 * each component's own text.
 */
package com.lanvebex.catweb.catiav5drv.documents;

import com.lanvebex.catweb.documents.Document;

public class CatiaV5OverlayDocument extends Document {
	/**
	 * The set of drawings of the composite
	 */
	CatiaV5DrawingDocument[] components = null;
	private boolean hasViews = false;
	
	public CatiaV5OverlayDocument(String name,CatiaV5DrawingDocument[] components)
	{
		super(null,name);
		this.components = components;
		this.extension = "model";
	}
	
	public CatiaV5DrawingDocument[] getComponents() {
		return components;
	}

	public void setHasViews(boolean b) {
		hasViews = b;
	}

	public boolean hasViews() {
		return hasViews;
	}

	public void dispose() {
		components = null;
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("CatiaV5OverlayDocument@").append(Integer.toHexString(hashCode()));
		sb.append(" containing\n");
		for (int i=0; i < components.length;i++) {
			sb.append(components[i].toString());
		}
		return sb.toString();
	}

}
