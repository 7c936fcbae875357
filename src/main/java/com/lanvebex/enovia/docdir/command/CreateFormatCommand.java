/*
 * Creates a new format for the selected document through a check-in dialog. startCommand checks
 * the selection against createNewFormat security, fetches its preferred iteration and builds the
 * CheckInInformation the view is filled from. validateViewPanel checks the chosen file and rejects
 * a format and sub-format pair a sibling already uses; document listeners on the two fields then
 * keep the OK button in step with the text. finishCommand sends the file to the vault for
 * system-controlled documents, and while the result is still 1 it records the local host, asks the
 * server to create the format, reports the outcome in the status bar, and for files flagged for
 * deletion records the original path in DocDirUtil.uncommittedFiles_.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.model.CheckInInformation;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModelServerException;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.object.EnovFile;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.docdir.command.view.CheckInView;
import com.lanvebex.enovia.docdir.vault.EnovVaultException;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * <b>Purpose:</b>
 * <p>
 * The command opens up a Check-in dialog, where the user
 * enters in the file to check-in and the format for the file,
 * and creates a new format for the selected document.
 * </p>
 */
public class CreateFormatCommand extends DocumentCommand implements DocumentListener
{
  private static final String successMsg = EnoviaLanguage.
                                           DocumentDirectorRB.getString("checkInSuccess");
  private static final String       failMsg = EnoviaLanguage.
                                              DocumentDirectorRB.getString("checkInFailed");

  private static final String mTitle = EnoviaLanguage.getDocMessage("checkinCmdTitle");

  boolean sendCadTypeFileToVault = false;

  private CheckInView  mView = null;
  private CheckInInformation mInfo = null;
                                                                        
  private DocumentCATlet catlet;
  private JTextField subFormatTf = null;
  /**
   * Set when validateViewPanel attaches the document listeners, so finishCommand detaches them
   * only if they were attached.
   */
  private boolean isDocLsnrAdded = false;
  private JTextField FormatTf = null;
  private JLabel SubFormatL = null;
  /**
   * Set by insertUpdate when the entered format is not matched among sibling formats; after that,
   * inserts outside the sub-format field clear it.
   */
  private boolean MimeChanged = false;
  private boolean isSubMimeTypeOk = false;

  /**
   * Every command implements this method to return a name. The name is to
   * be i18n'ed.<br>
   * 
   * @return the name of the command
   */
  public String getName()
  {
          return mTitle;
  }

  public void initialize()
  {
  	super.initialize();
    // The field references are taken once from the view, so the listeners and checks below work on
    // the same text fields the view shows.
    mView = new CheckInView(getDocumentModel());
    subFormatTf = mView.GetSubFormatTextField();
    FormatTf = mView.GetFormatTextField();
    SubFormatL = mView.GetSubFormatLabel();

  }

  protected boolean startCommand()
  {
    DocumentCATlet.trace.println("Entering CreateFormatCommand::startCommand()");
    catlet = getDocumentCATlet();
    XNode[] xnodes = null;

    xnodes = new XNode[1];
    xnodes[0] = getSelectedXNode();
    getDocumentModel();
    // A null or empty result means the selection did not pass the createNewFormat check, so the
    // command does not start.
    XNode[] securedNodes = DocumentModel.checkSecurity(xnodes, "createNewFormat", "");

    if (securedNodes == null || securedNodes.length == 0)
    {
        return false;
    }
        // The preferred iteration replaces the selection; the command stops unless the server
        // returns at least one node that has sub-nodes.
        xnodes = getDocumentModel()
            .makeServerCall(xnodes, "getPreferred", "ENOVIA_VPMDocumentIteration", true);
    if(xnodes==null || xnodes.length == 0)
    {
        return false;
    }
        else
        {
			if(xnodes[0].Nodes.length == 0)
			{
				return false;
			}
        }


    // The cbGenIter check box is disabled for this command.
    mView.cbGenIter.setEnabled(false);

    // If construction throws and mInfo is still null, the command does not start.
    try {
      mInfo = new CheckInInformation(xnodes[0]);
    } catch (DocumentModelServerException e) {
        e.printStackTrace();
    }
    if (mInfo == null)
    {
       return false;
    }
    DocumentCATlet.trace.println("Exiting CreateFormatCommand::startCommand()"); 
    return true;
  }

