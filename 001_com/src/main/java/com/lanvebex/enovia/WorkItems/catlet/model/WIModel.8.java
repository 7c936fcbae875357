package com.lanvebex.enovia.WorkItems.catlet.model;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectsRetrievedEvent;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

//*********************************************************************************************************************
/**														
 * The WIModel class is the model element of the WorkItems editor. 
 * <P>
 * This class is derived from the VpmModel base class.<BR>
 */
//*********************************************************************************************************************
public class WIModel
    extends VpmModel
    implements Runnable, ResultsGenerator

{
	/**
	 * trace used for debug output
	 */
	private Trace WIModelTrace = Trace.getInstance("ActionModel");

	//*************************************************************************************************************
	/**
	 * Return the alias for the described type
	 * <BR> When the type is an instance type, the alias returned is the instance one and the
	 * filter is made on the name.<BR>
	 * <P>
	 * 
	 * @param modeler the modeler string
	 * @param type  the type
	 * @param name the name of the base object
	 * @return the requested alias
	 */
	//*************************************************************************************************************
	private String getAlias(String modeler, String type, String name)
	{
		String[] sTypes = new String[1];
		sTypes[0] = type;
        Vector vSubTypes = new Vector();
		// Returns the first alias whose modeler matches; for ENOVIA_VPMItemInstance the object
		// name must also match. If nothing matches, the result is an empty string.
		CompoundQueryObject[] ret = Utilities.toAliases(sTypes,name);
		for (int i = 0; i < ret.length; i++)
		{
			if (ret[i].NameOfModeler.equals(modeler))
			{
				if (!type.equals("ENOVIA_VPMItemInstance"))
				{
					return ret[i].alias;
				}
				else
				{
					if (ret[i].name.equals(name))
						return ret[i].alias;
				}
					
			}
		}
		return "";
	}
	//*************************************************************************************************************
	/**
	 * Build the name for a subnode: the name without its former count, followed by the new count
	 * <BR>	
	 * 
	 * @param sType    type of the node to process<BR>
	 * @param sTmpName the current name to process
	 * @param vSubNodes for types <B>WI_AFF_OBJ_SUBTYPE_ROOT,WI_AFF_OBJ_ROOT</B> : the list of nodes to count<BR>
	 * for type <B>WI_AFF_OBJ_SUBTYPE_PRC_ROOT</B>:the list of nodes whose change types are counted
	 * @param iCount   the number to add for folders WI_AFF_OBJ_SUBTYPE_ROOT and WI_AFF_OBJ_ROOT when vSubNodes is null
	 * @return the requested name
	 */
	//*************************************************************************************************************
	private String createNameForSubNode(String sType, String sTmpName, Vector vSubNodes, int iCount)
	{
		String sNodeName = sTmpName;
		// Any earlier " (count)" suffix is cut at its last occurrence before the new count is
		// added, so calling this again replaces the count rather than adding a second one.
		int i = sNodeName.lastIndexOf(" (");		
				
		if (i != -1)
		{
			sNodeName = sNodeName.substring(0,i);			
		}
		if (sType.equals("WI_AFF_OBJ_SUBTYPE_ROOT") || sType.equals("WI_AFF_OBJ_ROOT"))
		{
			if (vSubNodes == null)
				sNodeName =  sNodeName + " (" + iCount + ")";
			else
				sNodeName = sNodeName + " (" + vSubNodes.size() + ")";
		}
		else
		{
			//only for this type VPMBOPartInstance so nodes for Parts are under this one
			if (sType.equals("WI_AFF_OBJ_SUBTYPE_PRC_ROOT"))
			{
				// A null list means only the bare name is returned for a process folder, with no
				// counts.
				if (vSubNodes == null)//means only display Name
					return sNodeName;
				int[] nbChanges = new int[4];
				String[] sActionsNames = new String[4];
				
				sActionsNames[0] = VpmLanguage.VPMConfigRB.getString("Add");
				sActionsNames[1] = VpmLanguage.VPMConfigRB.getString("Cut");
				sActionsNames[2] = VpmLanguage.VPMConfigRB.getString("Extend");
				sActionsNames[3] = VpmLanguage.VPMConfigRB.getString("Rst");				
				int iTotal = 0;
				int iSz = vSubNodes.size();
				for ( i=0;i<iSz;i++ )
				{
					WITreeNode wTmp = (WITreeNode)vSubNodes.get(i);
					String sChangeType = wTmp.getValue("C_changeType");
				
					// Change types other than Add, Cut, Extension and Set add to the total but not
					// to any per-type count.
					if ( sChangeType.equals("Add") )
						nbChanges[0]++;
					else
						if ( sChangeType.equals("Cut") )
						{
							nbChanges[1]++;
						}
					else
						if ( sChangeType.equals("Extension") )
						{
							nbChanges[2]++;
						}
						else
							if ( sChangeType.equals("Set") )
							{
								nbChanges[3]++;
							}				
				}			
				// Example: 5 nodes with 3 Add and 2 Cut give "Name (5;Add=3Cut=2)", using the
				// translated labels; labels for zero counts are left out and no separator is put
				// between the pairs.
				StringBuilder sNodeNameTmp = new StringBuilder(sNodeName);
				sNodeNameTmp.append(" (");
				sNodeNameTmp.append(iSz);
				sNodeNameTmp.append(";");
				for ( i=0;i<nbChanges.length;i++)
				{
					if ( nbChanges[i] != 0 )
					{
						sNodeNameTmp.append(sActionsNames[i]+"="+nbChanges[i]);// for any language because computed name						
						nbChanges[i] = 0;
					}
				}
				sNodeNameTmp.append(")");
				
				sNodeName = sNodeNameTmp.toString();
			}		
		}	
		return sNodeName;
	}
//*************************************************************************************************************
/**
* gets all affected objects and fires the event to the view.
*/
//*************************************************************************************************************
	public void getAllLightAffectedObjects(WITreeNode[] wNodes)
	{        
		WIModelTrace.println("\n##### getAllLightAffectedObjects #####", 5);
		        
		boolean bCountActivated = ENOVServerFlags.isAffectedObjectsCountActivated();		
		
		com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode[] xnSeq = new com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode[1];
        //clone the nodes from selection array as those nodes must not be modified
		xnSeq[0] = (com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode)((new EnovXNode(wNodes[0])).xnode.clone());
		// Only the clone is retyped; the selected node itself keeps its type, since the selection
		// must stay unchanged.
		xnSeq[0].Type = "ENOVIA_AFLAction";//type expected for the root node

		Utilities.DumpXnodeSeq(xnSeq,"XNodeSeq for sending to the model getAllLightAffectedObjects");		
			
		CommonSupport.showWaitingCursor();
		fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsGettingAffectedObjects")));

		try 
		{
			// Starts as 3 so that, when the command fails or results cannot be read, checkForError
			// still gets a value and the messages stay null.
			int ret = 3;
			ENOVIMessage[] vMsgs = null;
			
			ENOVIAppCommand appComm = ENOVAppCommandFactory.createCommand("ECW_CWLightAffObjectsGetAll");
			try
			{                        
				appComm.setXNodeSeqParameter("Param0", xnSeq);
				
			} catch (java.lang.Exception e)
			{
				System.out.println(e.getMessage());
				e.printStackTrace();
			}

			if (!appComm.execute()) 
				System.out
				.println("ECW_CWAffectedObjectsGetAll: error at server");
			else 
			{
				vMsgs = new ENOVIMessage[0];
				vMsgs = appComm.getMessages();
				
				try 
				{
					ret = appComm.getIntResult("result");
					xnSeq = appComm.getXNodeSeqResult("Param0");
					
				} catch (ENOVNoSuchDefinitionException e1) {
					System.out.println(e1.getMessage());
					e1.printStackTrace();
				}
			}
			
			if (checkForError(ret, vMsgs)) 
			{
				// The server reply is read as two sequences: index 0 holds plain affected objects,
				// index 1 those grouped by a process name in X_NameOfPrc; a reply with fewer than
				// two entries throws and ends in the catch below.
				XNode xTmpNode = xnSeq[0];
				XNode xTmpNodePrc = xnSeq[1];
				int iTmpNodesNb = xTmpNode.Nodes.length;
				int iTmpNodesNbPrc = xTmpNodePrc.Nodes.length;
				if ( iTmpNodesNb > 0 || iTmpNodesNbPrc>0)
				{
                    //data are retrieved, they are now grouped by type, one folder per type
					HashMap vAffObjs = new HashMap(1);//nodes of the first sequence, grouped by key
				
					//nodes of the second sequence, grouped by key and by prc			
					HashMap vAffObjsPrcs = new HashMap(1); 
					HashMap vAffObjsPrcsRoot = new HashMap(1);								
					Vector vAffSubNodes = new Vector();
					boolean bIsProduct;
					
					int iIndex = 0;
					
					for (int i = 0; i <iTmpNodesNb; i++) 
					{
						Node tmp = xTmpNode.Nodes[i];
						bIsProduct = false;
						if (tmp.Type.equals("ENOVIA_AFLAffected_Object") || Utilities.isaKindofAffSubType(tmp.Type))		
							bIsProduct = true;							
						
						if ( bIsProduct ) 
						{
							WITreeNode wNOfT = new WITreeNode(tmp);

							String sVType = wNOfT.getValue("V_type");
							String sXType = wNOfT.getValue("X_type");
							String sNameOfModeler = wNOfT.getValue("X_nameofmodeler");
							
							// Example: modeler "M1", V_type "T", X_type "X" gives key "M1-T-X", so
							// the same type from two modelers ends up in two folders.
							String sKey = sNameOfModeler + "-"+sVType+"-"+sXType;//for distinction of same types but from modelers
							
							Vector v = (Vector)vAffObjs.get(sKey);
							if ( v == null )
							{
								Vector vTmp = new Vector();
								vTmp.addElement(wNOfT);
								vAffObjs.put(sKey, vTmp);
								// The folder node is created only once per key, on the first
								// object seen for it; later objects of the same key only go into
								// the vector.
								String sAlias = getAlias(sNameOfModeler, sVType, sXType);

								//create and add the new node of intermediate type

								WITreeNode wTmpNode = new WITreeNode(cloneNodeLight(tmp));
								wTmpNode.setType("WI_AFF_OBJ_SUBTYPE_ROOT");
								wTmpNode.setName(sAlias);
								wTmpNode.addNewAttribute("X_type",sXType);
								wTmpNode.addNewAttribute("V_type",sVType);
								wTmpNode.addNewAttribute("X_nameofmodeler",sNameOfModeler);
								vAffSubNodes.addElement(wTmpNode);

							}
							else
							{
								v.addElement(wNOfT);								
								// Removing and putting back the same vector leaves the map as it
								// was; the vector is already updated in place.
								vAffObjs.remove(sKey);
								vAffObjs.put(sKey,v);							
							}
							
						}
					}
					for (int i = 0; i <iTmpNodesNbPrc; i++)
					{

						Node tmp = xTmpNodePrc.Nodes[i];
						bIsProduct = false;
						if (tmp.Type.equals("ENOVIA_AFLAffected_Object") || Utilities.isaKindofAffSubType(tmp.Type))		
							bIsProduct = true;							
						
						if ( bIsProduct ) 
						{
							WITreeNode wNOfT = new WITreeNode(tmp);
					
							String sVType = wNOfT.getValue("V_type");
							String sXType = wNOfT.getValue("X_type");
							String sNameOfModeler = wNOfT.getValue("X_nameofmodeler");
							String sPrc = wNOfT.getValue("X_NameOfPrc"); 

							String sKey = sNameOfModeler + "-"+sVType+"-"+sXType;//for distinction of same types but from modelers
							
							// Objects of the second sequence with no process name are dropped:
							// they get no folder and are not grouped.
							if ( sPrc != null && !sPrc.equals(""))
							{
								HashMap hmPrcs = (HashMap)vAffObjsPrcs.get(sKey);
								if ( hmPrcs == null )
								{
									Vector vTmp = new Vector();
									vTmp.addElement(wNOfT);										
									//hashtable <key, hashtable<prcName, vector>>
									HashMap hTmp = new HashMap(1);
									hTmp.put(sPrc,vTmp);
									vAffObjsPrcs.put(sKey,hTmp);
									//add new node for new prc
									String sAlias = getAlias(sNameOfModeler, sVType, sXType);

									//create and add the new node of intermediate type

									WITreeNode wTmpNode = new WITreeNode(cloneNodeLight(tmp));
									wTmpNode.setType("WI_AFF_OBJ_SUBTYPE_ROOT");
									wTmpNode.setName(sAlias);
									wTmpNode.addNewAttribute("X_type",sXType);
									wTmpNode.addNewAttribute("V_type",sVType);
									wTmpNode.addNewAttribute("X_nameofmodeler",sNameOfModeler);
									vAffSubNodes.addElement(wTmpNode);
								
									//create new node for this prc
									WITreeNode wTmpNodePrc = new WITreeNode(cloneNodeLight(tmp));
									wTmpNodePrc.setType("WI_AFF_OBJ_SUBTYPE_PRC_ROOT");
									wTmpNodePrc.setName(sPrc);
									wTmpNodePrc.addNewAttribute("X_type",sXType);
									wTmpNodePrc.addNewAttribute("V_type",sVType);
									wTmpNodePrc.addNewAttribute("X_NameOfPrc", sPrc);	
									wTmpNodePrc.addNewAttribute("X_nameofmodeler",sNameOfModeler);
								
									// Process folders are found later by the composite key
									// "modeler-V-X-prc", for example "M1-T-X-P1".
									vAffObjsPrcsRoot.put(sKey+"-"+sPrc,wTmpNodePrc);//(key-PrcName,Node)
								}
								else
								{
									Vector vTmp = (Vector) hmPrcs.get(sPrc);
									if ( vTmp == null )
									{
										//this prc is not yet existing
										vTmp = new Vector();
											
										vTmp.addElement(wNOfT);										
											
										hmPrcs.put(sPrc,vTmp);
									
										//create new node for this prc for 2nd time or +
										WITreeNode wTmpNodePrc = new WITreeNode(cloneNodeLight(tmp));
										wTmpNodePrc.setType("WI_AFF_OBJ_SUBTYPE_PRC_ROOT");
										wTmpNodePrc.setName(sPrc);
										wTmpNodePrc.addNewAttribute("X_type",sXType);
										wTmpNodePrc.addNewAttribute("V_type",sVType);
										wTmpNodePrc.addNewAttribute("X_NameOfPrc", sPrc);	
										wTmpNodePrc.addNewAttribute("X_nameofmodeler",sNameOfModeler);

										vAffObjsPrcsRoot.put(sKey+"-"+sPrc,wTmpNodePrc);//(key-PrcName,Node)																								
									}
									else
									{
										//not the first element returned for this key & this Prc										
										vTmp.addElement(wNOfT);										
										hmPrcs.remove(sPrc);
										hmPrcs.put(sPrc,vTmp);
									}
									// Removing and putting back the same map leaves vAffObjsPrcs
									// as it was.
									vAffObjsPrcs.remove(sKey);
									vAffObjsPrcs.put(sKey,hmPrcs);									
								}								
							}
						}
					}
					int iSizeSubNodes = vAffSubNodes.size();
					/**
					 * This part is for creating the XnodeSeq of the intermediate type nodes
					 */
					XNode[] xTmpNodeSeq = new XNode[1];
					Node[] nTmpNodeSeq = new Node[iSizeSubNodes+1];
					// Element 0 of every sequence sent to the view is always the selected root
					// node; the children start at index 1.
					nTmpNodeSeq[0] = wNodes[0].getNode();
					// a new created vector, so get always at index i
					int iTTmp=0;
				
					for (int i = 0;i<iSizeSubNodes;i++)
					{
						WITreeNode wTmpNode = (WITreeNode)vAffSubNodes.get(i);
						Node nTmp = (Node)wTmpNode.getNode();
						nTmpNodeSeq[iTTmp+1] = nTmp;		
						iTTmp++;
					}
					// The XNode takes its name and type from element 1, the first folder after the
					// root, so this needs at least one folder; with none, index 1 is out of range
					// and the exception is caught at the end of the method.
					xTmpNodeSeq[0] = new XNode(nTmpNodeSeq[1].Name,nTmpNodeSeq[1].Type,nTmpNodeSeq);
					fireWISubObjectsRetrieved(new WISubObjectsRetrievedEvent(this, xTmpNodeSeq,wNodes[0],"WI_AFF_OBJ_SUBTYPE_ROOT"));
															
					xTmpNodeSeq = null;
					nTmpNodeSeq = null;
					/**
					 * This part is for creating the Products only XnodeSeq for each SubNode													
					 */										
					Iterator itTmp = vAffObjs.keySet().iterator();
					int iFormerIndex = 0;
					while (itTmp.hasNext())
					{
						String sKey = (String)itTmp.next();
						Vector v = (Vector)vAffObjs.get(sKey);
						iSizeSubNodes = v.size();
						xTmpNodeSeq = new XNode[1];
						nTmpNodeSeq = new Node[iSizeSubNodes+1];
						nTmpNodeSeq[0] = wNodes[0].getNode();
						//a new one is created each time so get always begin at index=0
										
						for (int i = 0;i<iSizeSubNodes;i++)
						{
							WITreeNode wTmpNode =(WITreeNode) v.get(i);
							Node nTmp = (Node)wTmpNode.getNode();
							nTmpNodeSeq[i+1] = nTmp;			
						}
						xTmpNodeSeq[0] = new XNode(nTmpNodeSeq[1].Name,nTmpNodeSeq[1].Type,nTmpNodeSeq);
						fireWISubObjectsRetrieved(new WISubObjectsRetrievedEvent(this, xTmpNodeSeq,wNodes[0],"ENOVIA_AFLAffected_Object"));

						xTmpNodeSeq = null;
						nTmpNodeSeq = null;
						iFormerIndex++;
					}

					/**
					 * This part is for creating the XnodeSeq for each PrcNode													
					 */						
					itTmp = vAffObjsPrcs.keySet().iterator();
					iFormerIndex = 0;						
					while (itTmp.hasNext())
					{
						String sKey = (String)itTmp.next(); 
						HashMap hmPrcs = (HashMap)vAffObjsPrcs.get(sKey);
							
						if (hmPrcs!=null)
						{
							Set s = hmPrcs.keySet();
							Iterator it = s.iterator();
								
							xTmpNodeSeq = new XNode[1];
							// One slot per process name of this key, plus the root; each process
							// folder was stored in vAffObjsPrcsRoot when its name was first seen,
							// so slots are filled in map order.
							nTmpNodeSeq = new Node[hmPrcs.size()+1];
							nTmpNodeSeq[0] = wNodes[0].getNode();
							int iTTmpPrc = 0;
						
							while (it.hasNext()) 
							{
								String sPrc = (String) it.next();
								WITreeNode wTmp = (WITreeNode)vAffObjsPrcsRoot.get(sKey+"-"+sPrc);
								if ( wTmp != null )
								{
									Node nTmpTTmp = (Node)wTmp.getNode();
									nTmpNodeSeq[iTTmpPrc+1] = nTmpTTmp;
								}								
								iTTmpPrc++;						
							}
							// Element 1 is the first process folder; when no folder is found for a
							// name its slot stays null.
							xTmpNodeSeq[0] = new XNode(nTmpNodeSeq[1].Name,nTmpNodeSeq[1].Type,nTmpNodeSeq);
							fireWISubObjectsRetrieved(new WISubObjectsRetrievedEvent(this, xTmpNodeSeq,wNodes[0],"WI_AFF_OBJ_SUBTYPE_PRC_ROOT"));

							xTmpNodeSeq = null;
							nTmpNodeSeq = null;
						}
						iFormerIndex++;
					}
					//Now insert for each prc the list of children of type ENOVIA_AFLAffected_Object
						
					itTmp = vAffObjsPrcs.keySet().iterator();
					while (itTmp.hasNext())
					{
						String sKey = (String)itTmp.next();
						HashMap hmPrcs = (HashMap)vAffObjsPrcs.get(sKey);

						if (hmPrcs!=null)
						{
							Set s = hmPrcs.keySet();
							Iterator it = s.iterator();
								
							while ( it.hasNext() )
							{
								String sPrc = (String) it.next();							
								Vector v = (Vector)hmPrcs.get(sPrc);
									
								if ( v != null )
								{
									iSizeSubNodes = v.size();
									xTmpNodeSeq = new XNode[1];
									nTmpNodeSeq = new Node[iSizeSubNodes+1];
									nTmpNodeSeq[0] = wNodes[0].getNode();
									for (int i = 0;i<iSizeSubNodes;i++)
									{
										WITreeNode tmp = (WITreeNode)v.get(i);
										Node nTmp = (Node)tmp.getNode();
										nTmpNodeSeq[i+1] = nTmp;		
									}
									xTmpNodeSeq[0] = new XNode(nTmpNodeSeq[1].Name,nTmpNodeSeq[1].Type,nTmpNodeSeq);
									fireWISubObjectsRetrieved(new WISubObjectsRetrievedEvent(this, xTmpNodeSeq,wNodes[0],"ENOVIA_AFLAffected_Object"));

									xTmpNodeSeq = null;
									nTmpNodeSeq = null;									
								}
							}			
						}
					}

					//update the folder names with their counts
					if ( bCountActivated ) // the counting flag
					{
						WITreeNode wTmp = wNodes[0].getProperRoot("WI_AFF_OBJ_ROOT");
						WITreeNode[] wChild = wTmp.getAOSubtypeRoots();
						
						for (int i=0;i<wChild.length;i++)//Now process children #(SubTypeRoot)
						{
							String sVType = wChild[i].getValue("V_type");
							String sXType = wChild[i].getValue("X_type");
							String sNameOfModeler = wChild[i].getValue("X_nameofmodeler");
							Node nGrandPaOSubtype = wChild[i].getNode();
							String sName = nGrandPaOSubtype.Name;
							String sKey = sNameOfModeler + "-"+sVType+"-"+sXType;//for distinction of same types but from modelers
							// Part instances are counted through their process folders: each
							// process folder gets its change counts and the type folder gets the
							// sum of their children.
							if ( sXType.equals("VPMBOPartInstance"))
							{								
								HashMap hmPrcs = (HashMap)vAffObjsPrcs.get(sKey);
								
								if ( hmPrcs != null )
								{
									int iNba = 0;
									//get its own children
									WITreeNode[] wChildChild = wChild[i].getAOSubtypePrcRoots();

									for (int j = 0; j<wChildChild.length; j++)//Now process their children
									{
										Node nTmpPrc = wChildChild[j].getNode();
										String sPrcName = nTmpPrc.Name;
										Vector vT = (Vector)hmPrcs.get(sPrcName);
											
										if ( vT != null )
										{
											iNba += vT.size();
											String sNodeName = createNameForSubNode("WI_AFF_OBJ_SUBTYPE_PRC_ROOT",sPrcName,vT,-1);
											nTmpPrc.Name = sNodeName;									
										}
									}
									sName = createNameForSubNode("WI_AFF_OBJ_SUBTYPE_ROOT",sName,null,iNba);
									nGrandPaOSubtype.Name = sName;
								}
							}
							else
							{
								Vector v = (Vector)vAffObjs.get(sKey);
								if ( v != null )
								{
									sName = createNameForSubNode("WI_AFF_OBJ_SUBTYPE_ROOT",sName,null,v.size());
									nGrandPaOSubtype.Name = sName;
								}
							}
						}
						//now update parent with the number of total children
						Node nParent = wTmp.getNode();
						String sName = nParent.Name;							
						// The root count is the total number of nodes in both server sequences,
						// including those that were filtered out above.
						sName = createNameForSubNode("WI_AFF_OBJ_ROOT",sName,null,iTmpNodesNb+iTmpNodesNbPrc);									
						nParent.Name = sName;															
					}
					
					vAffObjsPrcs = null;
					vAffSubNodes = null;
					vAffObjs = null;
					xTmpNodeSeq = null;
				}
				else
				{
					//no affected object: the root folder shows a zero count
					if ( bCountActivated )
					{
						WITreeNode wTmp = wNodes[0].getProperRoot("WI_AFF_OBJ_ROOT");
						wTmp.setName(createNameForSubNode("WI_AFF_OBJ_ROOT",wTmp.getName(),null,0));
					}
				}
			} else 
			{
				// Reached when checkForError returns false; nothing in the tree is changed.
				System.out.println("WIModel:  An Error was encountered in getAllAffectedObjects(): processing has ended!");
			}

		} catch (Exception e) 
		{
			CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.getAllAffectedObjects()");
		}

		// Reached on every path through the outer try, so the wait cursor shown above is always
		// hidden again, even after a caught exception.
		CommonSupport.hideWaitingCursor();
	}
	
	//*************************************************************************************************************
	/**
	 * Update the number of children for parent nodes from wNode informations
	 * 
	 * @param wNode The modified node
	 */
	//*************************************************************************************************************

	private void updateWITreeNode(WITreeNode wNode)
	{
		updateWITreeNode(wNode, "");
	}
    
	//*************************************************************************************************************
	/**
	 * Update the number of children for parent nodes from wNode informations
	 * 
	 * @param wNode The modified node
	 * @param sType the type of affected objects whose change types are recounted, empty for all
	 */
	//*************************************************************************************************************
	private void updateWITreeNode(WITreeNode wNode, String sType)
	{
		String[] sActionsNames = new String[4];
				
		sActionsNames[0] = VpmLanguage.VPMConfigRB.getString("Add");
		sActionsNames[1] = VpmLanguage.VPMConfigRB.getString("Cut");
		sActionsNames[2] = VpmLanguage.VPMConfigRB.getString("Extend");
		sActionsNames[3] = VpmLanguage.VPMConfigRB.getString("Rst");				
				
		int iTotal = 0,partTotal=0;
		// An empty type recounts the change types in every process folder; "VPMBOPartInstance"
		// recounts only part folders; any other type changes only the counts.
		boolean bAll = sType.equals("");
		boolean bPartsOnly = sType.equals("VPMBOPartInstance");
		WITreeNode root = null;
		
		// Works from the affected-object root, whether the given node is that root or lies below
		// it; with no such root nothing is changed.
		if ( wNode.getType().equals("WI_AFF_OBJ_ROOT"))
			root = wNode;
		else
			root = wNode.getProperRoot("WI_AFF_OBJ_ROOT");
		if ( root == null )
			return;
		
		for ( int i = 0; i<root.getChildCount();i++ )
		{
			WITreeNode wChild = (WITreeNode)root.getChildAt(i);
			String sName = wChild.getName();
			int j = sName.indexOf("(");
			if (j != -1 )
			{
				// Cuts the name at the first "(" and removes the space before it; this assumes the
				// name has the "Name (n)" form, and a "(" at index 0 would throw.
				sName = sName.substring(0, j - 1);
				j=-1;
			}
			String sTmpType = wChild.getValue("X_type");
			boolean bIsAPart = sTmpType.equals("VPMBOPartInstance");
			
			// Other folders count their direct children; part folders count the objects under
			// their process folders instead.
			if ( !bIsAPart )
				iTotal += wChild.getChildCount();
			else
			{
				partTotal=0;
				for (j = 0;j<wChild.getChildCount();j++)
				{
					int[] nbChanges = new int[4];
					String sTmp = "";
								
					WITreeNode wTmpChild = (WITreeNode)wChild.getChildAt(j);				
					int iSz = wTmpChild.getChildCount();
					if ( bPartsOnly || bAll )
					{
						for ( int k=0;k<iSz;k++ )
						{
							WITreeNode wTmp = (WITreeNode)wTmpChild.getChildAt(k);
							String sChangeType = wTmp.getValue("C_changeType");
									
							if ( sChangeType.equals("Add") )
								nbChanges[0]++; 
							else
								if ( sChangeType.equals("Cut") )
								{
									nbChanges[1]++;									
								}
							else
								if ( sChangeType.equals("Extension") )
								{
									nbChanges[2]++;									
								}
								else
									if ( sChangeType.equals("Set") )
									{
										nbChanges[3]++;										
									}				
						}
												
						for ( int k=0;k<nbChanges.length;k++)
						{
							if ( nbChanges[k] != 0 )							
								sTmp += sActionsNames[k] + "=" + nbChanges[k];// for any language because computed name
							nbChanges[k] = 0;
						}
						String sTmpName = wTmpChild.getName();
						int l = -1;
						l = sTmpName.indexOf("(");
						if ( l >= 0 )
							sTmpName = sTmpName.substring(0, l - 1);

						wTmpChild.setName(sTmpName + " (" + wTmpChild.getChildCount()+";"+ sTmp	 + ")");
					}
					// The part objects are added to the totals even when their process folder
					// names are not rebuilt.
					iTotal += iSz;
					partTotal += iSz;					
				}
			}			
			String sTmpName = null;
			if ( !bIsAPart )
				sTmpName = sName + " (" + wChild.getChildCount() + ")";
			else
				sTmpName = sName + " (" + partTotal + ")";					
			wChild.setName(sTmpName);
		}
		String sTmpName = root.getName();
		int l = -1;
		l = sTmpName.indexOf("(");
		if ( l != -1 )
			sTmpName = sTmpName.substring(0, l - 1) + " (" + iTotal + ")";
		else
			sTmpName = sTmpName + " (" + iTotal + ")";
				
		root.setName(sTmpName);
	}
	//*************************************************************************
	/**
	* return the command status
	* @param xnAcceptSeq the XNodeSeq of Succeeded values
	* @param bList filled with the status of each operation
	* @return boolean true if command succeeded
	*/
    //*************************************************************************
	private boolean getCommandStatus(XNode[] xnAcceptSeq, boolean[] bList)
/*
	return booleens for each children, and test it final status
	-----------------------------------------------------------
	if the number of list children is different for what was sent, 
	return an error.	
*/	{
		int iSize = bList.length;
		// Example: three operations are expected to give a reply of four nodes, the root followed
		// by one status each; any other length counts as a failure and leaves bList untouched.
		if ( xnAcceptSeq[0].Nodes.length != iSize+1 )//root node plus one node per operation
			return false;
		boolean bRet = true;
		for ( int i = 1;i<=iSize;i++)
		{
			// Only the type "Succeeded" counts as success; a single failure makes the result
			// false, but every entry of bList is still filled.
			if ( "Succeeded".equals(xnAcceptSeq[0].Nodes[i].Type) )
			{
				bList[i-1] = true;
			}
			else
			{
				bList[i-1] = false;
				bRet = false;
			}
		}
		return bRet;
	}
}
