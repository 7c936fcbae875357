package com.lanvebex.catweb.cdmaBOM;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NlsStringHolder;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionAssociatedData;
import com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionAssociatedDataHolder;
import com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionAssociatedDataSeqHolder;
import com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS.ActionAssociatedDataNLS;
import com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS.ActionAssociatedDataNLSHolder;
import com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS.ActionAssociatedDataSeqNLSHolder;
import com.lanvebex.catweb.cdmaBOM.utils.stringToByteServices;
import com.lanvebex.catweb.databackend.dataType.Context;
import com.lanvebex.catweb.databackend.dataType.DataIF3;
import com.lanvebex.catweb.databackend.dataType.Driver;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;
import com.lanvebex.catweb.databackend.resourcemanager.DataClipboardManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import java.util.Hashtable;
import org.omg.CORBA.StringHolder;

public class ACTIONQueryModel extends Model implements DataIF3
{ 
    private static Trace		vpmTrace			= Trace.getInstance("VPM1-Driver"); //$NON-NLS-1$
    Driver	from = null;
    boolean NLSActionRequired = false;

	private static String escapeXml(String value)
	{
		if (value == null)
		{
			return null;
		}
		StringBuffer buffer = new StringBuffer(value.length());
		for (int i = 0 ; i < value.length() ; i++)
		{
			char c = value.charAt(i);
			switch (c)
			{
				case '&': buffer.append("&amp;"); break; //$NON-NLS-1$
				case '<': buffer.append("&lt;"); break; //$NON-NLS-1$
				case '>': buffer.append("&gt;"); break; //$NON-NLS-1$
				case '"': buffer.append("&quot;"); break; //$NON-NLS-1$
				case '\'': buffer.append("&#39;"); break; //$NON-NLS-1$
				default: buffer.append(c);
			}
		}
		return buffer.toString();
	}
	
	
	
	
	/**
	 * Reads the documents associated to the action given by the "Uuid" parameter
	 * and returns them as a Status/Message/Uri reply followed by one Doc* block per document.
	 */
	public String getAssociatedData(Hashtable requestParameters,Context ctx)
	{
		
		String reply = "";
		try
		{
			StringHolder error = new StringHolder();
			int iRcDCE = 0;
			String actionUuid = "";
			if (requestParameters.containsKey("Uuid")) //$NON-NLS-1$
            {
				actionUuid = (String)	requestParameters.get("Uuid"); //$NON-NLS-1$
            }
			
			if(!NLSActionRequired)
			{
				ActionAssociatedDataSeqHolder arrayOfDocument = new ActionAssociatedDataSeqHolder();
				iRcDCE = getActionManager().ReadAssociatedData(actionUuid, arrayOfDocument, error);
				if(iRcDCE==0)
				{
					String strDocuments = new String("");
					strDocuments += "<Status>OK</Status>"; //$NON-NLS-1$
					strDocuments += "<Message>Associated data sent</Message>";				   //$NON-NLS-1$
					strDocuments += "<Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="; //$NON-NLS-1$
					strDocuments += escapeXml(actionUuid);
					strDocuments += "</Uri>"; //$NON-NLS-1$
					for(int maxDocuments = 0 ; maxDocuments < arrayOfDocument.value.length ; maxDocuments++)
					{
					
						strDocuments += "<DocName>"; //$NON-NLS-1$
						strDocuments += arrayOfDocument.value[maxDocuments].name;
						strDocuments += "</DocName>"; //$NON-NLS-1$
						
						strDocuments += "<DocIO>"; //$NON-NLS-1$
						strDocuments += arrayOfDocument.value[maxDocuments].IO;
						strDocuments += "</DocIO>"; //$NON-NLS-1$

						strDocuments += "<DocType>"; //$NON-NLS-1$
						strDocuments += arrayOfDocument.value[maxDocuments].type;
						strDocuments += "</DocType>"; //$NON-NLS-1$

						strDocuments += "<DocDescription>"; //$NON-NLS-1$
						strDocuments += arrayOfDocument.value[maxDocuments].description;
						strDocuments += "</DocDescription>"; //$NON-NLS-1$
					}
					reply = strDocuments;
				}
				else
				{
					reply =  "<Status>KO</Status>" + //$NON-NLS-1$
							 "<Message>An error ("+iRcDCE+") happened on the Server</Message>" + //$NON-NLS-1$ //$NON-NLS-2$
							 "<Uri></Uri>"; //$NON-NLS-1$
				}
			}
			
			else
			{
				NlsStringHolder error2 = new NlsStringHolder();
				ActionAssociatedDataSeqNLSHolder arrayOfDocument2 = new ActionAssociatedDataSeqNLSHolder();
				iRcDCE = getActionManagerNLS().ReadAssociatedData(CorbaServices.convertStringToCorbaString(actionUuid), arrayOfDocument2, error2);
				if(iRcDCE==0)
				{
					String strDocuments = new String("");
					strDocuments += "<Status>OK</Status>"; //$NON-NLS-1$
					strDocuments += "<Message>Associated data sent</Message>";				   //$NON-NLS-1$
					strDocuments += "<Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="; //$NON-NLS-1$
					strDocuments += escapeXml(actionUuid);
					strDocuments += "</Uri>"; //$NON-NLS-1$
					for(int maxDocuments = 0 ; maxDocuments < arrayOfDocument2.value.length ; maxDocuments++)
					{
					
						strDocuments += "<DocName>"; //$NON-NLS-1$
						strDocuments += CorbaServices.convertCorbaStringToString(arrayOfDocument2.value[maxDocuments].name);
						strDocuments += "</DocName>"; //$NON-NLS-1$
						
						strDocuments += "<DocIO>"; //$NON-NLS-1$
						strDocuments += CorbaServices.convertCorbaStringToString(arrayOfDocument2.value[maxDocuments].IO);
						strDocuments += "</DocIO>"; //$NON-NLS-1$

						strDocuments += "<DocType>"; //$NON-NLS-1$
						strDocuments += CorbaServices.convertCorbaStringToString(arrayOfDocument2.value[maxDocuments].type);
						strDocuments += "</DocType>"; //$NON-NLS-1$
						
						strDocuments += "<DocDescription>"; //$NON-NLS-1$
						strDocuments += CorbaServices.convertCorbaStringToString(arrayOfDocument2.value[maxDocuments].description);
						strDocuments += "</DocDescription>"; //$NON-NLS-1$

					}
					reply = strDocuments;
				}
				else
				{
					reply =  "<Status>KO</Status>" + //$NON-NLS-1$
							 "<Message>An error ("+iRcDCE+") happened on the Server</Message>" + //$NON-NLS-1$ //$NON-NLS-2$
							 "<Uri></Uri>"; //$NON-NLS-1$
				}
			}
		}
		catch (Exception e)
		{			
			vpmTrace.println(e.toString());

			e.printStackTrace();
			reply = "<Status>KO</Status>" + //$NON-NLS-1$
			 		"<Message>An exception happened on the Server</Message>"+  //$NON-NLS-1$
					"<Uri></Uri>"; //$NON-NLS-1$
		}
		return reply;
	}