  protected void finishCommand(boolean ok)
  {
    DocumentCATlet.trace.println("Entering CreateFormatCommand::finishCommand()");
    try
    {
      if (ok)
      {
        // The result starts at 1 and drops to 0 on cancel or vault failure; the finally block
        // creates the format only while it is still 1.
        mInfo.setResult(1);
        if (!mInfo.isUserControlled())
        {
          DocumentCATlet.trace.println("System-controlled doc - call startVaultTrans");
          XNode[] xnodes = new XNode[1];
          xnodes[0] = mInfo.getXNode();

          // For system-controlled documents the server opens a vault transaction with
          // gen_iteration=TRUE; setResultInfo must accept the returned node before the original
          // file is sent to the vault named in mInfo.
          xnodes = getDocumentModel().
            makeServerCall(xnodes, "startVaultTrans", "gen_iteration=TRUE", true);
          // set the result into the mInfo,
          // if successful, call sendFile()
          if (xnodes != null && xnodes.length > 0 && mInfo.setResultInfo(xnodes[0]))
          {
            catlet.getDocumentModel().
              getEnovVault(mInfo.getVaultName(), mInfo.getVaultHost()).
              sendFile(mInfo.getOriginalEnovFile(), false);
          }
          else
            {
              mInfo.setResult(0);
            }
        }
        else
          {
            DocumentCATlet.trace.println("User-controlled doc");
          }
      }
      else
      {
        mInfo.setResult(0);
      }
    }
    catch (EnovVaultException e)
    {
      e.printStackTrace();
      mInfo.setResult(0);
      // The vault error text is shown to the user before the finally block runs.
      CommonSupport.sendNonAckMessage(1, e.getMessage());
    }
    finally 
    {
      if (mInfo.getResult()== 1)
      {
        // Store the local host name in the check-in information
        String hostName;			
        try
        {
          // If the local host cannot be resolved, the original host is left unset and format
          // creation still goes ahead.
          InetAddress addr = InetAddress.getLocalHost();
          hostName = addr.getHostName();
          mInfo.setOriginalHost(hostName);
          DocumentCATlet.trace.println(" Local Host is:" +hostName);
        }
        catch(UnknownHostException exception)
        {
          exception.printStackTrace();
        } 
        XNode xFormatNode[]= new XNode[1];
        xFormatNode[0] = mInfo.getXNode2();
        String statusMsg="";
        boolean checkInStatus=false;
        try
        {          
          // createNewFormat is sent for the check-in information's second XNode; true shows the
          // success message, false the failure message, and an exception shows neither.
          checkInStatus = getDocumentModel().makeServerCall(xFormatNode,"createNewFormat","");

          if(checkInStatus==true){
           
            statusMsg = successMsg;
            catlet.displayStatusBarMessage(statusMsg);
          }
          else{
            statusMsg = failMsg;
            catlet.displayStatusBarMessage(statusMsg);
          }
        }

        catch(Exception ex)
        {
          ex.printStackTrace();
        }
        finally{
          // Joins the Name of the second sub-node with the V_name attribute of the third sub-node;
          // this runs even when the server call failed.
          String qualifiedName = xFormatNode[0].Nodes[1].Name + DocDirUtil.getAttributeValue(xFormatNode[0].Nodes[2], "V_name");
          // Only system-controlled documents flagged for deletion have their original path stored
          // under the qualified name; for example directory "/work" and file "a.txt" give
          // "/work/a.txt" with a "/" separator.
          if (!mInfo.isUserControlled() && mInfo.isDelFile()){
            String delimiter = System.getProperty("file.separator");
            String originalPath = mInfo.getOriginalDirectory() + delimiter + mInfo.getOriginalFilename();
            if (!DocDirUtil.uncommittedFiles_.contains(originalPath))
              DocDirUtil.uncommittedFiles_.remove(qualifiedName);
            DocDirUtil.uncommittedFiles_.put(qualifiedName, originalPath);
          }
        }
      }
      if(isDocLsnrAdded)
      {
        // Detaching here stops later edits from reacting after the command has finished.
        subFormatTf.getDocument().removeDocumentListener(this);
        FormatTf.getDocument().removeDocumentListener(this);
      }
    }
    DocumentCATlet.trace.println("Exiting CreateFormatCommand::finishCommand()");
  }

  protected JPanel getViewPanel()
  {
    return mView;
  }

  protected void setViewDefaults()
  {
    mView.setInformation(mInfo);
  }

