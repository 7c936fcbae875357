/*
 * Turns access-model data into XML in two ways. convertMaskToXML builds a text fragment by hand
 * from a mask's commands, its hidden command-set attributes and its attribute descriptions. The
 * two getXml overloads have the document's persistency layer serialize chosen spec objects or
 * containers into a byte array through the "CATSpecXMLOutputStreamHandler" stream handler. The
 * spec-object overload first widens the selection with super types and reference chains, ordered
 * by the direct flag. Attribute names, values, aliases and list entries pass through escapeXml,
 * while command tags, idents and hidden values are appended unescaped.
 */
package com.lanvebex.catweb.accessmodel.xml;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.CATDocumentModule.CATDocument;
import com.lanvebex.CATDocumentModule.DocPersistencySelector;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PACommandIF;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;

import java.io.ByteArrayOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ConvertToXML {
	// Methods of conversion
	/**
	 * synchronized method to convert a mask into Xml format
	 * @param mask mask to convert in XML
	 * @return The StringBuffer containing the XML
	 * @see StringBuffer
	 */
	public static synchronized StringBuffer convertMaskToXML(PAMaskIF mask){
		// Being static synchronized, concurrent calls lock on the class and build their fragments
		// one at a time.
		StringBuffer retour = new StringBuffer();
		if(mask.getCommands()!=null){
			retour.append("<commands>\n");
			PACommandIF commands[] = mask.getCommands().getCommands();
			if(commands!=null && commands.length>0){
				for(int i=0; i<commands.length; i++){
					Hashtable hidden = commands[i].getHiddenAttributes();
					// When a command has hidden attributes, its ident comes from the "_commandKey"
					// entry instead of getIdent(); a missing entry is written as the text "null".
					if(hidden!=null){
						retour.append("<command tag=\""+commands[i].getTag()+'\"'+" ident="+'\"'+ 
								(String) hidden.get("_commandKey")+'\"'+"/>\n");
					}else{
						retour.append("<command tag=\""+commands[i].getTag()+'\"'+" ident="+'\"'+
								commands[i].getIdent()+'\"'+"/>\n");
					}
				}
			}
			// The command set's hidden attributes must be non-null, since keys() is called on them
			// without a check.
			Hashtable hiddenAttributes = mask.getCommands().getHiddenAttributes();
			for(Enumeration e=hiddenAttributes.keys(); e.hasMoreElements();){
				String key = (String) e.nextElement();
				retour.append("<hiddent name=\""+key+'\"'+" value="+'\"'+hiddenAttributes.get(key).toString()+'\"'
						+"/>\n");
			}
			retour.append("</commands>\n");
		}
		int nbAttributes = mask.getNumberOfAttributes();
		if(nbAttributes>0){
			retour.append("<attributes>\n");
			// One holder is passed to every getAttribute call and replaced by whatever that call
			// returns.
			PAAttribute attr = new PAAttribute();
			for(int i=0; i<nbAttributes; i++){
				try{
					attr = mask.getAttribute(i, attr);
					String value = attr.getValue();
					// A null value falls back to the default value; if both are null, escapeXml
					// writes "null".
					if(value == null){
						value = attr.getDefaultValue();
					}
					retour.append("<attribute name=\""+escapeXml(attr.getAttributeName())+'\"'+" value="+'\"'+escapeXml(value)+'\"'+">\n");
					retour.append("<alias value=\""+escapeXml(attr.getAlias())+'\"'+"/>\n");
					retour.append("<wr value=\""+attr.isWriteEnable()+'\"'+"/>\n");
					retour.append("<mandatory value=\""+attr.isMandatory()+'\"'+"/>\n");
					// Help values win over authorized values, so at most one list is written per
					// attribute, and a list of a type other than STRING comes out as an empty list
					// element.
					if(attr.getHelpValues()!=null){
						PAList list = attr.getHelpValues();
						retour.append("<list type=\"help\">\n");
						switch(list.getType()){
							case PAList.STRING :{
								for(int j=0; j<list.getValues().length; j++){
									retour.append("<elt value=\""+escapeXml(list.getValues()[j])+'\"'+"/>\n");
								}
								break;
							}
							default :
								break;
						}
						retour.append("</list>\n");
					}else if(attr.getAuthorizedValues()!=null){
						PAList list = attr.getAuthorizedValues();
						retour.append("<list type=\"autho\">\n");
						switch(list.getType()){
							case PAList.STRING :{
								for(int j=0; j<list.getValues().length; j++){
									retour.append("<elt value=\""+escapeXml(list.getValues()[j])+'\"'+"/>\n");
								}
								break;
							}
							default :
								break;
						}
						retour.append("</list>\n");
					}
					retour.append("</attribute>\n");
				}catch(PortalAccessException e){
					e.printStackTrace();
				}
			}
			retour.append("</attributes>\n");
		}
		return retour;
	}

	public static byte[] getXml(CATISpecObject[] catobject, CATDocument docToSave, boolean direct) {
		DocPersistencySelector selection = new DocPersistencySelector(docToSave);
		// Collect the spec objects together with their super types and reference chains.
		int version = 2;
		// With version 1 the super types and references would not be collected.
		System.out.println("Before adding SU");
		// version is fixed at 2, so this collection always runs, and the same number is handed to
		// setVersion before the save.
		if (version != 1) {
			Vector catobjctVect = new Vector();
			for (int i = 0; i < catobject.length; i++) {
				System.out.println("CATISpecObject" + i + " :" + catobject[i].toString());
				catobjctVect.addElement(catobject[i]);
				CATIContainer container = catobject[i].getContainer();
				CATISpecObject refObj = catobject[i].getReference();
				CATISpecObject superType = catobject[i].getSuperType();
				System.out.println(" getSuperType() : " + superType);
				if (null != superType) {
					// Avoid that SuperTypes appear twice in the dependent features list.
					if (!catobjctVect.contains(superType)) {
						catobjctVect.addElement(superType);
					}
				}
				System.out.println(" getContainer() : " + container);
				System.out.println(" getReference() : " + refObj);
				// Follow the reference chain of the object
				if (null != refObj) {
					while (refObj != null) {
						if (!catobjctVect.contains(refObj)) {
							{
								// Only a reference outside the starting object's container, with
								// direct false, goes to the front. Example: A in C1 refers to B in
								// C2, which refers to D in C1, giving [B, A] and then [B, A, D].
								if (!(refObj.getContainer()).equals(container)
									&& (direct == Boolean.FALSE)) {
								catobjctVect.insertElementAt(refObj, 0);
								}
								else{
									catobjctVect.addElement(refObj);
								}
							}
						}
						refObj = refObj.getReference();
						System.out.println(" getReference()2 : " + refObj);
					}
				}
			}
			CATISpecObject[] finalCATObj = new CATISpecObject[catobjctVect.size()];
			// With direct true the collected order is reversed, so index i lands at size-1-i.
			// Example: [A, S, B] becomes [B, S, A].
			if (direct == Boolean.TRUE) {
				for (int i = catobjctVect.size() - 1; i >= 0; i--) {
					finalCATObj[(catobjctVect.size() - 1) - (i)] = (CATISpecObject) catobjctVect
							.elementAt(i);
				}
			} else {
				catobjctVect.copyInto(finalCATObj);
			}
			catobject = finalCATObj;
		}
		System.out.println("After adding SU");
		for (int i = 0; i < catobject.length; i++) {
			System.out.println("req :" + catobject[i].toString());
			System.out.println("req container :" + catobject[i].getContainer().toString());
		}
		if (catobject != null) {
			selection.setFeatures(catobject);
		}
		// creation of stream and save in it
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		docToSave.setVersion(version);
		// The selector limits the save to the chosen features, and the written bytes are copied
		// out of the in-memory stream.
		docToSave.save(stream, "CATSpecXMLOutputStreamHandler", selection, false);
		byte[] outputStream = stream.toByteArray();
		return outputStream;
	}

	/**
	 * Replaces the five XML-special characters with entities and keeps every other character.
	 * Example: a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
	 */
	private static String escapeXml(Object o) {
		String s = String.valueOf(o);
		StringBuffer sb = new StringBuffer(s.length());
		for (int k = 0; k < s.length(); k++) {
			char c = s.charAt(k);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	public static byte[] getXml(CATIContainer[] container, CATDocument docToSave) {
		DocPersistencySelector selection = new DocPersistencySelector(docToSave);
		// A null array skips setContainer and leaves the selector as it was built.
		if (container != null) {
			selection.setContainer(container);
		}
		// creation of stream and save in it
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		int version = 2;
		docToSave.setVersion(version);
		docToSave.save(stream, "CATSpecXMLOutputStreamHandler", selection, false);
		byte[] outputStream = stream.toByteArray();
		// The whole XML is printed, decoded with the platform's default charset.
		System.out.println("THE XML :" + stream.toString());
		return outputStream;
	}
}
