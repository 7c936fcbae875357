/*
 * Computes the actions offered for a selection of portal UIDs. UIDs on the workspace side, meaning
 * adapter "Workspace" or source parameter "Workspace", add action names to an ordered,
 * deduplicated list. That list depends on whether the whole selection is references, on the ID
 * prefix, on the shared and attached parameters, on the current node stored in the session, and on
 * a vault setting. The list is then mapped to ActionRep entries with catalog labels and icons.
 * Other UIDs add "_FavCmds" commands, deduplicated by name and filtered by visibility, but only
 * outside workspace widgets. A null UID array yields null.
 */
package com.lanvebex.enovcollaborativeworkspace.enovcwsjdialogctrl;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.action.defaultkit.ActionRep;
import com.lanvebex.PPRNBregistry.action.defaultkit.ActionRepSet;
import com.lanvebex.PPRNBregistry.action.interfaces.ActionAdapterContextIF;
import com.lanvebex.PPRNBregistry.action.interfaces.PPRActionContext;
import com.lanvebex.catjsystem.CATLicenseServer;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATSetting;
import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catjsystem.catjsylm.CATLM;
import com.lanvebex.catjsystem.catjsysetting.CATSettingException;
import com.lanvebex.pprnblcabase.pprcommand.PPRCommand;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ENOVWorkspaceActionAdapterWS 
implements ActionAdapterContextIF
{

	/**
	 * Recreated on every getActionsOn call; it is only read there, to get the vault flag.
	 */
	private CATSetting _settings = null;

	private static CATTrace _trace = 
		CATTrace.getTrace("ENOVWorkspaceActionAdapterWS");
	public ENOVWorkspaceActionAdapterWS () 
	{
	}

	public ActionRepSet getActionsOn( PPRActionContext iContext,  PortalUID[] iUIDs )
	{        
		ActionRepSet actionSet = null;
		if(iUIDs != null)
		{
			CATSession session = iContext.getSession();
			int iLength = iUIDs.length;
			actionSet = new ActionRepSet();

			ActionRep actionRep = null;

			CATMessageCatalog catalog = session.getMessageCatalog();

			// true only when every selected UID is a workspace reference
			boolean isReferences = true;
			// The loop stops at the first UID that is not a workspace reference. For example,
			// [Reference1, Workspace2] leaves the flag false, so the later branches test ID
			// prefixes instead.
			for ( int i = 0; i < iLength && isReferences; i++)                 
			{
				if(!iUIDs[i].getID ().startsWith ("Reference") || !iUIDs[i].getAdapter ().equals ("Workspace"))                                                                              
				{                                   
					isReferences = false;                           
				}
			}
			
			boolean accessVault = false;
			
			try 
			{
				// The vault flag defaults to false; any failure while reading settings is printed
				// and leaves it false, which hides Createdoc.
				_settings = new CATSetting(null, true);
				try 
				{
	
					accessVault = _settings.getBoolean("WorkspaceDBConfig", "VaultActivation",
							accessVault);
				} 
				catch (CATSettingException cat) 
				{
	
					cat.printStackTrace();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// Insertion order here is the order of the resulting menu entries, and contains checks
			// keep each name once across all UIDs.
			Vector usedItems = new Vector ();
			
			Vector usedUIDs = new Vector ();
			
			String actionName = null;
			
			// A single AdminWorkspace UID clears this flag for the whole selection, disabling
			// every workspace entry except AddToFavorite, Open and AddSharedWorkspace.
			boolean isTitleEnable = true;
			for ( int i = 0; i < iLength; i++)                 
			{                    
				String source = null;
				PortalUID portUID = iUIDs[i];

				if ( _trace.isActivated())
					_trace.println("Portal UID ds getActionsOn="+portUID);
				
				// The parameter table may be null, so both lookups guard against it.
				Hashtable hash = portUID.extractParameters();

				if(hash!=null){
					source = (String)hash.get("source");	
				}

				if( _trace.isActivated())
					_trace.println("source="+hash);

				if (   iUIDs[i].getAdapter().equals ("Workspace") ||  (source != null && source.equals ("Workspace")) )                                                                              
				{

					if ( !isReferences && iUIDs[i].getID ().startsWith ("Workspace"))
					{
						boolean isShared = false;
						String sSharedWS = null;
						boolean isAttached = true;					


						if ( hash !=  null)
						{
							sSharedWS = (String) hash.get ("SharedWS");
						}

						// A workspace is shared when its type is SharedWorkspace or its SharedWS
						// parameter is "1". A missing Attached parameter keeps it attached, while
						// any value other than "true" (in any case) detaches it.
						if ( ( iUIDs[i].getType () != null && iUIDs[i].getType ().equals ("SharedWorkspace")) ||( sSharedWS != null && sSharedWS.equals ("1") ))
						{
							isShared = true;
							if (hash != null && hash.containsKey ("Attached"))
							{
								String sAttach = (String) hash.get ("Attached");
								Boolean oAttach = Boolean.valueOf(sAttach);
								isAttached =  oAttach.booleanValue ();
							}
						}

						if ("AdminWorkspace".equals(iUIDs[i].getType()))
						{
							isTitleEnable = false;
						}

						if ( isShared && !usedItems.contains ("AddSharedWorkspace"))
						{
							usedItems.addElement ("AddSharedWorkspace");
						}

						// Edit, set-as-current, add-link, create-doc and create-workspace are
						// offered only for a single selection.
						if ( iLength == 1 )
						{							
							if ( !isShared && !usedItems.contains ("EditWS"))
							{
								usedItems.addElement ("EditWS");
							}

							if ( isAttached )
							{
								PortalUID oldUID  = null;

								// SetAsCurrent is left out when this UID already is the session's
								// current node, and offered when no node is stored.
								if (session.getProperty ("SetAsCurrentNode") != null  && session.getProperty ("SetAsCurrentNode") instanceof PortalUID )
								{
									oldUID  = (PortalUID) session.getProperty ("SetAsCurrentNode");

									if ( oldUID.equals (iUIDs[i]))
									{
										if ( _trace.isActivated())
											_trace.println("c le WS courant");
									}
									else
									{
										if ( !usedItems.contains ("SetAsCurrent"))
										{
											usedItems.addElement ("SetAsCurrent");
										}
									}
								}
								else
								{
									if ( !usedItems.contains ("SetAsCurrent"))
									{
										usedItems.addElement ("SetAsCurrent");
									}
								}

								if ( !usedItems.contains ("AddLink"))
								{
									usedItems.addElement ("AddLink");
								}

								if (  accessVault && !usedItems.contains ("Createdoc"))
								{
									usedItems.addElement ("Createdoc");
								}

								if ( !usedItems.contains ("CreateWS"))
								{
									usedItems.addElement ("CreateWS");
								}
							}
						}

						// Delete is offered for every non-shared workspace, whatever the selection
						// size.
						if ( !isShared && !usedItems.contains ("Delete"))
						{
							usedItems.addElement ("Delete");
						}
					}
					else if ( isReferences)
					{
						if ( !usedItems.contains ("Open"))
						{
							usedItems.addElement ("Open");
						}

						if ( !usedItems.contains ("AddToFavorite"))
						{
							usedItems.addElement ("AddToFavorite");
						}

						if ( !usedItems.contains ("Delete"))
						{
							usedItems.addElement ("Delete");
						}
					}
					else if ( !isReferences && iUIDs[i].getID ().startsWith ("Document"))
					{
						if ( !usedItems.contains ("Delete"))
						{
							usedItems.addElement ("Delete");
						}

						if ( !usedItems.contains ("AddToFavorite"))
						{
							usedItems.addElement ("AddToFavorite");
						}
					}
					else if ( !isReferences && iUIDs[i].getID ().startsWith ("Bookmark"))
					{
						if ( !usedItems.contains ("Delete"))
						{
							usedItems.addElement ("Delete");
						}
					}
					else if ( !isReferences && iUIDs[i].getID ().startsWith ("root"))
					{
						// Unlike the workspace branch, a root gets SetAsCurrent only when a
						// different current node is already stored; with no stored node, it is not
						// offered.
						PortalUID oldUID  = null;

						if (session.getProperty ("SetAsCurrentNode") != null  && session.getProperty ("SetAsCurrentNode") instanceof PortalUID )
						{
							oldUID  = (PortalUID) session.getProperty ("SetAsCurrentNode");

							if ( oldUID.equals (iUIDs[i]))
							{
							}
							else
							{
								if ( !usedItems.contains ("SetAsCurrent"))
								{
									usedItems.addElement ("SetAsCurrent");
								}
							}
						}						

						if ( !usedItems.contains ("AddLink"))
						{
							usedItems.addElement ("AddLink");
						}

						if ( accessVault &&  !usedItems.contains ("Createdoc"))
						{
							usedItems.addElement ("Createdoc");
						}

						if ( !usedItems.contains ("CreateWS"))
						{
							usedItems.addElement ("CreateWS");
						}
					}
				}
				else
				{
				// Non-workspace UIDs add commands only when there is no container context or the
				// widget is neither WORKSPACE nor WORKSPACETREE (case-insensitive).
				if ( iContext.getContainerContext() == null ||					
						(!iContext.getContainerContext().getWidgetName().equalsIgnoreCase("WORKSPACE") && (!iContext.getContainerContext().getWidgetName().equalsIgnoreCase("WORKSPACETREE"))))
				{
					PPRCommand[] cmdList = PPRCommand.getCommandList (iUIDs[i], "", "_FavCmds",session);


					if ( cmdList != null)
					{
						for ( int j = 0; j < cmdList.length; j++)
						{
							if ( !usedUIDs.contains ( cmdList[j].getName ()))
							{
								// A name is recorded only once a command is visible, so a command
								// hidden for one UID can still be added for a later UID. Its
								// enabled state comes from that later UID.
								if(cmdList[j].isVisibleForPortalUID(session,iUIDs[i])==true)
								{
									usedUIDs.addElement ( cmdList[j].getName ());
									actionSet.addActionRep( new ActionRep( cmdList[j].getName (), cmdList[j].getTitle(session), "", cmdList[j].getIcon(), cmdList[j].isEnabledForPortalUID(session, iUIDs[i]))); 
								}
							}
						}
					}

				}
				}
			}


			// Maps each collected name to an ActionRep; names with no explicit case fall through
			// to a plain entry that uses the name as its label.
			Enumeration enum_act = usedItems.elements ();
			while (enum_act.hasMoreElements ())
			{
				actionName = (String) enum_act.nextElement ();

				actionRep = null;

				if ( actionName.equals ("SetAsCurrent"))
				{
					actionRep = new ActionRep( "SetAsCurrent", catalog.get("WorkspaceTree", "SetAsCurrent"), "", "$/I_CMD_PNRSetAsCurrentFav.gif",isTitleEnable); 	
				}
				else if ( actionName.equals ("Delete"))
				{
					actionRep = new ActionRep( "Delete", catalog.get("WorkspaceTree", "Delete"), "", "$/I_CMD_PNRDelFav.gif",isTitleEnable); 	
				}
				else if ( actionName.equals ("EditWS"))
				{
					actionRep = new ActionRep( "EditWS", catalog.get("WorkspaceTree", "EditWS"), "", "$/I_CMD_PNREditFav.gif",isTitleEnable); 	        				
				}
				else if ( actionName.equals ("AddLink"))
				{                    
					actionRep = new ActionRep( "AddLink", catalog.get("WorkspaceTree", "AddLink"), "", "$/I_CMD_PNRAddLinkFav.gif",isTitleEnable); 	        				
				}
				else if ( actionName.equals ("CreateWS"))
				{                    
					actionRep = new ActionRep( "CreateWS", catalog.get("WorkspaceTree", "CreateWS"), "", "$/I_CMD_PNRCreateWSFav.gif",isTitleEnable); 	        				
				}
				else if ( actionName.equals ("AddToFavorite"))
				{                    
					actionRep = new ActionRep( "AddToFavorite", catalog.get("WorkspaceTree", "AddToFavorite"), "", "$/I_CMD_PNRAdd2BrowserFav.gif",true); 	        				
				}
				else if ( actionName.equals ("Open"))
				{                    
					actionRep = new ActionRep( "Open", catalog.get("WorkspaceTree", "Open"), "", "$/I_CMD_PNROpen.gif",true); 	        				
				}
				else if ( actionName.equals ("Createdoc"))
				{

					    // Createdoc is added only when the upload product is licensed; its action
					    // id is "Create doc", with a space.
					    if (isUploadAuthorized(session)){
		                  actionRep = new ActionRep("Create doc", catalog.get("WorkspaceTree", "Createdoc"), "", "$/I_CMD_PNRUploadDocFav.gif", isTitleEnable);
					    }
					
				}
				else if ( actionName.equals ("AddSharedWorkspace"))
				{                    
					actionRep = new ActionRep( "AddSharedWorkspace", catalog.get("WorkspaceTree", "ShowHide"), "", "$/I_CMD_PNRShowHideFav.gif",true); 	        				
				}
				else
				{                    
					actionRep = new ActionRep( actionName, actionName, ""); 	
				}

				if ( actionRep != null )
				{
					actionSet.addActionRep( actionRep ); 	
				}
			}

			return actionSet;
		}
		else
		{
			return null;
		}
	}
	
	   /**
	    * Returns false when no license manager is available for the session; otherwise it asks
	    * whether the named product is authorised in the session's licence context.
	    */
	   private boolean isUploadAuthorized(CATSession session) 
		{
	    	
	    	boolean isAuthorized = false;
	    	CATLM pLM = CATLicenseServer.getLM(session);
	    	 if (pLM == null)
	    	   {
	    		 System.err.println("ENOVWorkspaceActionAdapterWS.isUploadAuthorized LicenseManager is null");
	    	   }
	    	else
	    	{
	    	     com.lanvebex.catjsystem.catjsylm.CATLMContext context = CATLicenseServer.getContext(session);
	    	     isAuthorized = pLM.isProductAuthorized( context, "LCN.prd");	  
	    	}
	    	

	    	if ( _trace.isActivated())
	          _trace.println("ENOVWorkspaceActionAdapterWS.isUploadAuthorized() isAuthorized="+isAuthorized);
	    	
			return isAuthorized;
		
	    }

}
