package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WICommandEvent;
import com.lanvebex.enovia.WorkItems.catlet.model.WINtbkSubModel;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Deletes the selected work-item nodes, grouped by type, after asking the user to confirm each one
 * (or each group, for attachments).
 */
public class DeleteWICommand extends WICommand
{

  private Trace WITrace = Trace.getInstance("ActionTrace");

  /**
   * Set by includeAction or includeLinks when the user closes the dialog. The next confirmation is
   * then skipped and the flag is reset.
   */
  private boolean windowClosed = false;

  /**
   * These flags are shared between the include dialogs and confirmDelete, which picks its message
   * from them and then clears them.
   */
  private boolean inclAct = false;
  private boolean inclLinks = false;

  /**
   * The method that performs work. It is a good idea to make sure that this method tolerates
   * modification performed by the user in between the showing of a dialog box and getting the
   * answer from it (i.e. before doing anything check that the conditions under which this
   * command have been possible are not modified)
   */
  public void doCommand()
  {
    WITrace.println("++++++++++  DeleteWICommand:  doCommand  ++++++++++",5);

    WICATlet l_iCATlet = (WICATlet)(getMasterCATlet());
    WITreeSubModel l_wsub = (WITreeSubModel)(l_iCATlet.getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel"));
    WITreeNode[] l_wnodes = l_wsub.getSelectedNodes();

    boolean bSelectionValidity = true;
    // Validity is checked only for a multiple selection. On an invalid selection it is cleared and
    // nothing is deleted.
    if(l_wnodes.length > 1){
    bSelectionValidity = l_wsub.getSelectionValidity();
    if(!bSelectionValidity){
      l_iCATlet.displayError(EnoviaLanguage.WorkItemsRB.getString("selErrMsg"));
      l_wsub.clearSelection();
    }
    }

    if(bSelectionValidity){

      //Sort nodes of the same type together
       Map<String,Vector<WITreeNode>> l_hmSelectedNodeByType = new HashMap<String,Vector<WITreeNode>>();

      // Groups the nodes by type. For example, two attachments and one action give two entries, so
      // attachments are confirmed once as a group. HashMap gives no particular order among the
      // types.
      for(int i=0; i<l_wnodes.length; i++){
	String l_iTyp = l_wnodes[i].getType();

	Vector<WITreeNode> l_vec = l_hmSelectedNodeByType.get(l_iTyp);

	if(l_vec == null){
	  Vector<WITreeNode> l_vecWiNode = new Vector();
	  l_vecWiNode.add(l_wnodes[i]);
	  l_hmSelectedNodeByType.put(l_iTyp, l_vecWiNode);
	}
	else{
	  l_vec.add(l_wnodes[i]);
	}

      }

      // If attachments /Affected Items have been selected .. take all the nodes , confirm and send an array for deletion at one go


      Iterator<Map.Entry<String, Vector<WITreeNode>>> l_iteAwso = l_hmSelectedNodeByType.entrySet().iterator();
      while(l_iteAwso != null && l_iteAwso.hasNext() ){

	Map.Entry<String, Vector<WITreeNode>> l_eAwso = (Map.Entry<String, Vector<WITreeNode>>)l_iteAwso.next();
	String l_iTyp = l_eAwso.getKey();

	Vector<WITreeNode> l_vec2 = l_eAwso.getValue();
	int l_vec2Size = l_vec2.size();

	Vector<WITreeNode> l_hasThePermissionVect = new Vector();
	boolean l_bConfirm = true;
	boolean l_isLnk = false;
	boolean l_isAff = false;
	boolean l_isAssoc = false;
	boolean l_isAttach = false;
	boolean l_isAction = false;
	
	// The classification is exclusive and is tested in this order: attachment, affected item,
	// link, associated product, action. Any other type leaves every flag false.
	l_isAttach = l_iTyp.equals("ENOVIA_AFLAttachement");
	
	if (!(l_isAttach)) {
	  l_isAff = Utilities.isaKindofAff(l_iTyp);
	  if (!(l_isAff)) {
	    l_isLnk = Utilities.isaKindofLnk(l_iTyp);
	    if (!(l_isLnk)) {
	      l_isAssoc =  l_iTyp.equals("ENOVIA_AFLAssociatedProduct");
	      if (!(l_isAssoc)) {

		if (l_iTyp.equals("ENOVIA_AFLAction"))
		  l_isAction = true;
	      }
	    }
	  }
	} 
	  
	if (l_isAttach) {

	  StringBuilder l_attachNames = new StringBuilder();
	    
		// For [A, B, C] the message lists "A, B, C". The separator is appended before every name
		// except the last.
		for(int j=0; j< l_vec2Size ; j++){
		WITreeNode l_wnode = l_vec2.get(j);
		l_hasThePermissionVect.add(l_wnode);
		String l_wnName = l_wnode.getName();
		l_attachNames.append(l_wnName);
		if (j < (l_vec2Size-1))
		  l_attachNames.append(", ");
	      }

	    l_bConfirm = confirmAttachDelete(l_attachNames.toString());
	    // A refused attachment group is dropped entirely through the null check below.
	    if (!(l_bConfirm))
	      l_hasThePermissionVect = null;

	} else {

	  for(int j=0; j< l_vec2Size ; j++){

	    WITreeNode l_wnode = l_vec2.get(j);

	    if (l_isLnk) { // Asking whether the linked action has to be deleted too
	      
	      // The attribute is set only when true. It is removed again if the deletion is refused or
	      // the dialog is closed.
	      inclAct = includeAction(l_wnode);
	      if (inclAct)  
		l_wnode.setBooleanValue("X_include_action", inclAct);

	    } else if (l_isAction) { // Checking whether Linked Actions and/or Links have to be deleted

	      String incLnks = includeLinks(l_wnode);
	      inclLinks = incLnks.equals("true");
	      if (inclLinks)
		l_wnode.setStringValue("X_delete_linked_actions", incLnks);

	    }
	    
	    boolean l_bDeletion = false;
	    if(!windowClosed){
	      // If the include dialog was closed, no confirmation is asked and the node is not
	      // deleted.
	      l_bDeletion = confirmDelete(l_wnode);
	      if(l_bDeletion)
		l_hasThePermissionVect.add(l_wnode);
	    }
	    if((!l_bDeletion ) || (windowClosed) ){
	      // The flag is reset here so that a closed dialog affects only the current node.
	      windowClosed = false;
	      if (l_isLnk) {
		l_wnode.deleteAttribute("X_include_action");
	      } else if (l_isAction) {
		l_wnode.deleteAttribute("X_delete_linked_actions");
	      }

	    }
	  }
	}


	if(l_hasThePermissionVect==null){
	  continue;
	}

	int l_WIPIsize = l_hasThePermissionVect.size();
	WITreeNode l_currentWI = null;
	
	// The last permitted node supplies the parent for associated products. Actions leave
	// l_currentWI null.
	if (l_WIPIsize>0){
	  WITreeNode l_lastPermittedNode =l_hasThePermissionVect.get(l_WIPIsize-1);
	  if (l_isAttach || l_isAff || l_isLnk) {
	    l_currentWI = l_wsub.getCurrentWi();
	  } else if (l_isAssoc) {
	    l_currentWI =  l_lastPermittedNode.getWIParent();
	  } 
	 
	}
	

	WINtbkSubModel l_wnsub = (WINtbkSubModel)(l_iCATlet.getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WINtbkSubModel"));


	boolean bPCS_Enable = false;
	bPCS_Enable = ENOVServerFlags.isActionEditorPCSFunActivated();
	// Batch removal happens only when the server flag is on, there are at least 2 nodes, and the
	// type is attachment, affected item or link. Otherwise one event is fired per node.
	bPCS_Enable = bPCS_Enable && (l_WIPIsize > 1);
	if (bPCS_Enable && (l_isAttach || l_isAff || l_isLnk))
	  { 
	    // The deleted-nodes list is set before removeIt and reset to null afterwards, so it covers
	    // only this call.
	    l_wnsub.setDeletedTreeNodes2(l_hasThePermissionVect);
	    l_iCATlet.removeIt(l_hasThePermissionVect, l_iTyp, l_currentWI);
	    l_wnsub.setDeletedTreeNodes(null);
	  } else {
	  for(int j=0; j< l_WIPIsize ; j++){

	    
	    WITreeNode l_wnode =l_hasThePermissionVect.get(j);
	    WICommandEvent lcom = new  WICommandEvent(this, l_wnode, l_currentWI , "deleteWI");
	    fireWICommandEvent(lcom);

	  }
	}

      }


      // calling select approapriate node
      
      WITreeNode currentNode = l_wsub.getCurrentNode();
      // The parent is selected first and then the current node is reselected, so the tree
      // selection is refreshed.
      WITreeNode l_focusNode = (currentNode != null) ? (WITreeNode) currentNode.getParent() : null;

      if (l_focusNode != null){
 	l_wsub.selectNode(l_focusNode);
      }
      if (currentNode !=null)
	l_wsub.reSelectNode(currentNode);
    }

  }

  /**
   * confirm the delete by displaying a dialog informing the user from which objects
   * he is removing the link to.
   *
   */
  private boolean confirmAttachDelete(String p_name)
    {
      WITrace.println("++++++++++  DeleteWICommand:  confirmAttachDelete  ++++++++++",5);

      String l_messageBoxLabels[] =
        {EnoviaLanguage.WorkItemsRB.getString("confirmDeleteOk"),
         EnoviaLanguage.WorkItemsRB.getString("confirmDeleteCancel")};


      String msg = "";

      Object[] params = {p_name};
      String msgKey = "confirmDeleteLink";
      msg = MessageFormat.format(EnoviaLanguage.WorkItemsRB.getString(msgKey), params);
      JCATlet l_iCATlet = (JCATlet)(getMasterCATlet());
      int l_iRet = CATJOvalButtonPane.createCATJOvalButtonPanel(l_iCATlet,
                                                    l_messageBoxLabels,
                                                    1, //Vertical
                                                    2, //nSpace
                                                    -1, //initial selection
                                                    msg,
                                                    BaseLanguage.getWidgetsString("Messages_Warning"),
                                                    null);

      // Clears the include flags so that they do not carry over into a later confirmDelete.
      inclAct = false;
      inclLinks = false;

      return (l_iRet == 0);
    }

  /**
   * This method returns a boolean indicating whether the command could be delete or not.
   * We return false here since the command may keep the selection itself (i.e. the
   * information is not maintained at a single place) i.e. if it is modal ({@see CATJModalCATlet})
   * or if it uses the "Next" button mechanism
   *
   * @return        false
   */
  public boolean isDeletable()
  {
    // Always false, so the command is never reported as deletable.
    return false;
  }

  /**
   * confirm the delete by displaying a dialog informing the user from which objects
   * he is removing the link to.
   *
   */
  private boolean confirmDelete(WITreeNode p_WI)
    {
      WITrace.println("++++++++++  DeleteWICommand:  confirmDelete  ++++++++++",5);

      String l_messageBoxLabels[] =
        {EnoviaLanguage.WorkItemsRB.getString("confirmDeleteOk"),
         EnoviaLanguage.WorkItemsRB.getString("confirmDeleteCancel")};


      String msg = "";

      String name = p_WI.getName();

      Object[] params = {name};
      String msgKey = "";

      if (inclAct) 
	msgKey = "confirmDelete";
      else if (inclLinks) 
	msgKey = "confirmDeleteLinkedActions";
      else if ((p_WI.getType().equals("ENOVIA_AFLAction")) && (!inclLinks))
	msgKey = "confirmDelete";
      else if ((!(p_WI.getType().equals("ENOVIA_AFLAction"))) && (!inclAct))
	msgKey = "confirmDeleteLink";
      
      msg = MessageFormat.format(EnoviaLanguage.WorkItemsRB.getString(msgKey), params);

      // The flags are cleared before the dialog shows, so each node starts from a fresh state.
      inclAct = false;
      inclLinks = false;

      JCATlet l_iCATlet = (JCATlet)(getMasterCATlet());
      int l_iRet = CATJOvalButtonPane.createCATJOvalButtonPanel(l_iCATlet,
                                                    l_messageBoxLabels,
                                                    1, //Vertical
                                                    2, //nSpace
                                                    -1, //initial selection
                                                    msg,
                                                    BaseLanguage.getWidgetsString("Messages_Warning"),
                                                    null);

      return (l_iRet == 0);
    }


  /**
   * This method asks a user if deleting Linked Actions should also be deleted
   *
   */
  private boolean includeAction(WITreeNode p_WI)
    {

      JCATlet l_iCATlet = (JCATlet)(getMasterCATlet());

      String name = p_WI.getName();

      String msgKey = "delMsg";

      Object[] params = {name};

      String msg = MessageFormat.format(EnoviaLanguage.WorkItemsRB.getString(msgKey), params);

      String l_messageBoxLabels[] = {EnoviaLanguage.WorkItemsRB.getString("DeleteLink"),
				     EnoviaLanguage.WorkItemsRB.getString("DeleteLinkAndAction")
            };

      int l_iRet = CATJOvalButtonPane.createCATJOvalButtonPanel(l_iCATlet,
        l_messageBoxLabels,
        1, //Vertical
        2, //nSpace
        -1, //initial selection
        msg,
        BaseLanguage.getWidgetsString("Messages_Warning"),null);

      if(l_iRet == -1 ){
            windowClosed = true;
      }

      return (l_iRet == 1 );


    }


  /**
   * Asks the user whether the links of the action have to be deleted too.
   * Returns "true" or "false".
   */
  private String includeLinks(WITreeNode p_WI)
    {
      WITrace.println("++++++++++  DeleteWICommand:  includeDeliv  ++++++++++",5);

      JCATlet l_iCATlet = (JCATlet)(getMasterCATlet());

      String name = p_WI.getName();

      String msgKey = "WiDelMsg";

      Object[] params = {name};

      String msg = MessageFormat.format(EnoviaLanguage.WorkItemsRB.getString(msgKey), params);

      String l_messageBoxLabels[] = {EnoviaLanguage.WorkItemsRB.getString("DeleteWi"),
				     EnoviaLanguage.WorkItemsRB.getString("DeleteWiAndLinks")
            };

      int l_iRet = CATJOvalButtonPane.createCATJOvalButtonPanel(l_iCATlet,
        l_messageBoxLabels,
        1, //Vertical
        2, //nSpace
        -1, //initial selection
        msg,
        EnoviaLanguage.WorkItemsRB.getString("DeleteWiOptionsTitle"),null);

      String incLnks = new String("false");

      if (l_iRet == 1 ) {
	incLnks =  new String("true");
      }

      if(l_iRet == -1 ){
            windowClosed = true;
      }
	 
      return incLnks;


    }
}
