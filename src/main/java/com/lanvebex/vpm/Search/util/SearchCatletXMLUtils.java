/*
 * Turns search-column settings into a DOM tree, and for the single-list case into a UTF-8 string.
 * Each public entry builds a Column_Settings root that holds one Object element carrying the
 * entity type. The single-list form puts COLUMN elements directly under Object. The two-list form
 * wraps filter columns and result columns in MASK elements marked with their panel. Every column
 * goes through createColumnElement, which writes the column's attributes and adds one CRITERIA
 * child per row value through createCriteriaElement. The nested constants class fixes the tag and
 * attribute names that the writer and any reader of these documents share.
 */
package com.lanvebex.vpm.Search.util;

import com.lanvebex.vpm.sheeteditor.model.ColumnDescription;
import com.lanvebex.xmlparser.xmlutils.XMLReader;
import com.lanvebex.xmlparser.xmlutils.XMLWriter;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SearchCatletXMLUtils
{
	/*
	 * This outlines the tags used in the column order XML definitions
	 */
	public static class SearchXMLConstants 
	{

		/**
		 * Some constants share a value: MODELLER and DOMAIN_TYPE_TAG are both "Domain", so either
		 * one names the same attribute.
		 */
		public final static String ROOT_XML_TAG = "Column_Settings";
		public final static String COLUMN_XML_TAG = "COLUMN";
		public final static String CRITERIA_XML_TAG = "CRITERIA";
		public final static String ENTITY_TYPE_TAG	= "Type";
		public final static String DOMAIN_TYPE_TAG	= "Domain";
		public final static String COLUMNID_ATTR_TAG = "ID";
		public final static String VISIBLE_ATTR_TAG = "IsVisible";
		public final static String POSITION_ATTR_TAG = "Position";
		public final static String WIDTH_ATTR_TAG = "Width";
		public final static String COLOR_ATTR_TAG	= "Color";
		public final static String MASK_XML_TAG	= "MASK";
		public final static String MASK_TYPE_TAG	= "Panel";
		public final static String ORIGINAL_POSITION_AFTR_TAG = "Previous_Position";
		public static final String MODELLER = "Domain";
		public static final String OBJECT_XML_TAG = "Object";
		public static final String UUID_ATTR_TAG = "UUID";
		public static final String FILTER_PANEL = "Filter_panel";
		public static final String RESULT_PANEL = "Result_panel";
	}


	/**
	 * Builds the single-list document. Every element of columns must be a ColumnDescription, or
	 * the cast below throws ClassCastException.
	 */
	public static Document transcribeToXMLDoc(Vector columns,  String entitytype)
	{
		// An empty vector is rejected with IllegalArgumentException, while a null vector fails at
		// size() with NullPointerException.
		if(columns.size()==0) throw new IllegalArgumentException();
        
		XMLReader xreader = new XMLReader();
		Document doc = xreader.newDocument();
		
		// 1) Create the root element
		Element rootElem = createElement(doc, 
                SearchCatletXMLUtils.SearchXMLConstants.ROOT_XML_TAG);
		doc.appendChild(rootElem);
		
		Element objectElem = createElement(doc, SearchCatletXMLUtils.SearchXMLConstants.OBJECT_XML_TAG);
	        
	    objectElem.setAttribute(SearchCatletXMLUtils.SearchXMLConstants.ENTITY_TYPE_TAG, entitytype);
	    rootElem.appendChild(objectElem);
	
	  // 2) Now loop through all the columns, adding nodes to the document
	    for(int i=0; i< columns.size(); i++)
	    {
	        // Position comes from each column's own getPosition and not from i, so the stored
	        // value can differ from the element order: a vector holding positions 2 then 0 writes
	        // two COLUMN elements in that order with Position 2 and 0.
	        Element colElem = createColumnElement(doc, (ColumnDescription)(columns.elementAt(i)), ((ColumnDescription)columns.elementAt(i)).getPosition());
	        objectElem.appendChild(colElem);
	        ColumnDescription cd=(ColumnDescription)columns.elementAt(i);
	    }
	    return doc;
	}
	
	/**
	 * The filter list must be non-empty. A null or empty result list just leaves out the
	 * Result_panel mask.
	 */
	public static Document transcribeToXMLDoc(Vector filtercolumns, Vector resultcolumns, String entitytype, String domaintype)
	{
		if(filtercolumns.size()==0) throw new IllegalArgumentException();
     
		XMLReader xreader = new XMLReader();
		Document doc = xreader.newDocument();
		
		// 1) Create the root element
		Element rootElem = createElement(doc, 
             SearchCatletXMLUtils.SearchXMLConstants.ROOT_XML_TAG);
		doc.appendChild(rootElem);

		Element objectElem = createElement(doc, SearchCatletXMLUtils.SearchXMLConstants.OBJECT_XML_TAG);
     
		objectElem.setAttribute(SearchCatletXMLUtils.SearchXMLConstants.ENTITY_TYPE_TAG, entitytype);
		objectElem.setAttribute(SearchCatletXMLUtils.SearchXMLConstants.DOMAIN_TYPE_TAG, domaintype);
		// The filter mask is appended before any result mask, so it always comes first under
		// Object.
		Element maskElem = createMaskElement(doc, filtercolumns, SearchCatletXMLUtils.SearchXMLConstants.MASK_XML_TAG, SearchCatletXMLUtils.SearchXMLConstants.FILTER_PANEL);
		objectElem.appendChild(maskElem);
		rootElem.appendChild(objectElem);
	
		if  (resultcolumns != null && !resultcolumns.isEmpty())
		{
			maskElem = createMaskElement(doc, resultcolumns, SearchCatletXMLUtils.SearchXMLConstants.MASK_XML_TAG, SearchCatletXMLUtils.SearchXMLConstants.RESULT_PANEL);
			objectElem.appendChild(maskElem);
			rootElem.appendChild(objectElem);
		}
		return doc;
	}
	

	/**
	 * Prints the single-list document through XMLWriter into memory and decodes the bytes as
	 * UTF-8. An exception from transcribeToXMLDoc, such as the one for an empty vector, propagates
	 * before anything is printed.
	 */
	public static String transcribeToXMLString(Vector columns, String entitytype) throws IOException
	{
		String ret = null;
		Document doc = null;
		ByteArrayOutputStream out = null;
		try 
		{
			out = new ByteArrayOutputStream();
			XMLWriter writer = new XMLWriter(out);
			doc = transcribeToXMLDoc(columns, entitytype);
			writer.print(doc);
			ret = out.toString("UTF-8");
		} 
		finally 
		{
			// Closing in finally runs on both the normal path and the exceptional path.
			if( out != null ) out.close();
		}
		
		return ret;
	}


	private static Element createElement(Document doc, String tagName)
	{
		return doc.createElement(tagName);
	}
	
	/**
	 * Creates one mask element with its Panel attribute and appends a COLUMN child per column in
	 * vector order. An empty vector yields a mask with no children.
	 */
	private static Element createMaskElement(Document doc, Vector columns, String maskname, String type)
	{
		Element maskElem = doc.createElement(maskname);
		maskElem.setAttribute(SearchCatletXMLUtils.SearchXMLConstants.MASK_TYPE_TAG,type);

		for (int i=0; i< columns.size(); i++)
	    { 
			Element colElem = createColumnElement(doc, (ColumnDescription)(columns.elementAt(i)), ((ColumnDescription)columns.elementAt(i)).getPosition());
			maskElem.appendChild(colElem);
	    }
	    
		return maskElem;
	}

	private static Element createColumnElement(Document doc, ColumnDescription colDesc, int position)
	{
		Element colElem = doc.createElement(SearchCatletXMLUtils.SearchXMLConstants.COLUMN_XML_TAG);

		String attName = colDesc.getName();
		int width = colDesc.getWidth();
		Color color = colDesc.getColor();
		int col = 0;
		// getRGB packs alpha and RGB into one int, so an opaque colour comes out negative:
		// Color.RED is written as -65536.
		if (color != null) col = color.getRGB();
		// IsVisible is written as the text true or false.
		Boolean visible = new Boolean(colDesc.isVisible());

		// A null name leaves the ID attribute out entirely, whereas a null colour still writes
		// Color as an empty string, so readers must accept both forms.
		if (attName != null) colElem.setAttribute(SearchCatletXMLUtils.SearchXMLConstants.COLUMNID_ATTR_TAG, attName);
		colElem.setAttribute(SearchCatletXMLUtils.SearchXMLConstants.VISIBLE_ATTR_TAG, visible.toString());
		colElem.setAttribute(SearchCatletXMLUtils.SearchXMLConstants.POSITION_ATTR_TAG, Integer.toString(position));
		colElem.setAttribute(SearchCatletXMLUtils.SearchXMLConstants.WIDTH_ATTR_TAG, Integer.toString(width));
		  
		if (color != null) colElem.setAttribute(SearchCatletXMLUtils.SearchXMLConstants.COLOR_ATTR_TAG, Integer.toString(col));
		else colElem.setAttribute(SearchCatletXMLUtils.SearchXMLConstants.COLOR_ATTR_TAG,"");
		  
		  
		// One CRITERIA child is written per row value, in row order. The loop calls size(), so
		// getRowValues must not return null.
		Vector criTable = colDesc.getRowValues();
		for(int j = 0; j< criTable.size(); j++)
		{
			Element criteriaElem = createCriteriaElement(doc, colDesc, j);
			colElem.appendChild(criteriaElem);
		}
		  
		return colElem;
	}

	private static Element createCriteriaElement(Document doc, ColumnDescription colDesc, int rowIndex)
	{
		Vector criTable = colDesc.getRowValues();
		Element criteriaElem = doc.createElement(SearchCatletXMLUtils.SearchXMLConstants.CRITERIA_XML_TAG);
		String newval = null;
	    
		// A null entry and an entry whose text is empty both produce an empty text node. Anything
		// else is written through toString: an Integer 42 becomes the text 42.
		if (criTable.get(rowIndex) != null && ! criTable.get(rowIndex).toString().equals(""))
			newval = criTable.get(rowIndex).toString();
		else
			newval = "";

		criteriaElem.appendChild(doc.createTextNode(newval));
		return criteriaElem;
	}
	
	
}
