/*
 * Loads a report-settings XML resource for each instance and answers lookups over its Object, View
 * and Layout elements, each matched by its Name attribute. The constructor parses the document
 * into Doc and rootNode. getViewsNode and getLayoutsNode then narrow from the root to an object's
 * views and a view's layouts, and the public getters read Name, Description, Localization,
 * Converter and Argts attributes from those nodes. A name that matches nothing yields an empty
 * string or an empty Vector. The inner resolver supplies the declared DTD from the classpath
 * during parsing.
 */
package com.lanvebex.pprnblcabase.utils;

import com.lanvebex.catweb.tools.resource.ResourceServices;
import com.lanvebex.xmlparser.xmlutils.XMLValidatingReader;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class ReportSettings {


	/**
	 * Parsed document and its root element; both stay null when parsing fails, because the
	 * constructor only prints the exception.
	 */
	public Document Doc;
	public Node rootNode;

	/**
	 * Parse failures are caught and printed rather than thrown, so a caller gets an instance even
	 * when no document was loaded.
	 */
	public ReportSettings()  {
		try {
			getXMLDocument();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	private void getXMLDocument() throws Exception {
		String xmlFile = new String(("ReportSettings.xml"));
		XMLValidatingReader parser =  new XMLValidatingReader();
		InputStream in = ResourceServices.getInstance().getResourceAsStream(xmlFile);
		if(in==null)
				System.out.println("InputStream is null");
		// The resolver is installed before parseDocument so that a ReportDecl.dtd reference is
		// read from the classpath.
		EntityResolver entityResolver = new XMLReportEntityResolver();
		parser.setEntityResolver(entityResolver);
		this.Doc = parser.parseDocument(in);

		if( Doc == null)  {
			System.out.println("Doc is null");
		}else {
			this.rootNode = Doc.getDocumentElement();
		}
	}


	/**
	 * Only the first Object whose Name equals objectName is used, and the found flag skips later
	 * duplicates. getElementsByTagName searches all descendants, so Object elements nested at any
	 * depth match, and so do View elements at any depth under the chosen object.
	 */
	private Vector getViewsNode(String objectName) {
		Vector viewNodes = new Vector();
		
		// The root must be a ReportSettings element with children; otherwise the result is empty.
		if(rootNode instanceof Element &&
				((Element)rootNode).getTagName().equals("ReportSettings") &&
				rootNode.hasChildNodes()) {
			
			NodeList objectNodes = ((Element)rootNode).getElementsByTagName("Object");
			boolean found = false;
			for(int i=0; i < objectNodes.getLength(); i++) {
				if(found)
					break;
				Node objectNode = objectNodes.item(i);
				Element element = (Element)objectNodes.item(i);
				
				
				// compareTo returning 0 means exact, case-sensitive equality; under DOM a missing
				// Name attribute reads as the empty string.
				if(element.getAttribute("Name").compareTo(objectName)==0) {
					found = true;
					if(objectNode.hasChildNodes()){
						
						NodeList views = ((Element)objectNode).getElementsByTagName("View");
						for(int j=0; j<views.getLength(); j++) {
							viewNodes.addElement(views.item(j));
						}
					}

				}
			}
		}

		return viewNodes;
	}

	/**
	 * Reuses getViewsNode, picks the first view named viewName and collects every Layout below it;
	 * an unknown object or view gives an empty Vector.
	 */
	private Vector getLayoutsNode(String objectName,String viewName) {
		Vector layoutNodes = new Vector();
		Vector viewsTmp = getViewsNode(objectName);
		if(viewsTmp.size() > 0) {
			boolean found = false;
			for(int i=0; i < viewsTmp.size(); i++) {
				if(found)
					break;
				Element element = (Element)viewsTmp.elementAt(i);
				Node node = (Node)viewsTmp.elementAt(i);
				if(element.getAttribute("Name").compareTo(viewName)==0) {
					found = true;
					if(node.hasChildNodes()) {
						NodeList layouts = ((Element)node).getElementsByTagName("Layout");
						for(int j=0; j < layouts.getLength(); j++) {
							layoutNodes.addElement(layouts.item(j));
						}
					}

				}

			}
		}
		return layoutNodes;
	}

	public Vector getViews(String objectName) {
		Vector views = new Vector();
		Vector viewsTmp = getViewsNode(objectName);
		if(viewsTmp.size() > 0) {
			for(int i=0; i < viewsTmp.size(); i++) {
				Element element = (Element)viewsTmp.elementAt(i);
				views.addElement(element.getAttribute("Name"));
			}
		}

		return views;
	}

	public Vector getLayouts(String objectName,String viewName) {
		Vector layouts = new Vector();
		Vector layoutsTmp = getLayoutsNode(objectName,viewName);
		if(layoutsTmp.size() > 0) {
			for(int i=0; i < layoutsTmp.size(); i++) {
				Element element = (Element)layoutsTmp.elementAt(i);
				layouts.addElement(element.getAttribute("Name"));

			}
		}

		return layouts;
	}

	private String getElementName(Node node) {
		String name = new String();
		Element element = (Element)node;

		name = element.getAttribute("Name");
		return name;
	}

	private String getElementDescription(Node node) {
		String description = new String();
		Element element = (Element)node;

		description = element.getAttribute("Description");
		return description;
	}

	private String getElementLocalization(Node node) {
		String localization = new String();
		Element element = (Element)node;

		localization = element.getAttribute("Localization");
		return localization;
	}

	/**
	 * Returns the Description attribute of the first matching Object, or an empty string when no
	 * object matches or the attribute is absent.
	 */
	public String getObjectInformation(String objectName,String objectInformation) {
		String objectDescription = new String();
		if(rootNode.hasChildNodes()) {
			NodeList objectNodes = ((Element)rootNode).getElementsByTagName("Object");
			boolean found = false;
			for(int i=0; i < objectNodes.getLength(); i++) {
				if(found)
					break;

				Node objectNode = objectNodes.item(i);
				Element element = (Element)objectNodes.item(i);

				if(element.getAttribute("Name").compareTo(objectName)==0) {
					found = true;
					objectDescription = getElementDescription(objectNode);
				}
			}
		}
		return objectDescription;
	}

	/**
	 * The result holds the description at index 0 and the localization at index 1, or is empty
	 * when the view is not found.
	 */
	public Vector getViewInformation(String objectName,String viewName) {
		Vector viewInfo = new Vector();
		Vector viewsTmp = getViewsNode(objectName);

		boolean found = false;

		for(int i=0; i < viewsTmp.size(); i++) {
			if(found)
				break;

			Node node = (Node)viewsTmp.elementAt(i);

			if(((Element)node).getAttribute("Name").compareTo(viewName)==0) {
				found = true;
				String description = new String();
				String localization = new String();

				description = getElementDescription(node);
				localization = getElementLocalization(node);

				viewInfo.addElement(description);
				viewInfo.addElement(localization);
			}

		}
		return viewInfo;

	}


	/**
	 * The result holds description, localization, Converter and Argts at indexes 0 to 3, each
	 * empty when its attribute is absent; an unmatched layout gives an empty Vector.
	 */
	public Vector getLayoutInformation(String objectName,String viewName,String layoutName) {
		Vector layoutInfo = new Vector();
		Vector layoutsTmp = getLayoutsNode(objectName,viewName);


		boolean found = false;
		for(int i=0; i < layoutsTmp.size(); i++) {
			if(found)
				break;

			Node node = (Node)layoutsTmp.elementAt(i);

			if(((Element)node).getAttribute("Name").compareTo(layoutName)==0) {
				found = true;
				String description = new String();
				String localization = new String();
				String converter = new String();
				String argts = new String();


				description = getElementDescription(node);
				localization = getElementLocalization(node);
				converter = ((Element)node).getAttribute("Converter");
				argts = ((Element)node).getAttribute("Argts");


				layoutInfo.addElement(description);
				layoutInfo.addElement(localization);
				layoutInfo.addElement(converter);
				layoutInfo.addElement(argts);

			}

		}
		return layoutInfo;

	}


	class XMLReportEntityResolver implements EntityResolver {
		/**
		 * The leading slash makes getResourceAsStream look the name up from the classpath root
		 * rather than next to this class.
		 */
		private InputSource readDocument(String entityID) {
			String file = "";
			BufferedInputStream in = null;

			if (in == null) {
				try {
					file = new StringBuffer()
						.append("/").append(entityID)
						.toString();
					InputStream aStream = getClass().getResourceAsStream(file);
					in = new BufferedInputStream(aStream);
				} catch(Throwable e) {}
			}

			if (in == null) {
				System.out.println(new StringBuffer()
									 .append("Unable to open file")
									 .append(file).toString());
				return null;
			} else {
				return new InputSource(in);
			}
		}

		/**
		 * Any system ID not ending in ReportDecl.dtd returns null, which under SAX tells the
		 * parser to use its default resolution.
		 */
		public InputSource resolveEntity(String publicID, String systemID) {
			InputSource source = null;

			if(systemID.endsWith("ReportDecl.dtd")) {
				source = readDocument("ReportDecl.dtd");
			}

			return source;
		}

	}

}
