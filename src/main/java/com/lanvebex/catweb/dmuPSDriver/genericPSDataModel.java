/*
 * Builds the product-structure nodes for the driver: root parts from the first metadata type,
 * parts with an attached document from a chosen type or the last one, and modification timestamps
 * read from those documents. Types come from the owning driver's metadata, so the driver must have
 * run start before any part is created. The document class is chosen per type through the
 * "Type.document" internal property and created by reflection, and an unqualified class name is
 * resolved in this package. Root queries return no nodes, and opening a node only passes on
 * children the node already holds.
 */
package com.lanvebex.catweb.dmuPSDriver;

import com.lanvebex.catweb.databackend.dataType.DataIF;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.TimeStamp;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;
import com.lanvebex.catweb.databackend.dataType.lastModificationIF;
import com.lanvebex.catweb.documents.Document;

import java.lang.reflect.Method;
import java.util.Vector;

public class genericPSDataModel implements DataIF,lastModificationIF {
	genericPSDriver driver = null;

	public genericPSDataModel(genericPSDriver driver) {
		this.driver = driver;
	}
	

	
	/*#############################################
	#  Navigate in the data 
	#  the context and its interface is driver specific,
	#  but is safely typecasted in the driver 
	#############################################*/
	public PELeaf[] QueryRoot(Object context,PEType typetoquery,String typetoquerycriteria) {
		return new PENode[0];
	}

	/**
	 * Returns the node's existing children. When it has none, the result is null if its type has
	 * product-structure content and an empty array otherwise, so callers can tell the two cases
	 * apart.
	 */
	public PELeaf[] openNode( PENode anode) {
		PELeaf[] result = anode.getChildren();
		
			//the node can be opened and the children need to read
		if (result == null && anode.getType().getProductStructureContent()) {
		result = null;
		return result;
		}
	if(result != null) {
		
		//not null result
		return result;
		
	}
	else { result = new PELeaf[0];
	//null result
		return result;
		
	}
	}

	/**
	 * Only on values 1 and 2 read the document. Any other value falls back to the placeholder
	 * string, as does any failure to find or call a no-argument getDocumentTimeStamp on the
	 * document's class or its superclasses.
	 */
	public TimeStamp lastModification(PELeaf link,int on) {
		System.out.println("TSTSTSTS lastModification ");
		String timestamp = null;
		switch (on) {
			case 2 :
			case 1 :
			
			Document doc = link.getDocument();
				try {
					Method op = null;
					// Walks up the class chain because getDeclaredMethod only sees methods
					// declared on that exact class, and stops at the first match. If none is
					// found, op stays null and the invoke below throws, which the catch swallows.
					for (Class c = doc.getClass(); op == null && c != null; c = c.getSuperclass()) {
						try {
							op = c.getDeclaredMethod(	"getDocumentTimeStamp");
						} catch (NoSuchMethodException nsme) {
						}
					}
					timestamp = (String) op.invoke(doc);
				} catch (Exception ignored) {
				}
		}
		if (timestamp == null) {
			timestamp="xxxx-xx-xx.xx.xx.xx";
		}
		// Keeps the first 19 characters, so a returned timestamp must be at least that long; the
		// placeholder is exactly 19.
		timestamp = timestamp.substring(0,19);
		TimeStamp ts = new TimeStamp();
		System.out.println("ts : " + timestamp);
		ts.fromString(timestamp);
		System.out.println("ts : " + ts);
		return ts;
	}	
	
	public TimeStamp lastModification(Document doc) {
		return null;
	}
	
	
	
	
	/*#############################################
	#  CREATE a part of the product structure with its document 
	#
	#############################################*/
	public PELeaf newPartWithDoc(String uuid,String name,String filename,String start,
			float[] xform,Vector attributes){
		
		// Uses the last type the metadata declares; with the two-type default metadata that is the
		// document type at index 1.
		PEType doctype = driver.getMetadataIF().getTypes()[driver.getMetadataIF().getTypes().length-1];
		return newPartWithDoc(doctype,uuid,name,filename,start,xform,attributes);
	}
	
	public PELeaf newPartWithDoc(PEType doctype,String uuid,String name,String filename,String start,
			float[] xform,Vector attributes){
		
		PELeaf newNode = new PELeaf(new defaultUuidImpl(uuid), doctype);
		
		// Without attributes the node gets a single value, its name, which lines up with the one
		// Name attribute the metadata gives by default. Elements must be Strings or the cast below
		// fails.
		if (attributes == null) {
			attributes = new Vector();
			attributes.addElement(name);
		}
		String[] newAttributes = new String[attributes.size()];
		for (int h = 0; h < newAttributes.length; h++)
			newAttributes[h] = (String) attributes.elementAt(h);
		newNode.setAttributeValues(newAttributes);
		newNode.setName(name);
		newNode.setXforM(xform);
		
		/* reading the document class of the DocType */
		Document adoc = null;
		String docStructName = (String) doctype.getInternalProperty("Type.document");
		System.out.println("type.document : " +  docStructName);

		// No Type.document property on the type means a plain local document for the file.
		if (docStructName == null) {
			adoc = new genericLocalPSDocument(filename);
		} 
		else try {
			// For example, "MyDoc" becomes "com.lanvebex.catweb.dmuPSDriver.MyDoc", while a dotted
			// name is used unchanged.
			if (docStructName.indexOf(".") < 0)
				docStructName = "com.lanvebex.catweb.dmuPSDriver." + docStructName;
			// A null or empty start selects the one-String constructor, which gets the filename.
			// Otherwise the class needs a three-String constructor, which gets uuid, filename and
			// start in that order.
			if (start == null || start.length() == 0 ){
			adoc = (Document) Class.forName(docStructName).getDeclaredConstructor(new Class[] { classForName("java.lang.String")
			}).newInstance(new Object[] { filename	});
			}
			else adoc = (Document) Class.forName(docStructName).getDeclaredConstructor(new Class[] { classForName("java.lang.String"),
				classForName("java.lang.String"), classForName("java.lang.String")
			}).newInstance(new Object[] { uuid,filename,start});
			} 
		catch (Exception dte) {
			// Any reflection failure is only printed, so the node is still returned but with a
			// null document.
			System.out.println(" error with : " +docStructName + "....." + filename + "," + start);
			dte.printStackTrace();
		}
		System.out.println("doc: " + (adoc == null ? "null" : adoc.getClass().getName()) + "  " + adoc);
		newNode.setDocument(adoc);
		return newNode;
	}
	
	public PENode newRootPart( String name,Vector attributes) {
		// Root parts use the first metadata type, which is the part type in the default metadata.
		PEType doctype = driver.getMetadataIF().getTypes()[0];
		return newRootPart(doctype,name,attributes);
	}
	
	
	public PENode newRootPart(PEType doctype, String name,Vector attributes) {
	
		
		
		// The name doubles as the node's uuid, and the node is created with no parent.
		PENode newNode = new PENode(new defaultUuidImpl(name), doctype, null);
		if (attributes == null) {
			attributes = new Vector();
			attributes.addElement(name);
		}

		String[] newAttributes = new String[attributes.size()];
		for (int h = 0; h < newAttributes.length; h++) {
			newAttributes[h] = (String) attributes.elementAt(h);
		}
		newNode.setAttributeValues(newAttributes);
		newNode.setName(name);

		return newNode;
	}
	/**
	 * Turns a missing class into an unchecked error so the lookup can be used inline in the
	 * constructor searches above.
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException cnfe) {
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}

}
