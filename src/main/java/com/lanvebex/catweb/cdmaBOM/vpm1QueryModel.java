/*
 * Routes data-backend requests for one model to one of three sub-models: a BOM model, a people and
 * organization model and an action model, which the constructor builds and links through one
 * shared map. Most navigation calls (root query, open, expand, icon, close, restore) read the type
 * ident of the leaf's type and hand the call to the matching sub-model, with the BOM model as the
 * fallback. Action requests, maturity promote and demote, and uuid restores go through fixed
 * string tables. Paged queries wrap the request with RANGE or COUNT. The total read from the last
 * page is kept in countElements, so a later CountResultEx returns it without querying again.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.base.awt.MessagesManager;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Context;
import com.lanvebex.catweb.cdmaBOM.expandstepper.ExpandStepper;
import com.lanvebex.catweb.cdmaBOM.utils.versionComparator;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.databackend.dataType.DataIF;
import com.lanvebex.catweb.databackend.dataType.DataIF3;
import com.lanvebex.catweb.databackend.dataType.Driver;
import com.lanvebex.catweb.databackend.dataType.EditIF;
import com.lanvebex.catweb.databackend.dataType.ElementOfQuery;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEResultSet;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.QueryContext;
import com.lanvebex.catweb.databackend.dataType.QueryDataIF;
import com.lanvebex.catweb.databackend.dataType.Uuid;
import com.lanvebex.catweb.databackend.dataType.extractToPortalServerIF;
import com.lanvebex.catweb.databackend.dataType.persistantDataIF;
import com.lanvebex.catweb.databackend.dataType.returnValue;
import com.lanvebex.catweb.databackend.dataType.zoningQueryCriteria;
import com.lanvebex.catweb.databackend.dataType.zoningQueryIF;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverDirectory;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DriverRequest;
import com.lanvebex.catweb.documents.CDMDocument;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.FileDocumentV4;
import com.lanvebex.catweb.documents.VPMDocument;

import java.util.Hashtable;

public class vpm1QueryModel extends com.lanvebex.catweb.base.catlet.model.Model implements DataIF3, persistantDataIF, zoningQueryIF, extractToPortalServerIF, EditIF, QueryDataIF {
	/**
	 * One trace channel shared by every instance; the routing methods log the type ident they
	 * switch on.
	 */
	private static Trace vpmTrace = Trace.getInstance("VPM1-Driver");
	/**
	 * Read once in the constructor from the settings. When true, QueryRoot sends every type to the
	 * BOM model, QueryEx builds its RANGE as ElementOfQuery entries instead of a bracketed string,
	 * and isQueryPerPageSupported answers true for every type.
	 */
	private boolean xmlQueryRequired = false;

	/**
	 * Handles PEOPLE, PERSON, ORGANIZATION and ROLE idents in the routing methods; PERSON is
	 * routed here only by QueryRoot.
	 */
	PORGQueryModel PORGQuery = null;
	/**
	 * Handles ACTION idents, and in expandNode also AFFOBJECT_CONTAINER and AFFECTED_OBJECT; it
	 * also serves every request passed to get.
	 */
	ACTIONQueryModel ACTIONQuery = null;
	/**
	 * Default target of all routing; also serves documents, extracts, maturity changes and most
	 * uuid restores.
	 */
	public vpm1BOMDataModel BOMData = null;
	vpm1ManagerModel MM = null;
	/**
	 * Only use here is reaching the CSB manager for the zoning and unit calls.
	 */
	vpm1QueryManagerModel QM = null;
	String shellServerCATIA = null;
	int ext = -1;
	String current_environment = new String("");
	Context con = null;
	String TQY = null;
	String TRY = null;
	int number_of_positionEnv = 0;
	int number_of_light_positionEnv = 0;
        /**
         * -1 means no total is known yet. QueryEx overwrites it with the count read from its last
         * result. Once it holds any other value, CountResultEx returns it directly.
         */
        int countElements = -1;
	
	CATGlobalFactoryIDL globalFactory = null;
	
