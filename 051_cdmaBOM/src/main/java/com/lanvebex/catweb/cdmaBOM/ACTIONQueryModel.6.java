package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.event.FilesEvent;
import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.base.util.NlsStringHolder;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionAssociatedData;
import com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS.ActionAssociatedDataNLS;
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
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.databackend.resourcemanager.dataUpDownloader;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.FileDocumentV4;
import com.lanvebex.catweb.documents.URLDocument;
import java.util.Hashtable;
import org.omg.CORBA.StringHolder;

public class ACTIONQueryModel extends Model implements DataIF3 
{
	private	static Trace vpmTrace = Trace.getInstance( "VPM1-Driver" );
	
	
	Driver from					= null;

	boolean NLSActionRequired	= false;

	public String newDocument(Hashtable p, Context context)
	{
		int ret=0;
		try 
		{
        	String uuid="";
        	String step="";
        	String objType="";
        	String filename="";
			String type="";
			String IO="";
			String path="";
			
            if (p.containsKey("Uuid")) uuid=(String)p.get("Uuid");	
			if (p.containsKey("Step")) step=(String)p.get("Step");	
			if (p.containsKey("Type")) type=(String)p.get("Type");							

			if (step.equals("1"))
			{
			 		return "<Status>OK</Status><Message>Successful completion of step 1 in the object attachment process</Message><Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="+uuid+"</Uri><Type>"+type+"</Type><ObjType></ObjType><IO></IO><Filename></Filename>"; 		
			}	
		
			if (step.equals("2"))
			{

				if (p.containsKey("ObjType")) objType=URLDecoder.decode((String)p.get("ObjType"));	
				if (p.containsKey("IO")) IO=(String)p.get("IO");	
			 		return "<Status>OK</Status><Message>Successful completion of step 2 in the object attachment process</Message><Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="+uuid+"</Uri><Type>"+type+"</Type><ObjType>"+objType+"</ObjType><IO>"+IO+"</IO><Filename></Filename>"; 		
			}

			if (step.equals("3"))
			{
				if (p.containsKey("ObjType")) objType=URLDecoder.decode((String)p.get("ObjType"));	
				if (p.containsKey("IO")) IO=(String)p.get("IO");	
				
				if ( objType.equals("Internal file") || objType.equals("External file") )
				{
					if( p.containsKey( "Filename" ) ) filename = (String)p.get( "Filename" );
					
					String abspath = filename;
										
					String path_tmp	= "";
						
					String name		= "";
					boolean endWhile = false;;
					int position = 0;
					int previousPosition = 0;
					
					// find the last file separator to keep only the file name
					while( endWhile == false )
					{
						position = abspath.indexOf( System.getProperty( "file.separator" ), position+1 );
						if( position!=-1 ) 	previousPosition = position;
						else endWhile = true;
					}
			   		
			   		if( previousPosition != 0 ) 
			   			name = abspath.substring( previousPosition + 1 ); 
			   		else 						
			   			name = abspath;
			   		name = name.substring( Math.max( name.lastIndexOf( '/' ), name.lastIndexOf( '\\' ) ) + 1 );
						
					path = new String("");
			   		path_tmp = path + getTemporaryRepository();
			   		path = path_tmp;
			   		path_tmp = path + "/";
			   		path = path_tmp;
			   		path_tmp = new String("");
			   		path_tmp = path + name;
				
					path = path_tmp;					
					
					dataUpDownloader dataUpDownloader_d			= (dataUpDownloader)DataGlobalDirectoryServer.get("DataUpDownLoader");	 
					String[] abs_files 				= new String[1];

	  	 		String[] names					= new String[1];
					Document[] documents 			= new Document[1];
					documents[0]=new FileDocumentV4(path);
					
					names[0] = filename;
					abs_files[0] = name;

					dataUpDownloader_d.upload(names, documents, abs_files);

					String keyValue = new String("");
					keyValue = keyValue + name;
					keyValue = keyValue + "_";
					keyValue = keyValue + uuid;
					
					String dictKey = new String("");
					if( keyValue.length() > 50 )
						dictKey = dictKey + keyValue.substring( 0, 50 );
					else
						dictKey = dictKey + keyValue;
					
					stringToByteServices converter			= new stringToByteServices();				
					byte[] bytePartID				= converter.stringToSeq( converter.toHexaString( dictKey ) );
					vpmTrace.println("############### bytePartID.length= "+bytePartID.length);					

					if (!NLSActionRequired) 
					{			
						ActionAssociatedData					docAssociatedData;
						docAssociatedData               		= new ActionAssociatedData();

						docAssociatedData.partID        		= new byte[bytePartID.length];
						for (int i = 0; i  <bytePartID.length ; i ++)
							docAssociatedData.partID[i] 		= bytePartID[i];

						vpmTrace.println("############### bytePartID.length= "+bytePartID.length);					
					
						if( objType.equals( "External file" ) )
							docAssociatedData.name		= name;

						if( objType.equals( "Internal file" ) )
							docAssociatedData.name		= uuid+"_"+name;
					
						docAssociatedData.IO				= new String("")+IO.substring(0,1);
						docAssociatedData.type        		= objType;
						docAssociatedData.description     	= path;
						ActionAssociatedData[] docAssociatedDatas={docAssociatedData};

						ActionAssociatedData					Parent;
						Parent			= new ActionAssociatedData();
						Parent.partID   	= new byte[0];
						Parent.name     	= new String("");
						Parent.IO          	= new String("");
						Parent.type       	= new String("");
						Parent.description  = new String("");

						StringHolder         newUuid;
	 					StringHolder         errorPrms;
	 					StringHolder         newData;

	 					newUuid          	= new StringHolder();
	 					errorPrms       	= new StringHolder();
	 					newData          	= new StringHolder();
	 					ret = getActionManager().Write(true,uuid,false,type,false,new String(""),false,new String(""),false,new String(""),false,new String(""),false, Parent, true, docAssociatedDatas, false, 0, newUuid, errorPrms, newData);
	 					if (ret==0)
						{		   
							PELeaf leaf = this.getByUuid(uuid);

		   					String leafUri = "http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="+uuid;
							dataObjectStore.put(leafUri,leaf);
							String adddocuri=new String("");
							adddocuri=adddocuri+leafUri;
							adddocuri=adddocuri+"&operation=adddoc";
							
	   						String[] currentTypes = new String[1];
							currentTypes[0] = new String("ANY");
				
							Document[] documentss = new Document[1];
							documentss[0] = new URLDocument(adddocuri);						
	
							FilesEvent event = new FilesEvent(this, documentss, currentTypes, "GanttChart", 2);
							((classicVPM1Driver)from).fireFilesEvent(event);
							
		 					return "<Status>OK</Status><Message>Successful attach of the file in BLOB</Message><Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="+uuid+"</Uri><Type>"+type+"</Type><ObjType>"+objType+"</ObjType><IO>"+IO+"</IO><Filename>"+filename+"</Filename>"; 		
	 					}
	 					else
	 					{
		 					return "<Status>KO</Status><Message>Error "+ret+": "+newData.value+"</Message><Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="+uuid+"</Uri><Type>"+type+"</Type><ObjType>"+objType+"</ObjType><IO>"+IO+"</IO><Filename>"+filename+"</Filename>"; 		
	 					}
					} 
					else 
					{
			 			ActionAssociatedDataNLS					docAssociatedDataNLS;
						docAssociatedDataNLS              		= new ActionAssociatedDataNLS();

						docAssociatedDataNLS.partID        		= new byte[bytePartID.length];
						for (int i = 0; i  < bytePartID.length ; i ++)
							docAssociatedDataNLS.partID[i] 		= bytePartID[i];
				
						if( objType.equals( "External file" ) )
							docAssociatedDataNLS.name 	= CorbaServices.convertStringToCorbaString( name );

						if( objType.equals( "Internal file" ) )
							docAssociatedDataNLS.name   	= CorbaServices.convertStringToCorbaString( uuid+"_"+name );

						docAssociatedDataNLS.IO				= CorbaServices.convertStringToCorbaString(""+IO.substring(0,1));
						docAssociatedDataNLS.type			= CorbaServices.convertStringToCorbaString(objType);
						docAssociatedDataNLS.description    = CorbaServices.convertStringToCorbaString(path);

						ActionAssociatedDataNLS[] docAssociatedDatasNLS	= { docAssociatedDataNLS };

						ActionAssociatedDataNLS					ParentNLS;
						ParentNLS             	= new ActionAssociatedDataNLS();
						ParentNLS.partID     	= new byte[0];
						ParentNLS.name       	= CorbaServices.convertStringToCorbaString("");	
						ParentNLS.IO            = CorbaServices.convertStringToCorbaString("");	 
						ParentNLS.type          = CorbaServices.convertStringToCorbaString("");	
						ParentNLS.description    = CorbaServices.convertStringToCorbaString("");

						NlsStringHolder         newUuid;
	 					NlsStringHolder         errorPrms;
	 					NlsStringHolder         newData;
	 					
	 					newUuid          	= new NlsStringHolder();
	 					errorPrms			= new NlsStringHolder();
	 					newData				= new NlsStringHolder();
	 					NlsString prdCorbaUuid	=  CorbaServices.convertStringToCorbaString(uuid);
					
	 					ret=getActionManagerNLS().Write(true,prdCorbaUuid,false,CorbaServices.convertStringToCorbaString(type),false,CorbaServices.convertStringToCorbaString(""),false,CorbaServices.convertStringToCorbaString(""),false,CorbaServices.convertStringToCorbaString(""),false,CorbaServices.convertStringToCorbaString(""),false, ParentNLS, true, docAssociatedDatasNLS, false, 0, newUuid, errorPrms, newData);

		 				if (ret==0) 
						{										
							PELeaf leaf = this.getByUuid(uuid);

		   					String leafUri = "http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="+uuid;
							dataObjectStore.put(leafUri,leaf);
							String adddocuri=new String("");
							adddocuri=adddocuri+leafUri;
							adddocuri=adddocuri+"&operation=adddoc";
							
			   				String[] currentTypes = new String[1];
							currentTypes[0] = new String("ANY");
			
							Document[] documentss = new Document[1];
							documentss[0] = new URLDocument(adddocuri);
	
	 						FilesEvent event = new FilesEvent(this, documentss, currentTypes, "GanttChart", 2);
							((classicVPM1Driver)from).fireFilesEvent(event);
							
	 						return "<Status>OK</Status><Message>Successful attach of the file in BLOB</Message><Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="+uuid+"</Uri><Type>"+type+"</Type><ObjType>"+objType+"</ObjType><IO>"+IO+"</IO><Filename>"+filename+"</Filename>"; 		
	 					}
	 					else
						{
							return "<Status>KO</Status><Message>Error "+ret+": "+CorbaServices.convertCorbaStringToString(newData.value)+"</Message><Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="+uuid+"</Uri><Type>"+type+"</Type><ObjType>"+objType+"</ObjType><IO>"+IO+"</IO><Filename>"+filename+"</Filename>"; 		
						}
					}
				}
			
				if (objType.equals("Part") || objType.equals("Product") || objType.equals("Document") || objType.equals("Model") || objType.equals("Feature") )
				{				
					DataDriverManager dataDriverManager			        = (DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager");	 	
					PEType Action									= (PEType)dataDriverManager.getTypeByUuid(from.getName(),new defaultUuidImpl("default","ACTION"),null).getReturnValues()[0];
				
					PELeaf lastClipboardProduct			= null;
					DataClipboardManager clipboard 		= (DataClipboardManager)DataGlobalDirectoryServer.get("DataClipboardManager");
						
					if ( objType.equals("Part") || objType.equals("Product") )
					{	
						PEType prdType = (PEType)dataDriverManager.getTypeByUuid(from.getName(),new defaultUuidImpl("default","PART_LIST"),null).getReturnValues()[0];
						lastClipboardProduct=clipboard.getLastOfType(prdType);
					}	

					else if (objType.equals("Model"))
					{	
						PEType modelType = (PEType)dataDriverManager.getTypeByUuid(from.getName(),new defaultUuidImpl("default","CATIA_MODEL"),null).getReturnValues()[0];
						lastClipboardProduct=clipboard.getLastOfType(modelType);
					}	
					else if (objType.equals("Document"))
						lastClipboardProduct=clipboard.getLastOfTypeBegingWith("DOC");
					else if (objType.equals("Feature"))
						lastClipboardProduct=clipboard.getLastOfTypeBegingWith("FEAT");			
					
					if ( lastClipboardProduct == null )
					{
						return "<Status>KO</Status><Message>Nothing in the clipboard corresponding to Type : "+objType+".<BR>Attachment failed</Message><Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="+uuid+"</Uri><Type>"+type+"</Type><ObjType>"+objType+"</ObjType><IO></IO><Filename></Filename>";
					}
					else
					{
						vpmTrace.println("lastClipboardProduct.getName() = "+lastClipboardProduct.getName());
						byte[] bytePartID=null;
						if(lastClipboardProduct!=null)
							bytePartID= ((CDMAUuid)lastClipboardProduct.getUuid()).getPrivateUuid();
						if(!NLSActionRequired){					
							ActionAssociatedData docAssociatedData;
							docAssociatedData      = new ActionAssociatedData();
							docAssociatedData.partID           = new byte[bytePartID.length];
							for (int i = 0; i < bytePartID.length ; i ++)
								docAssociatedData.partID[i] = bytePartID[i];
							docAssociatedData.name     = new String("");
							docAssociatedData.IO          = new String(IO);
							docAssociatedData.type         = new String(objType);
							docAssociatedData.description     = new String("");
							ActionAssociatedData[] docAssociatedDatas={docAssociatedData};
	
							ActionAssociatedData	Parent;
							Parent             	= new ActionAssociatedData();
							Parent.partID     	= new byte[0];
							Parent.name       	= new String("");
							Parent.IO            = new String("");
							Parent.type         = new String("");
							Parent.description    = new String("");

							StringHolder         newUuid;
	 						StringHolder         errorPrms;
	 						StringHolder         newData;

	 						newUuid          	= new StringHolder();
	 						errorPrms           = new StringHolder();	
	 						newData         	= new StringHolder();	
							ret=getActionManager().Write(true,uuid,false,type,false,new String(""),false,new String(""),false,new String(""),false,new String(""),false, Parent, true, docAssociatedDatas, false, 0, newUuid, errorPrms, newData);
							if (ret==0) 				
							{
								PELeaf leaf = this.getByUuid(uuid);

			   					String leafUri = "http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="+uuid;
								dataObjectStore.put(leafUri,leaf);
								String adddocuri=new String("");
								adddocuri=adddocuri+leafUri;
								adddocuri=adddocuri+"&operation=adddoc";
								
								String[] currentTypes = new String[1];
								currentTypes[0] = new String("ANY");
				
								Document[] documentss = new Document[1];
								documentss[0] = new URLDocument(adddocuri);
		
	 							FilesEvent event = new FilesEvent(this, documentss, currentTypes, "GanttChart", 2);
								((classicVPM1Driver)from).fireFilesEvent(event);
								
	 							return "<Status>OK</Status><Message>Successful attach of the file in BLOB</Message><Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="+uuid+"</Uri><Type>"+type+"</Type><ObjType>"+objType+"</ObjType><IO></IO><Filename></Filename>"; 		
	 						}
	 						else
	 						{
	 							return "<Status>KO</Status><Message>Server error #"+ret+": "+newData.value+"</Message><Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="+uuid+"</Uri><Type>"+type+"</Type><ObjType>"+objType+"</ObjType><IO></IO><Filename></Filename>"; 		
	 						}
						}
						else
						{
							ActionAssociatedDataNLS					docAssociatedDataNLS;
							docAssociatedDataNLS              		= new ActionAssociatedDataNLS();
	
							docAssociatedDataNLS.partID        		= new byte[bytePartID.length];
							for (int i = 0; i  < bytePartID.length ; i ++)
								docAssociatedDataNLS.partID[i] 	    = bytePartID[i];
								
							docAssociatedDataNLS.name 				= CorbaServices.convertStringToCorbaString("");
							docAssociatedDataNLS.IO					= CorbaServices.convertStringToCorbaString(IO);
							docAssociatedDataNLS.type				= CorbaServices.convertStringToCorbaString(objType);
							docAssociatedDataNLS.description		= CorbaServices.convertStringToCorbaString("");
							
							ActionAssociatedDataNLS[] docAssociatedDatasNLS	= { docAssociatedDataNLS };
									
							ActionAssociatedDataNLS					ParentNLS;
							ParentNLS             				= new ActionAssociatedDataNLS();
							ParentNLS.partID     				= new byte[0];
							ParentNLS.name       				= CorbaServices.convertStringToCorbaString("");	
							ParentNLS.IO        				= CorbaServices.convertStringToCorbaString("");	 
							ParentNLS.type        				= CorbaServices.convertStringToCorbaString("");	
							ParentNLS.description				= CorbaServices.convertStringToCorbaString("");	
		
							NlsStringHolder         newUuid;
	 						NlsStringHolder         errorPrms;
	 						NlsStringHolder         newData;
	
	 						newUuid          	= new NlsStringHolder();
	 						errorPrms           = new NlsStringHolder();	
	 						newData             = new NlsStringHolder();	
							NlsString prdCorbaUuid	= CorbaServices.convertStringToCorbaString(uuid);
							
	 						ret=getActionManagerNLS().Write(true,prdCorbaUuid,false,CorbaServices.convertStringToCorbaString(type),false,CorbaServices.convertStringToCorbaString(""),false,CorbaServices.convertStringToCorbaString(""),false,CorbaServices.convertStringToCorbaString(""),false,CorbaServices.convertStringToCorbaString(""),false, ParentNLS, true, docAssociatedDatasNLS, false, 0, newUuid, errorPrms, newData);
	 						if (ret==0) 				
							{
								PELeaf leaf = this.getByUuid(uuid);
	
			   					String leafUri = "http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="+uuid;
								dataObjectStore.put(leafUri,leaf);
								String adddocuri=new String("");
								adddocuri=adddocuri+leafUri;
								adddocuri=adddocuri+"&operation=adddoc";
								
		   						String[] currentTypes = new String[1];
								currentTypes[0] = new String("ANY");
					
								Document[] documentss = new Document[1];
								documentss[0] = new URLDocument(adddocuri);
		
	 							FilesEvent event = new FilesEvent(this, documentss, currentTypes, "GanttChart", 2);
								((classicVPM1Driver)from).fireFilesEvent(event);
								
	 							return "<Status>OK</Status><Message>Successful attach of the file in BLOB</Message><Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="+uuid+"</Uri><Type>"+type+"</Type><ObjType>"+objType+"</ObjType><IO></IO><Filename></Filename>"; 		
	 						}
	 						else
	 						{
	 							return "<Status>KO</Status><Message>Server error #"+ret+": "+CorbaServices.convertCorbaStringToString(newData.value)+"</Message><Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="+uuid+"</Uri><Type>"+type+"</Type><ObjType>"+objType+"</ObjType><IO></IO><Filename></Filename>"; 		
	 						}
						}
					}
				}
			
				if (objType.equals("Technical publication")) 
				{		
				}
			
				if (objType.equals("Import/Export Doc"))
				{
					vpmTrace.println("$$$$$$$$$$$$ LE / NE POSE PAS DE PB: ON ENTRE DANS LE CAS IMPORT/EXPORT DOC");
				}
			}
			
			return "<Status>KO</Status><Message>No step has been indicated in the document attachment process</Message><Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="+uuid+"</Uri><Type></Type><ObjType></ObjType><IO></IO><Filename></Filename>"; 		
		} 
		catch(Exception e) 
		{
			vpmTrace.println(e.toString());
			e.printStackTrace();
			return "<Status>KO</Status><Message>An error ("+ret+") happened on the Server</Message><Uri></Uri><Type></Type><ObjType></ObjType><IO></IO><Filename></Filename>";
		}

	}
}
