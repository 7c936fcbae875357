package com.lanvebex.catweb.basev4.catlet.model;

import com.lanvebex.catweb.documents.Document;

/**
 * Holds a loaded document with its display name, selection flag and optional pick data; every
 * field may be null or false.
 */
public class DocumentLoaded {

	private Document document;
	private String name;
	private boolean isSelected;
    private PickStructure pickStruc;
	
	/**
	 * All shorter constructors delegate here, with absent values set to null or false.
	 */
	public DocumentLoaded()
	{
		this(null,null,false,null);
	}
	public DocumentLoaded(Document document)
	{
		this(document,null,false,null);
	}
	public DocumentLoaded(Document document,String name)
	{
		this(document,name,false,null);
	}
	public DocumentLoaded(Document document,String name,boolean isSelected)
	{
		this(document,name,isSelected,null);
	}
	/**
	 * References are stored directly, so later changes to the passed PickStructure show through
	 * getPickStructure.
	 */
	public DocumentLoaded(Document document,String name,boolean isSelected,PickStructure struc)
	{
		this.document=document;
		this.name=name;
		this.isSelected=isSelected;
		this.pickStruc=struc;
	}
	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param name The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return Returns the document.
	 */
	public Document getDocument() {
		return document;
	}
	/**
	 * @param document The document to set.
	 */
	public void setDocument(Document document) {
		this.document = document;
	}
	/**
	 * @return Returns the isSelected.
	 */
	public boolean isSelected() {
		return isSelected;
	}
	/**
	 * @param b The isSelected to set.
	 */
	public void setSelection(boolean b) {
		this.isSelected = b;
	}
    
    /**
     * @return Returns the PickStructure
     */
    public PickStructure getPickStructure() {
        return pickStruc;
    }
    /**
     * @param struc The PickStructure to set.
     */
    public void setPickStructure(PickStructure struc) {
        this.pickStruc = struc;
    }
    
    
	
}