	/**
	 * Returns the product associated to the action given by the "Uuid" parameter.
	 * In "update" mode the last product in the clipboard is first written as the
	 * action's associated product.
	 */
	public String openProduct(Hashtable requestParameters,Context ctx)
	{
		int iRcDCE = 0;
		StringHolder error = new StringHolder();


		String actionUuid = "";
		if (requestParameters.containsKey("Uuid")) //$NON-NLS-1$
		{
			actionUuid = (String)	requestParameters.get("Uuid"); //$NON-NLS-1$
		}
		
		String productEditable = "";
		if (requestParameters.containsKey("ProductEditable")) //$NON-NLS-1$
		{
			productEditable = (String)	requestParameters.get("ProductEditable"); //$NON-NLS-1$
		}

		String mode = "";
		if (requestParameters.containsKey("Mode")) //$NON-NLS-1$
		{
			mode = (String)	requestParameters.get("Mode"); //$NON-NLS-1$
		}
		
		try
		{
			if (mode.equals ("update"))
			{
				DataDriverManager pDatadriverManager		= (DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager");

				PEType clActionType = (PEType) pDatadriverManager.getTypeByUuid (from.getName(), new defaultUuidImpl ("default", "ACTION"), null).getReturnValues()[0]; //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
				PEType clProductType = (PEType) pDatadriverManager.getTypeByUuid (from.getName(), new defaultUuidImpl ("default", "PART_LIST"), null).getReturnValues()[0]; //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			
				DataClipboardManager pClipboardManager = (DataClipboardManager) DataGlobalDirectoryServer.get("DataClipboardManager");
				PELeaf iProductId = pClipboardManager.getLastOfType (clProductType);
				
				if (iProductId == null)
				{
					String strErrorMessage = "<Status>KO</Status>" //$NON-NLS-1$
									  + "<Message>" 
									  + "Nothing in the clipboard corresponding to Type : Product." 
									  + "<BR>Association failed"
									  + "</Message>"
									  + "<Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid=" //$NON-NLS-1$
									  + escapeXml(actionUuid)
									  + "</Uri>" //$NON-NLS-1$
									  + "<ProductEditable>" //$NON-NLS-1$
									  + "</ProductEditable>"
									  + "<ProductName>" //$NON-NLS-1$
									  + "</ProductName>"
									  + "<ProductUuid>" //$NON-NLS-1$
									  + "</ProductUuid>"; //$NON-NLS-1$

					return strErrorMessage;
					
				}
				
				byte[] actionNewPartID = null;
				if (iProductId != null)
				{
					actionNewPartID = ((CDMAUuid) iProductId.getUuid()).getPrivateUuid();
				}
				
				if(!NLSActionRequired)
				{
					ActionAssociatedData actionNewProductID;
					actionNewProductID = new ActionAssociatedData();
					actionNewProductID.partID = new byte[actionNewPartID.length];
					for (int name = 0 ; name < actionNewPartID.length ; name++)
					{
						actionNewProductID.partID[name] = actionNewPartID[name];
					}
				
					actionNewProductID.name	= new String("");
					actionNewProductID.IO	= new String("I"); //$NON-NLS-1$
					actionNewProductID.type	= new String("Product"); //$NON-NLS-1$
					actionNewProductID.description	= new String("");
				
					ActionAssociatedData[] actionEmptyDocumentList = new ActionAssociatedData[0];

					StringHolder actionNewValue = new StringHolder();
					StringHolder actionOldValue = new StringHolder();
					iRcDCE = getActionManager().Write(	true ,
														actionUuid,
														false ,
														new String(""),
														false ,
														new String(""),
														false ,
														new String(""),
														false,
														new String(""),
														false ,
														new String(""),
														true  ,
														actionNewProductID,
														false ,
														actionEmptyDocumentList,
														false,
														0,
														actionNewValue,
														actionOldValue,
														error);
					
					if (iRcDCE != 0)
					{
						String strErrorMessage = "<Status>KO</Status>" //$NON-NLS-1$
												  + "<Message>" 
												  + error.value
												  + "</Message>"
												  + "<Uri></Uri>" //$NON-NLS-1$
												  + "<ProductEditable></ProductEditable>" //$NON-NLS-1$
												  + "<ProductName></ProductName>" //$NON-NLS-1$
												  + "<ProductUuid></ProductUuid>"; //$NON-NLS-1$

							return strErrorMessage;
					}
				}
				else
				{
					ActionAssociatedDataNLS actionNewProductID;
					actionNewProductID = new ActionAssociatedDataNLS();
					actionNewProductID.partID = new byte[actionNewPartID.length];
					for (int name = 0 ; name < actionNewPartID.length ; name++)
					{
						actionNewProductID.partID[name] = actionNewPartID[name];
					}
					
					actionNewProductID.name	    = CorbaServices.convertStringToCorbaString("");
					actionNewProductID.IO		= CorbaServices.convertStringToCorbaString("I"); //$NON-NLS-1$
					actionNewProductID.type		= CorbaServices.convertStringToCorbaString("Product"); //$NON-NLS-1$
					actionNewProductID.description		= CorbaServices.convertStringToCorbaString("");
				
					ActionAssociatedDataNLS[] actionEmptyDocumentList = new ActionAssociatedDataNLS[0];

					NlsStringHolder actionNewValue = new NlsStringHolder();
					NlsStringHolder actionOldValue = new NlsStringHolder();
					NlsStringHolder error2 = new NlsStringHolder();
					iRcDCE = getActionManagerNLS().Write(	true,
															CorbaServices.convertStringToCorbaString(actionUuid),
															false ,
															CorbaServices.convertStringToCorbaString(""),
															false ,
															CorbaServices.convertStringToCorbaString(""),
															false ,
															CorbaServices.convertStringToCorbaString(""),
															false,
															CorbaServices.convertStringToCorbaString(""),
															false ,
															CorbaServices.convertStringToCorbaString(""),
															true  ,
															actionNewProductID,
															false ,
															actionEmptyDocumentList,
															false,
															0,
															actionNewValue,
															actionOldValue,
															error2);
					
					if (iRcDCE != 0)
					{
						String strErrorMessage = "<Status>KO</Status>" //$NON-NLS-1$
												  + "<Message>" 
												  + CorbaServices.convertCorbaStringToString(error2.value)
												  + "</Message>"
												  + "<Uri></Uri>" //$NON-NLS-1$
												  + "<ProductEditable></ProductEditable>" //$NON-NLS-1$
												  + "<ProductName></ProductName>" //$NON-NLS-1$
												  + "<ProductUuid></ProductUuid>"; //$NON-NLS-1$

						return strErrorMessage;
					}
				}
			}
			
			
			
			if(!NLSActionRequired)
			{
				ActionAssociatedDataHolder clActionProduct		= new ActionAssociatedDataHolder();
				iRcDCE = getActionManager().ReadAssociatedProduct(actionUuid, clActionProduct, error);
				if(iRcDCE==0)
				{
					String strDocuments = new String("");
					strDocuments += "<Status>OK</Status>"; //$NON-NLS-1$
					strDocuments += "<Message>Associated product sent</Message>";				   //$NON-NLS-1$
					strDocuments += "<Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="; //$NON-NLS-1$
					strDocuments += escapeXml(actionUuid);
					strDocuments += "</Uri>"; //$NON-NLS-1$
			
					strDocuments += "<ProductEditable>"; //$NON-NLS-1$
					strDocuments += escapeXml(productEditable);
					strDocuments += "</ProductEditable>"; //$NON-NLS-1$
				
					strDocuments += "<ProductName>"; //$NON-NLS-1$
					strDocuments += clActionProduct.value.name;
					strDocuments += "</ProductName>"; //$NON-NLS-1$
				
					strDocuments += "<ProductUuid>"; //$NON-NLS-1$

					byte[] bytProId = new byte [clActionProduct.value.partID.length];
					for (int iIn = 0 ; iIn < bytProId.length ; iIn++)
					{
						bytProId[iIn] = clActionProduct.value.partID[iIn];
					}
					String stProId = new stringToByteServices().seqToString (bytProId);
					vpmTrace.println( "################ AFTER CONV PRODUCT UUID: "+stProId ); //$NON-NLS-1$
					strDocuments += stProId; 
				
					strDocuments += "</ProductUuid>"; //$NON-NLS-1$

					String reply = strDocuments;
					return reply;
				}
				else
				{
					String reply = "<Status>OK</Status>" + //$NON-NLS-1$
									"<Message>Ready to display history</Message>" + //$NON-NLS-1$
									"<Uri></Uri>" +	 //$NON-NLS-1$
									"<ProductEditable></ProductEditable>" + //$NON-NLS-1$
									"<ProductName></ProductName>" + //$NON-NLS-1$
									"<ProductUuid></ProductUuid>"; //$NON-NLS-1$

					return reply;
				}
			}
			
			else
			{
				ActionAssociatedDataNLSHolder clActionProduct2 = new ActionAssociatedDataNLSHolder();
				NlsStringHolder error2 = new NlsStringHolder();
				iRcDCE = getActionManagerNLS().ReadAssociatedProduct(CorbaServices.convertStringToCorbaString(actionUuid), clActionProduct2, error2);
				if(iRcDCE==0)
				{
					String strDocuments = new String("");
					strDocuments += "<Status>OK</Status>"; //$NON-NLS-1$
					strDocuments += "<Message>Associated product sent</Message>";				   //$NON-NLS-1$
					strDocuments += "<Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="; //$NON-NLS-1$
					strDocuments += escapeXml(actionUuid);
					strDocuments += "</Uri>"; //$NON-NLS-1$
			
					strDocuments += "<ProductEditable>"; //$NON-NLS-1$
					strDocuments += escapeXml(productEditable);
					strDocuments += "</ProductEditable>"; //$NON-NLS-1$
				
					strDocuments += "<ProductName>"; //$NON-NLS-1$
					strDocuments += CorbaServices.convertCorbaStringToString(clActionProduct2.value.name);
					strDocuments += "</ProductName>"; //$NON-NLS-1$
				
					strDocuments += "<ProductUuid>"; //$NON-NLS-1$

					byte[] bytProId = new byte [clActionProduct2.value.partID.length];
					for (int iIn = 0 ; iIn < bytProId.length ; iIn++)
					{
						bytProId[iIn] = clActionProduct2.value.partID[iIn];
					}
					String stProId = new stringToByteServices().seqToString (bytProId);
					vpmTrace.println( "################ AFTER CONV PRODUCT UUID: "+stProId ); //$NON-NLS-1$
					strDocuments += stProId; 
				
					strDocuments += "</ProductUuid>"; //$NON-NLS-1$

					String reply = strDocuments;
					return reply;
				}
				else
				{
					String reply = "<Status>OK</Status>" + //$NON-NLS-1$
									"<Message>Ready to display history</Message>" + //$NON-NLS-1$
									"<Uri></Uri>" +	 //$NON-NLS-1$
									"<ProductEditable></ProductEditable>" + //$NON-NLS-1$
									"<ProductName></ProductName>" + //$NON-NLS-1$
									"<ProductUuid></ProductUuid>"; //$NON-NLS-1$
					
					return reply;
				}
			}
		}
		catch (Exception e)
		{
			vpmTrace.println(e.toString());
			e.printStackTrace();
			String reply =  "<Status>KO</Status>" + //$NON-NLS-1$
							"<Message>An exception happened on the Server</Message>"+  //$NON-NLS-1$
							"<Uri></Uri>" + //$NON-NLS-1$
							"<ProductEditable></ProductEditable>" + //$NON-NLS-1$
							"<ProductName></ProductName>" + //$NON-NLS-1$
							"<ProductUuid></ProductUuid>"; //$NON-NLS-1$
			return reply;					
		}				
	}

}