  public boolean validateViewPanel()
  {  
    CheckInInformation info = mView.getInformation();
    // File checks apply only to local files; URLs and external documents are accepted at once,
    // without replacing mInfo.
    if(!info.getIsURL() && !info.isExternalDoc()){
      EnovFile file = info.getFile();
      if (!file.exists())
      {
        sendErrorMessage(EnoviaLanguage.getEnoviaMessage("checkinAccept", new String[]
                         {
                           file.getPath()
                         }));
        return false;
      }

      if (file.isDirectory())
      {
        sendErrorMessage(EnoviaLanguage.getEnoviaMessage("wCheckInDirectory", new String[]
                         {
                           file.getPath()
                         }));
        return false;
      }
      // Both vectors come from the same sibling enumeration, so index i refers to the same sibling
      // format in each.
      Vector allMimeTypes = getAllMimeTypes();
      Vector allSubMimeTypes = getAllSubMimeTypes();
      for(int i=0;i<allMimeTypes.size();i++){
        // A format and sub-format pair equal to a sibling's rejects the panel: the sub-format
        // field is enabled and focused, OK is disabled, and listeners are attached so later edits
        // can enable it again.
        if(info.getFormat().equals(allMimeTypes.elementAt(i).toString()) && (info.getSubMimeType().equals(allSubMimeTypes.elementAt(i).toString()))){
          subFormatTf.setEnabled(true);
          SubFormatL.setEnabled(true);
          subFormatTf.requestFocus();
          if(subFormatTf.getText().trim().length() > 0)
            catlet.displayStatusBarMessage(EnoviaLanguage.getEnoviaMessage("dupSubFormat"));
          FormatTf.getDocument().addDocumentListener(this);
          setOkButtonEnabled(false);
          subFormatTf.getDocument().addDocumentListener(this);
          isDocLsnrAdded = true;
          return false;
        }
      }
      // A whitespace-only sub-format is cleared before the information is kept.
      if(subFormatTf.getText().trim().length() == 0)
       subFormatTf.setText("");
      mInfo = info;
    }
    return true;   
  }

  private Vector getAllMimeTypes()
{
  XNode xnode = null;
  DocumentNode documentNode = null;
  Vector allMimeTypes = new Vector();
  // Siblings are the children of the parent of the first current node; each child's fourth
  // sub-node is read as a format-file node to get V_format_type.
  Enumeration enumChildren = (catlet.getCurrentNodes()[0].getParent()).children();
  while(enumChildren.hasMoreElements())
  {
    documentNode = (DocumentNode)enumChildren.nextElement();
    xnode = documentNode.getXNode();
    documentNode = new DocumentNode(xnode,xnode.Nodes[3],"displaytypenodeformatfile","");
    allMimeTypes.addElement(documentNode.getStringValue("V_format_type"));
  }
  return allMimeTypes;
}

private Vector getAllSubMimeTypes()
{
  XNode xnode = null;
  DocumentNode documentNode = null;
  Vector allSubMimeTypes = new Vector();
  Enumeration enumChildren = (catlet.getCurrentNodes()[0].getParent()).children();
  while(enumChildren.hasMoreElements())
  {
    documentNode = (DocumentNode)enumChildren.nextElement();
    xnode = documentNode.getXNode();
    // Same traversal as getAllMimeTypes, reading V505_SubMimeType, so the two vectors stay in the
    // same order.
    documentNode = new DocumentNode(xnode,xnode.Nodes[3],"displaytypenodeformatfile","");
    allSubMimeTypes.addElement(documentNode.getStringValue("V505_SubMimeType"));
  }
  return allSubMimeTypes;
}

  public void insertUpdate(DocumentEvent e)
  {
    if(subFormatTf == null || FormatTf == null)
      return;

  CheckInInformation info = mView.getInformation();
  catlet.displayStatusBarMessage("");
  int iFormatKeyLength = FormatTf.getText().trim().length();
  // OK is enabled only when both fields are non-blank; for example format "pdf" with sub-format
  // "x" enables it, while an empty format does nothing more.
  if(iFormatKeyLength > 0)
  {
    if(subFormatTf.getText().trim().length() > 0)
      setOkButtonEnabled(true);

  // Once the format has changed, any later insert into another field clears the sub-format field.
  if(MimeChanged)
  {
    if(e.getDocument() != subFormatTf.getDocument())
      subFormatTf.setText("");
    return;
  }
  Vector allMimeTypes = getAllMimeTypes();
  Vector allSubMimeTypes = getAllSubMimeTypes();
  // A sibling whose format matches leaves MimeChanged false and returns; each non-matching sibling
  // before it sets MimeChanged, enables OK and, if the sub-format field lacks focus, clears and
  // disables that field.
  for(int i=0;i<allMimeTypes.size();i++)
  {
    if(info.getFormat().equals(allMimeTypes.elementAt(i).toString()))
    {
      MimeChanged = false;
      return;
    }
    else
    {
      MimeChanged = true;
      if(!subFormatTf.hasFocus())
      {
        subFormatTf.setEnabled(false);
        subFormatTf.setText("");
        SubFormatL.setEnabled(false);
      }
      setOkButtonEnabled(true);
    }
  }
 }

  }



  public void removeUpdate(DocumentEvent e)
  {
    if(subFormatTf == null || FormatTf == null)
      return;
  // Any removal that leaves the sub-format blank disables OK; removals from the format field alone
  // never disable it here.
  if(subFormatTf.getText().trim().length() <= 0)
    setOkButtonEnabled(false);

  }

  public void changedUpdate(DocumentEvent e) {
  // Attribute changes can enable OK when both fields are non-blank but never disable it.
  if(FormatTf.getText().trim().length() > 0 && subFormatTf.getText().trim().length() > 0)
    setOkButtonEnabled(true);
}


}
