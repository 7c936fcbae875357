/*
 * Loads a driver properties file, first from the browser code base and then from the classpath,
 * and turns it into the driver's schema and top-level tree. populateList builds the PROJECT type
 * with three fixed attributes plus the metadata.N ones, reads the filter.N list, and creates one
 * root ProjectNode per configured group, each with its attribute values, a file document and a
 * uuid. The constructor does all of this, so the getters only return what it built.
 */
package com.lanvebex.catweb.filePDMDriver;

import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.documents.FileDocumentV4;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.awt.Image;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Vector;

public class ProjectProperties {

	Vector listofConfigurations= new Vector(0);

	private 	ExtendedProperties properties = null;
	private PEType projecttype;
	private int 	numberOfGroups = 0;
	private PENode[]  roots;
	private String[] filter;

	Image  image4 = null;

	public ProjectProperties(String aFile) throws IOException {

		if (properties == null) {

			properties = new ExtendedProperties();		

			try {

				// The properties from the server
						String nameOfFile = new String(aFile);
						// A slash is put in front of the file name when the code base is missing
						// or lacks a trailing slash, so code base "base" and file "x.props" give
						// "base/x.props". A null code base yields "null/x.props", which fails as a
						// URL and falls through to the local load.
						if (BrowserServices.codeBase == null || !BrowserServices.codeBase.endsWith("/"))
							nameOfFile = new String("/" + aFile);

						URL urlFile = new URL(BrowserServices.codeBase + nameOfFile);
						if (urlFile == null)
							throw new IOException("Driver properties : "	+ aFile	+ " not found");

						properties.load(urlFile.openStream());
			}

			catch (Throwable exc) {

				// Any failure of the remote load, such as a malformed URL or an unreachable
				// server, falls back to the same file as a classpath resource with a leading
				// slash.
				try {

					//The properties from the local
							String nameOfFile = new String("/" + aFile);
							BufferedInputStream urlIS = new BufferedInputStream(this.getClass().getResourceAsStream(nameOfFile));
							if (urlIS == null) System.out.println("Buffer null");
							properties.load(urlIS);
				}

				catch (Throwable exc1) {
					exc1.printStackTrace();
					// When both sources fail, the cause is printed and an IOException names the
					// file.
					throw new IOException("Driver properties : " + aFile  + " not found");
				}
			}	

			//configuration of the pdm
			populateList();

		}	



	}

	private void populateList() {


		//Get the icons
		image4  = ImageLoader.loadImagefromClassRoot("Resources/iDBdirectory01.gif");

		//Create Project type
		projecttype = new PEType("PROJECT", true, image4,"Resources/iDBdirectory01.gif");

		// query that is supported
		int[] queries = new int[1];
		queries[0] = 0;
		projecttype.setSupportedQueries(queries);


		//Types of children a project can have
		String[] childrenType = {"PART_LIST"};		
		projecttype.setTypesofChildren(childrenType);

		//Get the metadata for the Driver
		String metadatasearch = new String("metadata");
		// metadata.number gives the count of extra attributes, whose names are read from
		// metadata.0, metadata.1 and so on.
		int numberOfgroups = properties.getIntProperty(metadatasearch +".number");



		// The first three slots are fixed, so with metadata.number=2 the array has 5 entries and
		// indexes 3 and 4 hold metadata.0 and metadata.1.
		String[] typeDefn = new String[3+numberOfgroups];

		typeDefn[0] = "Name";
		typeDefn[1] = "fileLocation";
		typeDefn[2] = "urlLocation";

		for (int i = 0; i<numberOfgroups;i++) {

			String search =  new String(metadatasearch + "." + i);

			typeDefn[i+3]  = properties.getProperty(search);	
			System.out.println("Result for search" + search + "=" + typeDefn[i+3]);
		}

		PEAttribute[] declaration = new PEAttribute[typeDefn.length];


		for (int i = 0; i<typeDefn.length; i++) {
			declaration[i] = new PEAttribute(typeDefn[i], typeDefn[i], projecttype, 0 );

			// Only Name, at index 0, gets tree and sheet visibility 1; the other attributes keep
			// whatever PEAttribute sets by default.
			if (i == 0) {
				declaration[i].setTreeVisibility(i+1);
				declaration[i].setSheetVisibility(i+1);
			}
		}


		projecttype.setAttributes(declaration);
		projecttype.dump();

		//get the Filter for this server
		String filterSearch = new String("filter");
		int numberOfgroup = properties.getIntProperty(filterSearch+".number");

		filter = new String[numberOfgroup];

		for (int i =0; i<numberOfgroup; i++) {
			String search = new String( filterSearch + "." +i );
			filter[i] = properties.getProperty(search);

		}


		// What are the group configurations for the Driver
		String search = new String("group");
		// The group count is read from the plain key "group", not from "group.number".
		numberOfGroups	= properties.getIntProperty(search );
		roots = new ProjectNode[numberOfGroups] ;

		for (int i =0; i<numberOfGroups;i++) {

			String[] attributeValues = new String[typeDefn.length];
			for (int j = 0;j<typeDefn.length ;j++ ) {

				// Values are looked up by attribute name, for example group.0.Name,
				// group.0.fileLocation and group.0.urlLocation.
				search=  new String("group." + i +"." + typeDefn[j]);

				attributeValues[j] = properties.getProperty(search);


				System.out.println("Result for search" + search + "=" + attributeValues[j]);
			}

			// Indexes 1 and 2 are fileLocation and urlLocation, which become the node's path and
			// URL. A root has no parent and is created without children.
			roots[i] = new ProjectNode(null, projecttype, attributeValues, null,attributeValues[1],attributeValues[2]);
			// The node's document is built from its fileLocation value.
			roots[i].setDocument(new FileDocumentV4(attributeValues[1]));
			roots[i].setUuid(new ProjectUuid());
		}

	}



	public String[] getFilter() {
		// Each entry is printed to the console before the array is returned.
		for (int i=0;i<filter.length;i++)
			System.out.println("filtre  :" + filter[i]);


		return filter;
	}

	/**
	* Returns the type of the object in the PDM.
	*@see  com.lanvebex.catweb.databackend.dataType.PEType
	*/
	public PEType getProjectType() {
		return projecttype;
	}



	/**
	*Returns a top layer as group of roots of the PDM.
	*/
	public PENode[] getRoots() {
		return roots;
	}


}