//-----------------------------------------------------------------
	public vpm1QueryModel(String mdlname,
			  String aType,
			      boolean aCacheable,
	vpm1ManagerModel mm,
	vpm1QueryManagerModel qm, 
	String aServerd, 
	String aTQY, 
	String aTRY,
	CATGlobalFactoryIDL globalFactory,
	classicVPM1Driver current)
	{
		// The base model is built from the model name and type alone; the remaining arguments go
		// to the sub-models or fields.
		super(mdlname, aType);
		this.globalFactory = globalFactory;
		// The BOM model gets every constructor argument, including both managers, the server
		// string, TQY and TRY.
		this.BOMData = new vpm1BOMDataModel(mdlname,aType,aCacheable,mm,qm,aServerd,aTQY,aTRY, current);
		this.PORGQuery = new PORGQueryModel(this.globalFactory, current);
		this.ACTIONQuery = new ACTIONQueryModel(this.globalFactory, qm, current);
		
		// Share the sub-models with each other
		Hashtable models = new Hashtable();
		models.put("BOM",  this.BOMData);
		models.put("PEOPLE",  this.PORGQuery);
		models.put("ACTION",  this.ACTIONQuery);
		this.BOMData.setOtherModels(models);
		this.PORGQuery.setOtherModels(models);
		this.ACTIONQuery.setOtherModels(models);	
	// Keep These information
	//////////////////////////
		this.MM = mm;
		this.QM = qm;
		this.shellServerCATIA = aServerd;
		this.TQY = aTQY;
		this.TRY = aTRY;
		// The setting is read here only, so a change made to it later does not affect this
		// instance.
		this.xmlQueryRequired = vpmSettingsServices.isXMLQueryRequired();
	}
	
	// =====================================================================================
	public PELeaf[] QueryRoot(Object query, PEType aType, String aContext) {
		String Type_Name = null;
		//
		vpmTrace.println(((PELeaf)aType).getUuid().getIdent());
		// The routing key is the ident of the type's own uuid, so aType must be a PELeaf or the
		// cast throws ClassCastException; a null ident would throw on the first equals.
		Type_Name = ((PELeaf)aType).getUuid().getIdent();
		//
		vpmTrace.println("Type_Name="+Type_Name);
		// In XML mode every root query, including people and action types, is answered by the BOM
		// model.
		if (this.xmlQueryRequired) {
			return ((DataIF)(this.BOMData)).QueryRoot(query,aType,aContext);
		} else {	
			// PEOPLE, PERSON, ORGANIZATION and ROLE share the people model. ACTION goes to the
			// action model. CONFIG_HANDLER and any other ident fall through to the BOM model.
			if (Type_Name.equals("PEOPLE") || Type_Name.equals("PERSON")) {
	          return ((DataIF)(this.PORGQuery)).QueryRoot(query,aType,aContext);
			}
			else if (Type_Name.equals("ORGANIZATION")) {
	          return ((DataIF)(this.PORGQuery)).QueryRoot(query,aType,aContext);
			}
			else if (Type_Name.equals("ROLE")) {
	          return ((DataIF)(this.PORGQuery)).QueryRoot(query,aType,aContext);
			}
			else if (Type_Name.equals("ACTION")) {
				return ((DataIF)(this.ACTIONQuery)).QueryRoot(query,aType,aContext);
			} //end if
			else if (Type_Name.equals("CONFIG_HANDLER")) {
				return ((DataIF)(this.BOMData)).QueryRoot(query,aType,aContext);
			}
			else
			{
			  return ((DataIF)(this.BOMData)).QueryRoot(query,aType,aContext);
			}
		}
	} // end of QueryRoot method
	
	// To expand node.
	//
	public PELeaf[] openNode(PENode iPEParent) {
		String Type_Name = null;
		//
		vpmTrace.println(((PELeaf)((PELeaf)iPEParent).getType()).getUuid().getIdent());
		// The key is the ident of the parent leaf's type. Unlike QueryRoot, there is no PERSON
		// branch and no XML bypass, so a PERSON node is opened by the BOM model.
		Type_Name = ((PELeaf)((PELeaf)iPEParent).getType()).getUuid().getIdent();
		//
		vpmTrace.println("Type_Name="+Type_Name);
		if (Type_Name.equals("PEOPLE")) {
          return ((DataIF)(this.PORGQuery)).openNode(iPEParent);
		}
		else if (Type_Name.equals("ORGANIZATION")) {
          return ((DataIF)(this.PORGQuery)).openNode(iPEParent);
		}
		else if (Type_Name.equals("ROLE")) {
         return ((DataIF)(this.PORGQuery)).openNode(iPEParent);
		}
		else if (Type_Name.equals("ACTION")) {
                     return ((DataIF)(this.ACTIONQuery)).openNode(iPEParent);
		} //end if
		else if (Type_Name.equals("CONFIG_HANDLER")) {
			return ((DataIF)(this.BOMData)).openNode(iPEParent);
		} //end if
		else if (Type_Name.equals("TEMP_CONFIG_HANDLER")) {
			return ((DataIF)(this.BOMData)).openNode(iPEParent);
		} //end if
		
		else
		{
		  return ((DataIF)(this.BOMData)).openNode(iPEParent);
		}
	} // end of openNode method

	// retrieve mother PEleaf from root Node
	public PELeaf[] getPELeaffromRootPart(PENode rootLeaf) {
		// Always answered by the BOM model, whatever the leaf's type.
		return ((DataIF3)(this.BOMData)).getPELeaffromRootPart(rootLeaf);
	}

	// To get the icon path
	public String[] getIconLoc(PELeaf object) {
		String Type_Name = null;

		vpmDataServices.getVPMLevel();

		//
		Type_Name = ((PELeaf)object.getType()).getUuid().getIdent();
		if (Type_Name.equals("PEOPLE")) {
          return ((DataIF3)(this.PORGQuery)).getIconLoc(object);
		}
		else if (Type_Name.equals("ORGANIZATION")) {
          return ((DataIF3)(this.PORGQuery)).getIconLoc(object);
		}
		else if (Type_Name.equals("ROLE")) {
          return ((DataIF3)(this.PORGQuery)).getIconLoc(object);
		}
		else if (Type_Name.equals("ACTION")) {
          return ((DataIF3)(this.ACTIONQuery)).getIconLoc(object);
		} //end if
		else if (Type_Name.equals("CONFIG_HANDLER")) {
			return ((DataIF3)(this.BOMData)).getIconLoc(object);
		} //end if
		else if (Type_Name.equals("TEMP_CONFIG_HANDLER")) {
			return ((DataIF3)(this.BOMData)).getIconLoc(object);
		} //end if
		
		else
		{
			return ((DataIF3)(this.BOMData)).getIconLoc(object);
		}
	} // end of getIconLoc method

	//*************************************************************
	// ExpandNode part
	public PELeaf[] expandNode(PENode iPEParent,int iNumLevel,boolean iAllLeaves) {
		String Type_Name = null;
                // older VPM levels only support a simple open
                if (versionComparator.compare(vpmDataServices.getVPMLevel(), "01.05.04")==2)
                    return openNode(iPEParent);

		
		//
		Type_Name = ((PELeaf)((PELeaf)iPEParent).getType()).getUuid().getIdent();
		//
		if (Type_Name.equals("PEOPLE")) {
			return ((DataIF3)(this.PORGQuery)).expandNode(iPEParent,iNumLevel,iAllLeaves);
			}
		else if (Type_Name.equals("ORGANIZATION")) {
			return ((DataIF3)(this.PORGQuery)).expandNode(iPEParent, iNumLevel, iAllLeaves);
			}
		else if (Type_Name.equals("ROLE")) {
			return ((DataIF3)(this.PORGQuery)).expandNode(iPEParent, iNumLevel, iAllLeaves);
			}
		else if (Type_Name.equals("ACTION")) {
			return ((DataIF3)(this.ACTIONQuery)).expandNode(iPEParent, iNumLevel, iAllLeaves);
			} //end if
		
		else if (Type_Name.equals("AFFOBJECT_CONTAINER")) {
			// Containers of affected objects and the affected objects themselves are expanded by
			// the action model, although openNode and closePSN would send them to the BOM model.
			return ((DataIF3)(this.ACTIONQuery)).expandNode(iPEParent, iNumLevel, iAllLeaves);
			} //end if
		
		else if (Type_Name.equals("AFFECTED_OBJECT")) {
			return ((DataIF3)(this.ACTIONQuery)).expandNode(iPEParent, iNumLevel, iAllLeaves);
			} //end if
		//
                else if (Type_Name.equals("CONFIG_HANDLER")) {
			return ((DataIF3)(this.BOMData)).expandNode(iPEParent, iNumLevel, iAllLeaves);
		} //end if
		else if (Type_Name.equals("TEMP_CONFIG_HANDLER")) {
			return ((DataIF3)(this.BOMData)).expandNode(iPEParent, iNumLevel, iAllLeaves);
		} //end if
		else
		{ 
			return ((DataIF3)(this.BOMData)).expandNode(iPEParent, iNumLevel, iAllLeaves);
		}
	} // end of expandNode method


	/**
	 * DataIF3 form with a filter; the VPM1 expand has no filter, so it is the plain expandNode.
	 */
	public PELeaf[] expandNode(PENode node, int depth, boolean singlelevel, String filter) {
		return expandNode(node, depth, singlelevel);
	}

	/**
	 * Switches the multiple expand of the expand stepper, so several nodes expanded in a row
	 * share one stepper dialog.
	 */
	public void setMultipleExpand(boolean multiple) {
		ExpandStepper.setMultipleExpand(multiple);
	}

	// --------------------------------------------------------------
	public String getDocument(PELeaf aInstance, String aAttr) {
		// Documents are looked up in the BOM model only, for every leaf type.
		return this.BOMData.getDocument(aInstance, aAttr);
	}

	// --------------------------------------------------------------
    // dispatch an action request to the ACTION model
    public String get(Hashtable parameters,
                              com.lanvebex.catweb.databackend.dataType.Context iContext)
   {
	   String result=null;
	   // The Action parameter must be present, or the equals call below throws
	   // NullPointerException. A name that matches none of the branches returns null.
	   String action = (String) parameters.get("Action");
	   vpmTrace.println("Action in vpm1QueryModel:" + action + ":");
	   if (action.equals("com.enovia.vpm1.Action.Save")){
        result=this.ACTIONQuery.writeAction(parameters,iContext);} 
        else if (action.equals("com.enovia.vpm1.Action.Transfer")) {
        result=this.ACTIONQuery.transferAction(parameters,iContext);} 
        else if (action.equals("com.enovia.vpm1.Action.New")) {
        result=this.ACTIONQuery.newAction(parameters,iContext);} 
        else if (action.equals("com.enovia.vpm1.Action.DetachDocument")) {
        result=this.ACTIONQuery.detachDocument(parameters,iContext);} 
        else if (action.equals("com.enovia.vpm1.Action.PromoteAction")) {
        result=this.ACTIONQuery.promoteAction(parameters,iContext);} 
        else if (action.equals("com.enovia.vpm1.Action.DemoteAction")) {
        result=this.ACTIONQuery.demoteAction(parameters,iContext);} 
        else if (action.equals("com.enovia.vpm1.Action.RejectAction")) {
        result=this.ACTIONQuery.rejectAction(parameters,iContext);}
		
		else if (action.equals("com.enovia.vpm1.Action.NewDocument")) {
        result=this.ACTIONQuery.newDocument(parameters,iContext);} 
		else if (action.equals("com.enovia.vpm1.Action.AttachMemo")) {
        result=this.ACTIONQuery.attachMemo(parameters,iContext);} 
                else if (action.equals("com.enovia.vpm1.Action.OpenDocument")) {
        result=this.ACTIONQuery.openDocument(parameters,iContext);}

		else if (action.equals("com.enovia.vpm1.Action.OpenMemo")) {
        result=this.ACTIONQuery.openMemo(parameters,iContext);} 
		else if (action.equals("com.enovia.vpm1.Action.GetAssociatedData")) {
        result=this.ACTIONQuery.getAssociatedData(parameters,iContext);} 
		else if (action.equals("com.enovia.vpm1.Action.OpenProduct")) {
        result=this.ACTIONQuery.openProduct(parameters,iContext);} 
		else if (action.equals("com.enovia.vpm1.Action.DisplayProduct")) {
        result=this.ACTIONQuery.displayProduct(parameters,iContext);} 
		else if (action.equals("com.enovia.vpm1.Action.GenerateChildAction")) {
        result=this.ACTIONQuery.generateChildAction(parameters,iContext);} 
		else if (action.equals("com.enovia.vpm1.Action.DisplayChildrenList")) {
        result=this.ACTIONQuery.displayChildrenList(parameters,iContext);} 
        
		else if (action.equals("com.enovia.vpm1.Action.DisplayParentAction")) {
        result=this.ACTIONQuery.displayParentAction(parameters,iContext);} 
		else if (action.equals("com.enovia.vpm1.Action.OpenMethodology")) {
        result=this.ACTIONQuery.openMethodology(parameters,iContext);} 
		else if (action.equals("com.enovia.vpm1.Action.AttachMethodology")) {
        result=this.ACTIONQuery.attachMethodology(parameters,iContext);} 
		else if (action.equals("com.enovia.vpm1.Action.ExtractDocument")) {
        result=this.ACTIONQuery.extractDocument(parameters,iContext);} 

        
	   return result;
   }


	// --------------------------------------------------------------------------    	
	/**
	 * Restores a leaf of the given type from its uuid.
	 */
	public PELeaf  restoreFromUuid(Uuid aUuid, String aLeafPeType, com.lanvebex.catweb.databackend.dataType.Context iContext) {
		// PEOPLE and ORGANIZATION pass a fixed type name to the people model. ACTION passes only
		// the ident. ROLE and any unlisted type return null.
		if (aLeafPeType.equals("PEOPLE")) {
                        return this.PORGQuery.getByUuid("PEOPLE", aUuid.getIdent());
		} else if (aLeafPeType.equals("ORGANIZATION")) {
                        return this.PORGQuery.getByUuid("ORGANIZATION", aUuid.getIdent());
		} else if (aLeafPeType.equals("ACTION")) {
                        return this.ACTIONQuery.getByUuid(aUuid.getIdent());
		} else if (aLeafPeType.equals("PART_LIST")) {
                  // With configuration display on, the part list is restored directly and any
                  // setRootNodes context is ignored.
                  if (vpmSettingsServices.isDisplayConfigurationRequired())
                      return BOMData.getByUuid(aUuid, "PART_LIST");
                  else {
                      vpmTrace.println(" vpm1QueryModel / aContext = "+ iContext);
                      // When the context carries setRootNodes, the property is put on the restored
                      // root for one expand of depth 1. The first leaf returned replaces the root,
                      // so a two-leaf expansion yields its first leaf.
                      if ((iContext != null) && (iContext.getProperty("setRootNodes") != null)) {
                          PELeaf root = BOMData.getByUuid(aUuid, "PART_LIST");
                          root.putInternalProperty("setRootNodes",iContext.getProperty("setRootNodes"));
                          PELeaf[] results = expandNode((PENode)root,1,true);
                          // Taken off again so the property affects only this one expand of the
                          // cached leaf.
                          root.removeInternalProperty("setRootNodes");
                          if (results == null || results.length == 0)
                              return null;
                          else
                              return results[0];
                      }
                      else
                          return  BOMData.getByUuid(aUuid, "PART_LIST");
                  }
		} else if (aLeafPeType.startsWith("DOC")) {
                        // Prefix matches keep the full type name. A type called DOC_X, for
                        // example, is restored under DOC_X, not DOC.
                        return BOMData.getByUuid(aUuid, aLeafPeType);
		} else if (aLeafPeType.startsWith("FEAT")) {
                        return BOMData.getByUuid(aUuid, aLeafPeType);
		} else if (aLeafPeType.equals("CATIA_MODEL")) {
                        return BOMData.getByUuid(aUuid, "CATIA_MODEL");
		} else if (aLeafPeType.startsWith("ALTERNATE_SHAPE")) {
                        return BOMData.getByUuid(aUuid, aLeafPeType);
		} else if (aLeafPeType.equals("CONFIG_HANDLER")) {
                        // Restored through the configuration lookup, even though isQueryableByUuid
                        // answers false for this type.
                        return BOMData.getConfByUuid(aUuid);
		} else
			return null;
	}
											
	// -----------------------------------------------------------------
	public boolean isQueryableByUuid(Uuid aUuid, String aLeafPeType, com.lanvebex.catweb.databackend.dataType.Context iContext) {
		vpmTrace.println("==> isQueryableByUuid");
		vpmTrace.println("\t env = " + aUuid.getEnv());
		vpmTrace.println("\t ident = " + aUuid.getIdent());
		
		// Restorable types are PEOPLE, ORGANIZATION, ACTION, PART_LIST, CATIA_MODEL and the DOC,
		// FEAT and ALTERNATE_SHAPE prefixes. CONFIG_HANDLER, ROLE and anything else answer false.
		if (aLeafPeType.equals("PEOPLE") ||
			aLeafPeType.equals("ORGANIZATION") ||
			aLeafPeType.equals("ACTION")) {
			return true;
		} else if (aLeafPeType.equals("PART_LIST")) {
			return true;
		} else if (aLeafPeType.equals("CATIA_MODEL")) {
			return true;	
		} else if (aLeafPeType.startsWith("DOC")) {
			return true;						// this type is indeed restorable by uuid
		} else if (aLeafPeType.startsWith("FEAT")) {
			return true;
		} else if (aLeafPeType.equals("CONFIG_HANDLER")) {
			return false;
		} else if (aLeafPeType.startsWith("ALTERNATE_SHAPE")) {
			return true;
		} else {
			return false;
		}															 
	}
	// ----------------------------------------------------------------------
	/**
	 * zoningQueryIF
	 *	Method : QueryNodes act as if a query for nodes except it accepts a 
	 *  zoningQueryCriteria instead of query_string
	 *
	 **/
	public PELeaf[] queryNodes(zoningQueryCriteria iZoningCriteria) {
		// All zoning calls are handed to the CSB manager of the query manager, so it must be
		// available before any of them runs.
		return this.QM.getCSBManager().queryNodes(iZoningCriteria);   
	}
	
	public Hashtable getPredefinedZoneFor(PELeaf newRoot) {
		return this.QM.getCSBManager().getPredefinedZoneFor(newRoot);
	}
	
	public boolean applyFilterForRoot(zoningQueryCriteria aCriteria) {
		return this.QM.getCSBManager().applyFilterForRoot(aCriteria);
	}

	// returns the unit system for the current CSB driver and its associated VPM1 server
	public String getUnit() {
		return this.QM.getCSBManager().getUnit();
	}

	//
	// extract to portal server model 
	//
	
	public FileDocumentV4 extract(Document document) {
		if (document instanceof VPMDocument)
		{
	   		CDMDocument doc=(VPMDocument)document;
	   		// Only a VPM document in environment default whose table is AFFECTED_OBJECT is
	   		// extracted by the action model; every other document, VPM or not, goes to the BOM
	   		// model.
	   		if(doc.getCaenv().equals("default") && doc.getCatab().equals("AFFECTED_OBJECT"))
			   return this.ACTIONQuery.extract(document);
	   	}
		return this.BOMData.extract(document);
	}
	
	//
	// edit interface
	// 
	
        public returnValue updateProperty(String Id, String argument, PELeaf node) {
                vpmTrace.println("--------------->"+"vpm1QueryModel::applyMethod");
                returnValue return_this = null;
                int errorCode = 0;
                String noError = "OK"; // The return_this["message"] value.
                String errorMessage = noError;
                // Promote and demote change maturity on the server. Any other Id gets no server
                // call and returns code 0 with message OK.
                if (Id.equals("promote") || (Id.equals("demote"))) {
                    return PromoteDemote(Id , argument, node);
                }
                else {
                    // The new leaf keeps the uuid and type but gets the suffixed name, so a node
                    // named Bolt with Id lock comes back named "Bolt > lock".
                    PELeaf newNode = new PELeaf(node.getUuid(), node.getType());
                    newNode.setName(node.getName() + " > " + Id);
        
                    if (errorCode == 0) {
                        PELeaf[] nodes = new PELeaf[1];
                        nodes[0] = newNode;
                        return_this = new returnValue(nodes, errorCode, errorMessage);
                    }
                    else {
                        return_this = new returnValue(null, errorCode, errorMessage);
                    }
                    return return_this;
                }
        }

	
	 /*****************************************************************************
	  * PURPOSE :    Promotes or demotes the maturity of the node on the VPM1 server
         * @param IproduceCREMethod
         * @param inputCRLevel
         * @param node
         * @return 
	 *****************************************************************************/
    public returnValue PromoteDemote(String IproduceCREMethod, String inputCRLevel, PELeaf node) {
        String szMETHOD = "vpm1QueryModel::PromoteDemote";
        
		int promoteMethod = 0;
        String noError = "OK"; // The return_this["message"] value.
        String errorMessage = noError;
        
        // The status sent to the server is -1 for promote and -2 for any other method name, so
        // demote gives -2.
        if (IproduceCREMethod.equals("promote"))
          promoteMethod=-1;
        else
          promoteMethod=-2;
        // The argument is a keyword/value string; only the confirm keyword is read from it.
        Hashtable inTable = construct_parameter(inputCRLevel);
        String confirm = (String)inTable.get("confirm");
        // Without a "confirm" keyword the request counts as unconfirmed ("0"). The value must
        // parse as an integer, or the Integer constructor throws inside the try and rtn_map is
        // set to null.
        if(confirm==null)
        	confirm=new String("0");
		Hashtable rtn_map= new Hashtable();

        PEType aType=node.getType();
        try{
			Hashtable inmap= new Hashtable();
			  
                    // Status and confirm travel as Integer values in the request map that
                    // setMaturity receives.
                    inmap.put("status",new Integer(promoteMethod));
                    inmap.put("confirm",new Integer(confirm));
                    // If setMaturity throws, rtn_map is set to null, and the missing reply is
                    // reported with error code 2 below.
                    rtn_map=  (Hashtable)BOMData.setMaturity(node,inmap);
        }
        catch(Exception ex){
        	ex.printStackTrace();    	
        	rtn_map = null;
        }

    int errorCode = 0;
    if (rtn_map!=null) {
        // The erreur entry holds the outcome. A missing message entry is replaced by a generic
        // text, but a missing erreur entry would throw at lastIndexOf.
        String errMessage=(String)rtn_map.get("erreur");
        String errMessage2=(String)rtn_map.get("message");
        if (errMessage2==null)
            errMessage2="Unknown Error from VPM1.";
        // On success erreur contains "OK/" followed by the new maturity; for example "OK/RELEASED"
        // gives pos 0 and maturity RELEASED.
        int pos=errMessage.lastIndexOf("OK/");
        if (pos!=-1) {
            // A confirmed demote that succeeds is reported as a deletion, with code 0. The node
            // comes back without any attribute update.
            if (promoteMethod==-2 && confirm.equals("1")) {
                errorCode=0;
                errorMessage="Object deleted";
                PELeaf nodes[] = new PELeaf[1];
                nodes[0] = node;
                returnValue return_this = new returnValue(
                        nodes, errorCode, errorMessage);
                return return_this;
            }
            // The node's uuid must be a CDMAUuid, since its environment selects the attribute
            // list. The position of C_MATURITY in that list is used as the index into the node's
            // value array.
            PEAttribute[] attrs=aType.getAttributes(((CDMAUuid)node.getUuid()).getEnv());
            errorCode=0;
            String maturity=errMessage.substring(pos+3,errMessage.length());
            for (int i=0; i<attrs.length; i++) {
                if (attrs[i].getName().compareTo("C_MATURITY") == 0) {
                    String[] actAttrs=node.getAttributeValues();
                    actAttrs[i]=maturity;
                    node.setAttributeValues(actAttrs);
                    break;
                }
            }
            // This message is set even when the type has no C_MATURITY attribute and the node was
            // left unchanged.
            errorMessage="Maturity changed to " + maturity;
        }
        else {
            MessagesManager.getInstance();
            // Error codes: 4 for an unconfirmed request answered KO_1 or KO_2, 3 for any other
            // server failure, 2 when no reply map exists, 0 on success.
            if (confirm.equals("0") && (errMessage.equals("KO_1") || errMessage.equals("KO_2"))) {
                    errorCode=4;
                    errorMessage="Error message from the VPM1 server : "+errMessage2;
            }
            else {
                    errorCode=3;
                    errorMessage="Error message from the VPM1 server : "+errMessage2;
            }
        }
    }
    else {
        errorCode=2;
        errorMessage="No output hashtable from the VPM1 server.";
    }
        // Every path past the early return hands back the same node in a one-element array,
        // whether it succeeded or failed.
        PELeaf nodes[] = new PELeaf[1];
        nodes[0] = node;

    returnValue return_this = new returnValue(nodes, errorCode, errorMessage);
        return return_this;

    }

    // parses <Keyword>key</Keyword><Value>value</Value> pairs
    private Hashtable construct_parameter(String serverParameters) {
        String key = null;
        String value = null;
        Hashtable inputParameters = new Hashtable();
        int pos1 = 0;
        int pos2 = 0;
        // Worked example: "<Keyword>confirm</Keyword><Value>1</Value>" gives key "confirm" by
        // skipping the 9 characters of the opening tag. pos2 + 17 then skips "</Keyword>" (10)
        // plus "<Value>" (7), so the value read is "1".
        pos1 = serverParameters.indexOf("<Keyword>", 0);
        while (pos1 != -1) {
            pos2 = serverParameters.indexOf("</Keyword>", pos1);
            // A keyword without its closing tag makes indexOf return -1 and substring throw. An
            // empty or tag-free string yields an empty table.
            key = serverParameters.substring(pos1 + 9, pos2);
            pos1 = pos2 + 17;
            pos2 = serverParameters.indexOf("</Value>", pos1);
            value = serverParameters.substring(pos1, pos2);
            // Empty keys are dropped, and a repeated key keeps its last value.
            if( key.length() > 0){
                if(value == null)
                    value = "";
                inputParameters.put(key, value);
            }
            // The next keyword is searched from the start of the current value, so pairs are read
            // in order.
            pos1 = serverParameters.indexOf("<Keyword>", pos1);
        }
        return inputParameters;
    }

	// getTypeUnder 
	public PEType[] getTypeUnder(PELeaf iParentLeaf)	{

		// does not go further when in root...
		if (iParentLeaf == null )
			return null;

		PEType[] types = null;
		PEType[] currentTypes = null;
		DataDriverDirectory ddd = null;
		// The driver is found by the name of the data source the parent leaf came from.
		ddd = (DataDriverDirectory) DataGlobalDirectoryServer.get("DataDriverDirectory");

		Driver PeDriver = new DriverRequest().submit(iParentLeaf.getFrom().getName(), ddd);
		
		if (PeDriver != null)  {
			currentTypes = PeDriver.getMetadataIF().getTypes();
		}
		
		if (currentTypes != null) {
			// Types are offered only for a parent from a source whose name contains vpm1 and whose
			// type name contains part, in either case. Every other parent gets null.
			if ((iParentLeaf.getFrom().getName().toLowerCase()).indexOf("vpm1") != -1) {		// if iParentLeaf is a VPM1 entity
				if (((PELeaf)iParentLeaf.getType()).getName().toLowerCase().indexOf("part") != -1) {		// if iParentLeaf's type is a "PART"...
					// Slot 0 holds the part list type, slot 1 the CATIA model type and slot 2 the
					// document type. A slot stays null when the driver exposes no such type. Part
					// list is tested first, since its name also contains part.
					types = new PEType[3];			// PART could be under PART_LIST+CATIA_MODEL+document
					for (int i = 0; i< currentTypes.length;i++) {
						if (((PELeaf)currentTypes[i]).getName().toLowerCase().indexOf("part_list") != -1) 
							types[0] = currentTypes[i];					// get the PART_LIST type
						else if (((PELeaf)currentTypes[i]).getName().toLowerCase().indexOf("catia_model") != -1)
							types[1] = currentTypes[i];					// get the CATIA_MODEL type
						else if (((PELeaf)currentTypes[i]).getName().toLowerCase().indexOf("document") != -1)
							types[2] = currentTypes[i];					// get the document type
					}
				}
			}
		}
		
		return types;
	}
        
        public boolean isQueryPerPageSupported(PEType aPEtype) {
		String Type_Name = ((PELeaf)aPEtype).getUuid().getIdent();
		vpmTrace.println("isQueryPerPageSupported->Type_Name="+Type_Name);
                // Paging is refused only outside XML mode, and only for the people, action and
                // CONFIG_HANDLER idents. Every other type, and every type in XML mode, reports
                // support.
                if (!this.xmlQueryRequired && (Type_Name.equals("PEOPLE") ||
			Type_Name.equals("PERSON") ||
			Type_Name.equals("ORGANIZATION") ||
			Type_Name.equals("ROLE") ||
                        Type_Name.equals("ACTION") ||
                        Type_Name.equals("CONFIG_HANDLER")))
			return false;
		else
			return true;
        }
	
	
	// PURPOSE : To compute the number of elements of a query
	// 
	// The query is run again with a "COUNT" parameter; the count is read
	// from the last returned element
	public int CountResultEx(Object query, PEType aType, String iContext)	{

		// A total left by an earlier QueryEx is returned here without a new query, whatever query
		// is passed now.
		if (countElements != -1)
			return countElements;
		
                PELeaf[] listOfInstances = null;
		
                if (query instanceof String) {
                    String myQuery = (String)query;
                    String myQuery2 = null;

                    // The query is wrapped in a COUNT clause, so "(NAME=A*)" becomes
                    // "((COUNT)()((NAME=A*)))", and sent through the normal QueryRoot routing.
                    myQuery2 = ("((COUNT)()(" + myQuery + "))");      // another query to get listSize
                    //
                    listOfInstances = QueryRoot(myQuery2, aType, iContext);
                } // end if
                else if(query instanceof ElementOfQuery[]) {
                    // For structured queries a COUNT element on the "." attribute is appended to a
                    // copy, leaving the caller's array untouched. Any other query type sends no
                    // request and counts 0.
                    ElementOfQuery request[] = (ElementOfQuery[]) query;
                    ElementOfQuery temp[] = new ElementOfQuery[request.length + 1];
                    System.arraycopy(request, 0, temp, 0, request.length);
                    temp[request.length] = new ElementOfQuery( new PEAttribute(".", "", aType, 0),"COUNT" ,"");
                    listOfInstances = QueryRoot(temp, aType, iContext);
                }
                return extractNumberOfElements(listOfInstances);
	}

        /**
         * The count is the first attribute value of the last leaf. A null or empty result, a leaf
         * without values or a non-numeric value all give 0.
         */
        private int extractNumberOfElements(PELeaf[] listOfInstances) {
            int count=0;
            try {
                if ((listOfInstances!=null) && (listOfInstances.length>0)) {
                    PELeaf lastElem=listOfInstances[listOfInstances.length-1];
                    String[] vals=lastElem.getAttributeValues();
                    if (vals !=null && vals.length>0) {
                        count=Integer.parseInt(vals[0]);
                    }
                }
            }
            catch (java.lang.NumberFormatException ex) {
                ex.printStackTrace();
            }
            return count;
        }
        
        // PURPOSE : To perform query per page
        public PEResultSet QueryEx(Object query, PEType aType, String iContext, QueryContext qc) {
            PELeaf[] listOfInstances = null;
            Object myQuery2=null;
            ElementOfQuery[] temp = null;
            
            // String and ElementOfQuery[] queries get a page range and have their trailing count
            // leaf removed. Any other query object is passed through unchanged at the end.
            if ((query instanceof String) || (query instanceof ElementOfQuery[])) {
                if (query instanceof String) {
                    if (qc != null) {
                        if (!this.xmlQueryRequired)
                            myQuery2 = "((RANGE)("+qc.getLimitInf() +"-"+qc.getLimitMax()+")("+ query +"))";
                        else {
                            // In XML mode the query text and the range travel as two elements,
                            // SIMPLE holding the query and RANGE holding "1-50".
                            temp = new ElementOfQuery[2];
                            temp[0] = new ElementOfQuery( new PEAttribute(".", "", aType, 0),"SIMPLE" , (String)query);
                            temp[1] = new ElementOfQuery( new PEAttribute(".", "", aType, 0),"RANGE" , qc.getLimitInf() +"-"+qc.getLimitMax());
                            myQuery2 = temp;
                        }
                    } 
                    else
                        myQuery2 = (String)query;
            	} // end if
                else if (query instanceof ElementOfQuery[]) {
                    vpmTrace.println("^^^^^^^^^^^^ QueryEx ElementOfQuery[]");
                    if (qc != null) {
                        ElementOfQuery request[] = (ElementOfQuery[]) query;
                        temp = new ElementOfQuery[request.length + 1];
                        System.arraycopy(request, 0, temp, 0, request.length);
                        // The RANGE element is appended to a copy of the caller's criteria.
                        temp[request.length] = new ElementOfQuery( new PEAttribute(".", "", aType, 0),"RANGE" , qc.getLimitInf() +"-"+qc.getLimitMax());
                        myQuery2 = temp;
                    }
                    else
                        myQuery2 = query;
                }
                vpmTrace.println("^^^^^^^^^^^^ QueryEx="+myQuery2);
                listOfInstances = QueryRoot(myQuery2, aType, iContext);
                // The server's last leaf carries the total. It is stored in countElements for
                // CountResultEx and then left out of the page: 51 leaves give a page of 50, and a
                // single leaf gives an empty page. This also happens when qc is null and no range
                // was sent.
                countElements = extractNumberOfElements(listOfInstances);
                PELeaf[] newPElis = null;
                if (listOfInstances!=null && listOfInstances.length >1) {
                    newPElis = new PELeaf[listOfInstances.length-1];
                    System.arraycopy((Object)listOfInstances, 0, (Object)newPElis, 0, listOfInstances.length-1);
                }
                else {
                    newPElis = new PELeaf[0];
                }
                return new PEResultSet(newPElis);
            }
            return new PEResultSet(QueryRoot(query,aType,iContext));
        }
	
    public PELeaf[] closePSN(PENode root) {
        String Type_Name=null;
        vpmTrace.println(((PELeaf)((PELeaf)root).getType()).getUuid().getIdent());
        // Same routing table as openNode: people types and ACTION go to their sub-models, and both
        // config handler idents and every other ident go to the BOM model.
        Type_Name = ((PELeaf)((PELeaf)root).getType()).getUuid().getIdent();
        //
        vpmTrace.println("Type_Name="+Type_Name);
                if (Type_Name.equals("PEOPLE")) {
          return ((DataIF3)(this.PORGQuery)).closePSN(root);
                }
                else if (Type_Name.equals("ORGANIZATION")) {
          return ((DataIF3)(this.PORGQuery)).closePSN(root);
                }
                else if (Type_Name.equals("ROLE")) {
          return ((DataIF3)(this.PORGQuery)).closePSN(root);
                }
                else if (Type_Name.equals("ACTION")) {
          return ((DataIF3)(this.ACTIONQuery)).closePSN(root);
                } //end if
                else if (Type_Name.equals("CONFIG_HANDLER")) {
                        return ((DataIF3)(this.BOMData)).closePSN(root);
                } //end if
                else if (Type_Name.equals("TEMP_CONFIG_HANDLER")) {
                        return ((DataIF3)(this.BOMData)).closePSN(root);
                } //end if
                else
                {
          return ((DataIF3)(this.BOMData)).closePSN(root);
                }
        } // end of closePSN method

    /**
     * Gives callers direct access to the action model that get and the action routing use.
     */
    public ACTIONQueryModel getACTIONQueryModel() {
        return this.ACTIONQuery;
    }
}
