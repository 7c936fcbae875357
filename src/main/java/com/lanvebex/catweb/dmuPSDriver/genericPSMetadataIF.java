/*
 * Declares the node types of the driver, either from a property file or as two fixed types. The
 * property route creates nbofTypes types, each with a name, uuid, icon and an optional document
 * class stored under the internal property Type.document. The data model reads that property to
 * pick the document class for parts of the type. Each of these types gets a single Name attribute.
 * The other route builds a part type at index 0 and a document type at index 1, with names, icons
 * and attribute lists given by the caller or defaulted.
 */
package com.lanvebex.catweb.dmuPSDriver;

import com.lanvebex.catweb.databackend.dataType.MetadataIF;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.UriUuid;

import java.util.Vector;

/*#############################################
#  Metadata read from the driver properties :
#  nbofTypes = number of types
#  for each type i :
#  Type.i.name, Type.i.uuid, Type.i.image
#  Type.i.document = document class
#		if not null will let the system create documents of this class
#		for the instances of this type
#############################################*/
public class genericPSMetadataIF implements MetadataIF {
		PEType[] types = null;
		public genericPSMetadataIF( PEType[] type) {
			types = type;
		}
		
		public genericPSMetadataIF( genericPSProperties properties ) {
	
			String typename=null, typeimage=null, typeuuid;
			String doctypename=null;
			// The array length comes from nbofTypes, and keys are read for each index below it;
			// for example, nbofTypes=2 reads the Type.0.* and Type.1.* keys.
			types = new PEType[properties.getIntProperty("nbofTypes")];		

			String attrname;
			
			/*...loop 0..1..2..  */
			for (int i = 0; i < types.length; i++) {
					typename = properties.getProperty("Type." + i+ ".name");
					typeuuid = properties.getProperty("Type." + i + ".uuid");
					typeimage = properties.getProperty("Type." + i+ ".image");
					doctypename= properties.getProperty("Type." + i+ ".document");
					
					// A missing icon defaults by kind: I_Body.gif for types without a document
					// class and iDBdocument01.gif for types with one. Every icon path is prefixed
					// with Resources/.
					if (typeimage== null || typeimage.length()==0){
							if (doctypename== null || doctypename.length()==0){
								typeimage = "I_Body.gif";
								}
							else typeimage = "iDBdocument01.gif";
							}
						
					System.out.println("   "+i+"  "+typename);
					types[i] = new PEType(typename, false,"Resources/" + typeimage);
					types[i].setUuid(new UriUuid(typeuuid));
					types[i].setMatrixColumn(true);
					
					/* Document expected to produce instance for this type */
					if (doctypename != null && doctypename.length() > 0){
						System.out.println("type.document : " +  doctypename);
						types[i].putInternalProperty("Type.document",doctypename);
					}
					
					/* only 1 attribute : one attribute 'Name' for the node*/
					PEAttribute[] attrlist = new PEAttribute[1];
					attrname = "Name";
					// The single Name attribute gets tree and sheet visibility 1.
					attrlist[0] = new PEAttribute(attrname, attrname,types[i], 0);
					attrlist[0].setTreeVisibility(1);
					attrlist[0].setSheetVisibility(1);		
					types[i].setAttributes(attrlist);
			}//..next

		}

	
		/*#############################################
		#  CREATION of the metadata 
		#
		#############################################*/
		public genericPSMetadataIF(String typename,String typeimage, Vector attribtypes,
					                                 String doctypename,String docimage, Vector docattribtypes ) {
			
			/* TYPES : 2 ITEMS 
			 * PEType[0] : PART
			 * PEType[1] : DOCUMENT
			 */
			
			types = new PEType[2];
			// Null names and icons fall back to PART, DMUDOC and the same two icons the property
			// route uses. The driver passes its own names, DMUPART and DMUDOC by default, and null
			// for both icons.
			if (typename== null) typename ="PART";
			if (typeimage== null) typeimage = "I_Body.gif";		
			types[0] = new PEType(typename, false,"Resources/" + typeimage);
			types[0].setMatrixColumn(true);
			
			if (doctypename== null) doctypename ="DMUDOC";
			if (docimage== null) docimage = "iDBdocument01.gif";		
			types[1] = new PEType(doctypename, false,"Resources/" + docimage);
			types[1].setMatrixColumn(true);

			 
			/* PART ATTRIBUTES */
			 if (attribtypes == null) {
							attribtypes= new Vector();
			        attribtypes.addElement("Name");
					}			 
			
					PEAttribute[] attrlist = new PEAttribute[attribtypes.size()];
					for (int i = 0; i < attrlist.length; i++) {
						String attrname = (String) attribtypes.elementAt(i);
						attrlist[i] = new PEAttribute(attrname, attrname,types[0], 0);
						attrlist[i].setTreeVisibility(0);
					}
					if (attrlist.length >= 1)
						attrlist[0].setTreeVisibility(1);
					types[0].setAttributes(attrlist);
					
			/* DOCUMENT ATTRIBUTES */
					 if (docattribtypes == null) {
							 docattribtypes= new Vector();
			        docattribtypes.addElement("Name");
					} 
					
					PEAttribute[] docattrlist = new PEAttribute[docattribtypes.size()];
					for (int i = 0; i < docattrlist.length; i++) {
						String docattrname = (String) docattribtypes.elementAt(i);
						docattrlist[i] = new PEAttribute(docattrname, docattrname,types[1], 0);
						docattrlist[i].setTreeVisibility(0);
					}
					if (docattrlist.length >= 1)
						docattrlist[0].setTreeVisibility(1);
					types[1].setAttributes(docattrlist);
		}

		
		
		/*#############################################
		#  DECLARE the types of your driver (ex XX_DOCUMENT)
		# 
		#############################################*/	
		public PEType[] getTypes() {
			return types;
		}
}
