/*
 * Promotes or demotes the VPM1 documents chosen in a checkbox form, then renders the results.
 * getSelection parses the parameters into selected UUIDs and sets two fields as a side effect: the
 * parallel name array and the action ("promote" or "demote"). perform must therefore call it
 * before it uses either of them. Each UUID is turned into bytes, and the decoded text picks a
 * document type. perform then builds a leaf with empty attribute values, sends updateProperty with
 * the action, and stores each result under the document's name for the template.
 */
package com.lanvebex.catweb.classicVPM1.session;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.classicVPM1.utils.byteToStringServices;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;
import com.lanvebex.catweb.databackend.dataType.returnValue;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.documents.VPMDocument;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 
 * Class used to promote/demote a document
 * 
 */
public class PromoteDocument implements RequestPerform {

	/** Traces **/
	private static Trace actionTrace=Trace.getInstance("Action-VPM1");

	PELeaf ActionAssociated=null;
	/**
	 * Left null unless a keyword containing "Promote" or "Demote" was parsed; the last one seen
	 * wins.
	 */
	String action=null;

	/** Documents Names selected **/
	String[] docsNameSelected;


	/**
	 * Method used to perform the request
	 * @param ro The Request Object
	 * @result ResultObject object will return the rendered HTML page
	 */
	public  ResultObject perform(RequestObject ro)
	{

		// treat all the documents 
		ro.getUri();
		ro.getUser();
		String params=ro.getParameters();
		Hashtable parameters=ro.getParametersAsHashtable();
		Hashtable output = new Hashtable();


		DataDriverManager ddm = (DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager");
		// The ACTION type is fetched here, but peType_Action is not used later in perform.
		returnValue r1=ddm.getTypeByUuid("Classic VPM1",  new defaultUuidImpl("default", "ACTION"), null);
	
		PELeaf[] back = r1.getReturnValues();
		PEType peType_Action = (PEType)back[0];

		// This call also fills docsNameSelected and action, so it has to run before the loop
		// below.
		String[] selection=getSelection(params);

		for(int i=0;i<selection.length;i++)
		{
			actionTrace.println(" Promote Document: Selected Uuid "+selection[i]);



			// The selection string is turned into bytes. Those bytes become both the text used to
			// guess the type and the CDMAUuid of the node.
			byteToStringServices my_stringToSeq=new byteToStringServices();
			byte[] uuid_byte = my_stringToSeq.stringToSeq(selection[i]);
			String translatedDocUuid=new String(uuid_byte) ;
			actionTrace.println(" Promote Document: translatedDocUuid: "+translatedDocUuid);
			String type =" ";
			// Checks run in this order: CATIA_MODEL, PART (mapped to PART_LIST), DOCUMENT, then
			// FEAT. A UUID matching none of them is skipped, and no entry is added to output.
			if (translatedDocUuid.indexOf("CATIA_MODEL") != -1)  type="CATIA_MODEL";
			else if (translatedDocUuid.indexOf("PART") != -1) type="PART_LIST";
			else if (translatedDocUuid.indexOf("DOCUMENT") != -1) type="DOCUMENT"; 		
			else  if (translatedDocUuid.indexOf("FEAT") != -1) type="FEATURE"; 
			else continue;

			PEType peType = null;
			PELeaf[] pELeafTab = null;

			returnValue r2=ddm.getTypeByUuid("Classic VPM1",  new defaultUuidImpl("default", type), null);
	
			pELeafTab = r2.getReturnValues();
			if (pELeafTab!= null)
			{
				peType = (PEType)pELeafTab[0];
			}


			PEAttribute[] attr = null;
			CDMAUuid cdmaUUID = new CDMAUuid(uuid_byte); 
			actionTrace.println(" Promote Document: cdmaUuid cree with env "+cdmaUUID.getPrivateEnv());	
			// The attributes are read for the UUID's trimmed environment; a null result becomes an
			// empty list.
			attr = peType.getAttributes(cdmaUUID.getEnv().trim());

			if (attr == null) attr = new PEAttribute[0];

			actionTrace.println(" Promote Document: listAttribs length: "+attr.length);

			// Every attribute value starts as an empty string, because only the UUID identifies
			// the object for updateProperty.
			String[] valeurAttr = new String[attr.length];
			for(int j=0;j< attr.length;j++) valeurAttr[j] = new String("");

			PELeaf des = null;

			// A PART_LIST becomes a PENode. A CATIA_MODEL also gets the "model" extension and a
			// VPMDocument built from the UUID fields with an identity location.
			if (((PELeaf)peType).getName().equals("PART_LIST"))
			{
				des = new PENode(null,peType,valeurAttr,null);
			}								
			else if ((((PELeaf)peType).getName().equals("DOCUMENT")) || (((PELeaf)peType).getName().equals("FEATURE")))
			{
				des = new PELeaf(null,peType,valeurAttr);
			}
			else if (((PELeaf)peType).getName().equals("CATIA_MODEL"))
			{
				des = new PELeaf(null,peType,valeurAttr);
				des.setExtension("model");			
				double[] location = vpmDataServices.getIdentity();
				VPMDocument vpmDoc = new VPMDocument(cdmaUUID.getDBName(),location,cdmaUUID.getCoid(),cdmaUUID.getCompid(),cdmaUUID.getEnv(),cdmaUUID.getCatab());
				des.setDocument(vpmDoc);
			}

			actionTrace.println(" Promote Document: Node created");				
			des.setUuid(cdmaUUID);


			actionTrace.println(" Promote Document: Promote/demote the object? "+action);

			returnValue r3=null;

			// The action field, "promote" or "demote", is passed as the property to update.
			r3=ddm.updateProperty(action,"",des, null);

			// Results are keyed by document name at the same index as the UUID. Two selections
			// with the same name therefore keep only the later result.
			output.put(docsNameSelected[i],r3);

			PELeaf[] r3_back = r3.getReturnValues();
			actionTrace.println("Promote Document: updateProperty Res Name = " +r3_back[0].getName());
			actionTrace.println("Promote Document: updateProperty Res = " + r3.getErrorCode());
			actionTrace.println("Promote Document: updateProperty Res = " + r3.getStatus());
			actionTrace.println(" Promote Document:ReturnValues: "+r3.getReturnValues());

		}

		// Prepare an empty result Object
		ResultObject ro2 = new ResultObject(null,"");

		if(ro.getOutput().equals("text/html"))
		{
			HTMLrenderHelper rh = HTMLStyleClass.getHTMLRenderHelper(this);
			// The template receives the result table and the action, added to the original request
			// parameters.
			parameters.put("PromotedDocuments",output);
			parameters.put("PromoteDemote",action);
			ro2 = rh.render(parameters,ro);
		}

		return ro2;
	}


	/**
	 * Return the selected document Uuids
	 */
	private String[] getSelection(String params)

	{
		Vector result=new Vector();
		Vector result2=new Vector();

		// markers delimiting each keyword and its value
		String key = "<Keyword>";
		String keybegin = "</Keyword>";
		String keyend = "<Value>";
		String valuebegin = "</Value>";
		int i = 0;
		int j = 0;
		int k = 0;

		int lastposition = 0;


		i = params.indexOf(key, i);
		while (i != -1)
		{
			j = i;
			k = params.indexOf(keybegin, j);
			String key1 = params.substring(j + key.length() , k);
			// Skips the closing keyword marker and the opening value marker, so j lands at the
			// start of the value.
			j = k + keybegin.length()+keyend.length();
			k = params.indexOf(valuebegin, j);
			String value = null;
			String name = null;
			value = (String)params.substring(j,k);

			// check the name of the checkboxs
			if((key1.length()>0) && (key1.indexOf("check") != -1))
			{
				if (value == null)
				{
					value = "";
					name = "";

				}
				else
				{
					// value is "<uuid>__<name>" when both are given
					name = value;
					// Splits at the first "__". For example, "abc__Doc1" gives UUID "abc" and name
					// "Doc1". Without "__", the whole value is both the UUID and the name.
					int ch = value.indexOf("__");
					String realName = value;
					if( ch != -1)
					{
						realName = name.substring(0,ch);
						name = name.substring(ch+2);

					}
					value = realName;

				}
				// The name and UUID vectors grow together, so the same index links a UUID to its
				// display name.
				result2.addElement(name);
				result.addElement(value);
			}
			//Promote request
			else if(key1.indexOf("Promote") != -1)
			{
				// A keyword containing "check" is tested first, so a checkbox whose name also
				// contains "Promote" counts as a selection, not as an action.
				action = "promote";
			}
			//Demote request
			else if(key1.indexOf("Demote") != -1)
			{
				action = "demote";
			}

			lastposition = j;
			i = params.indexOf(key, lastposition);

		}


		// The names are stored in a field and not returned, so perform reads them through
		// docsNameSelected.
		docsNameSelected=new String[result2.size()];
		result2.copyInto(docsNameSelected);
		String[] finalResult=new String[result.size()];
		result.copyInto(finalResult);
		return finalResult;
	}
}
