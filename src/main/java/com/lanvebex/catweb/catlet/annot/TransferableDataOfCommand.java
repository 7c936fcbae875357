/*
 * Carries a command's settings for creating annotations: the context type, a default annotation
 * name, whether to append a number, a feature count, feature names and an AnnotationInterface
 * representation per feature. The two constructors differ only in how feature names are given: a
 * single default name, or an array whose first entry becomes the default. Extra key/value
 * properties can be added after construction into a lazily created SortedHashtable.
 */
package com.lanvebex.catweb.catlet.annot;

import com.lanvebex.catweb.tools.SortedHashtable;
import com.lanvebex.catweb.visu.annot.AnnotationInterface;

public class TransferableDataOfCommand implements TransferableData
{
	private String typeOfContext = null;
	private String defaultNameOfAnnot = null;

	private SortedHashtable propertyValue = null;

	/**
	 * Defaults to true, but both constructors overwrite it with the caller's flag.
	 */
	private boolean addNumberOfAnnotation = true;

	/**
	 * Held as long, but both constructors accept an int count.
	 */
	private long numberOfFeature = 1;

	private String defaultNameOfFeature = null;


	private String[] namesOfFeature = null;

	private AnnotationInterface[] featuresRepresentation = null;

	public TransferableDataOfCommand( String iTypeOfContext, String iDefaultNameOfAnnot, boolean iAddNumberOfAnnotation, int piNumberOfFeature, String iDefaultNameOfFeature, AnnotationInterface[] piFeaturesRepresentation)
	{
		typeOfContext = iTypeOfContext;
		defaultNameOfAnnot = iDefaultNameOfAnnot;
		addNumberOfAnnotation = iAddNumberOfAnnotation;
		numberOfFeature = piNumberOfFeature;
		defaultNameOfFeature = iDefaultNameOfFeature;
		featuresRepresentation = piFeaturesRepresentation;

	}
/**
 * iNamesOfFeature must be non-null with at least one element, since element 0 is read as the
 * default feature name.
 */
public TransferableDataOfCommand( String iTypeOfContext, String iDefaultNameOfAnnot, boolean iAddNumberOfAnnotation, int piNumberOfFeature, String[] iNamesOfFeature, AnnotationInterface[] piFeaturesRepresentation)
	{
		typeOfContext = iTypeOfContext;
		defaultNameOfAnnot = iDefaultNameOfAnnot;
		addNumberOfAnnotation = iAddNumberOfAnnotation;
		numberOfFeature = piNumberOfFeature;
		defaultNameOfFeature = iNamesOfFeature[0];
		namesOfFeature = iNamesOfFeature;
		featuresRepresentation = piFeaturesRepresentation;

	}
	public String getDefaultNameOfAnnot() { return defaultNameOfAnnot; }
	public String getTypeOfContext() { return typeOfContext; }
	public SortedHashtable getPropertyValue() { return propertyValue; }  

	/**
	 * The property table is created on first use, so getPropertyValue returns null until this has
	 * been called once.
	 */
	public void setPropertyValue( String key, String value)
	{
		if (propertyValue == null)
			propertyValue = new SortedHashtable();
		propertyValue.put(key,value);
	}
	public boolean shouldAddNumber() { return addNumberOfAnnotation; }
	public long getNumberOfFeature() { return numberOfFeature; }
	public String getDefaultNameOfFeature() { return defaultNameOfFeature; }

    /**
     * Returns the per-feature name when a names array exists and its slot is non-null, otherwise
     * the default. For example, with names {"A", null}, index 1 returns "A", because the default
     * was taken from element 0. piInter must lie within the array when one exists.
     */
    public String getDefaultNameOfFeature( int piInter ) 
    { 
    	if ((namesOfFeature != null) && (namesOfFeature[piInter] != null))
    		return namesOfFeature[piInter]; 
    	else return defaultNameOfFeature;
    }
	public AnnotationInterface[] getFeaturesRepresentation() { return featuresRepresentation; }

	public String toString()
	{
		return new StringBuffer().append("TransferableDataOfCommand (").append("typeOfContext:").append(typeOfContext).append(", defaultNameOfAnnot:").append(defaultNameOfAnnot).append(")").toString();
	}
}
