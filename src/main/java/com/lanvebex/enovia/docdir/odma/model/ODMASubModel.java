/*
 * Keeps a read-only Swing table of documents found on the document server. Each row holds display
 * strings taken from a master node and its revision node, followed by the raw revision node,
 * master node and result bundle in three trailing columns. Search results enter through
 * findDocuments, fillTableModel and fillRow. Later calls take a row index and read those trailing
 * columns back to extract a file to a chosen folder or check one out to its original place.
 * getCachedMasterAttrSet caches masterNode_, which updateDocument needs, so it must run first.
 * Check-in sends a local file through vault transaction calls.
 */
package com.lanvebex.enovia.docdir.odma.model;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.model.CheckInInformation;
import com.lanvebex.enovia.docdir.catlet.model.CheckOutInformation;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.docdir.vault.EnovVault;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.GenericSession.ENOVGenericSession;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.GridLayout;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.EventListenerList;
import javax.swing.text.SimpleAttributeSet;

public class ODMASubModel
    extends javax.swing.table.DefaultTableModel
{
    private java.lang.Object[] xnode;
    /**
     * Scratch row reused by fillRow for every added row. It has nine slots to match the nine
     * columns added in the constructor.
     */
    private java.lang.Object[] rowData = new java.lang.Object[9];
    protected java.lang.String markerServer;
    private boolean isStartedFromAContext;
    private javax.swing.event.EventListenerList listenerList =
            new EventListenerList();
    private com.lanvebex.enovia.docdir.catlet.object.DocumentNode rootNode_;
    com.lanvebex.enovia.docdir.catlet.DocumentCATlet theCatlet;
    /**
     * Checkout data from the latest checkoutDoc call. validateDocumentCheckOut reads it with no
     * null test, so it must be set before that call.
     */
    private CheckOutInformation mInfo = null;
    private com.lanvebex.enovia.docdir.catlet.object.DocumentNode iterNode;
    private com.lanvebex.enovia.docdir.catlet.object.DocumentNode vaultItem;
    public static com.lanvebex.enovia.docdir.catlet.object.DocumentNode checkedOutRevNode_ = null;
    private com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node[] nodeSeq_;
    public java.util.Vector coutList = new java.util.Vector();
    private TechpubFile selectedFile;
    /**
     * Master node cached by the last getCachedMasterAttrSet call that found both a master and a
     * revision node. It stays null until then, and updateDocument reads its UUID.
     */
    private com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node masterNode_ = null;
    /**
     * Localized button words inserted into the overwrite prompt text in validateDocumentCheckOut.
     */
    private final static String yesLabel = EnoviaLanguage.getDocMessage("CmdYES");
    private final static String noLabel = EnoviaLanguage.getDocMessage("CmdNO");
    private final static String okLabel = EnoviaLanguage.getDocMessage("CmdOK");
    private final static String cancelLabel = EnoviaLanguage.getDocMessage("CmdCancel");
    /**
     * Index returned by the option dialog for its first button, ConnectOptionNames[0]. Any other
     * result, including closing the dialog, cancels the extraction.
     */
    private final int YesSelection = 0;
    /**
     * Records the button index (0, 1 or 2) picked in the overwrite prompt of
     * validateDocumentCheckOut.
     */
    private int checkOutState = 0;

    /**
     * Searches by document id s, returning null if s or s1 is null. It needs a master and a
     * revision node in the first match, then starts an attribute set from the master. Revision
     * attributes are layered on, then the attributes of the server's preferred iteration, format
     * and file nodes. Each layer goes through createRevisionAttributeSet, so V_user and
     * V_organization stay the master's, and later layers replace earlier values with the same key.
     * Any missing piece returns null.
     */
    public SimpleAttributeSet getCachedMasterAttrSet(java.lang.String s, java.lang.String s1)
    {
        DocumentNode dn = null;
        DocumentNode rdn = null;
        com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode[] xiter = null;
        SimpleAttributeSet masterAttrSet = null;
        SimpleAttributeSet masterandRevAttrSet = null;
        if (s == null || s1 == null)
            return masterandRevAttrSet;
        // Query template: only V_ID carries the searched id, and the other text attributes are set
        // to empty strings.
        DocumentNode docNode = new DocumentNode(new XNode(), new EnovigatorNode("ENOVIA_VPMTPDocumentMaster").getNode(), "", "");
        docNode.setStringValue("V_ID", s);
        docNode.setStringValue("V_name", "");
        docNode.setStringValue("V_description", "");
        docNode.setStringValue("V_keywords", "");
        docNode.setStringValue("V_user", "");
        
        com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode xnode_;
        // Wraps the template in an XNode named after the node and tagged with the
        // "CATIEnovDocManager" string, the form findDocuments accepts.
        xnode_ = new XNode(docNode.getNode().Name, "CATIEnovDocManager", new Node[] {
            docNode.getNode()
        });
        
        com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode xnodes[] = theCatlet.getDocumentModel().findDocuments(xnode_);
        // No match returns null rather than an empty set.
        if(xnodes.length == 0) return null;
        
        // Only the first match is used, and any further documents with the same id are ignored.
        com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode xnod = xnodes[0];
        com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node anode[] = xnod.Nodes;
        // If a node type appears more than once, the last one found wins.
        for(int i$ = 0; i$ < anode.length; i$++)
        {
            com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node node = anode[i$];
            if(node.Type.equals("ENOVIA_VPMTPDocumentMaster"))
            {
                dn = new DocumentNode(new XNode(), node, "", "");
                continue;
            }
            if(node.Type.equals("ENOVIA_VPMDocumentRevision"))
                rdn = new DocumentNode(new XNode(), node, "", "");
        }
        
        // Both nodes are needed because createRevisionAttributeSet returns null when either its
        // set or its node is null.
        if(dn == null || rdn == null)
            return null;
        // Cached before the iteration lookup, so masterNode_ stays set even when a later step
        // returns null.
        masterNode_ = dn.getNode();
        masterAttrSet = createMasterAttributeSet(dn.getNode());
        masterandRevAttrSet = null;
        masterandRevAttrSet = createRevisionAttributeSet(masterAttrSet, rdn.getNode());
        
        XNode tempXNode[];
        tempXNode = new XNode[1];
        tempXNode[0] = xnod;
        // Asks the server for the preferred iteration of the matched bundle. Its nodes add the
        // iteration, format and file attributes.
        xiter = theCatlet.getDocumentModel().makeServerCall(tempXNode, "getPreferred", "ENOVIA_VPMDocumentIteration", true);
        if (xiter == null)
          return null;

        if (xiter.length == 0)
        return null;
                
        if (xiter[0].Nodes.length ==0)
        return null;
        
        if(xiter[0] == null)
        {
            DocumentCATlet.trace.println("XNode is  null");
            return null;
        }
        
        if (xiter[0].Nodes.length ==0)
        {
          return null;
        }
      
        // Each accepted node goes through createRevisionAttributeSet, which copies the set, so
        // V_name becomes ITER_NAME and V_description becomes REV_DESC at each layer.
        anode = xiter[0].Nodes;
        for (int i = 0; i < anode.length; i++)
        {
          com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node node = anode[i];
          if(node.Type.equals("ENOVIA_VPMDocumentIteration"))
          {
              new DocumentNode(new XNode(), node, "", "");
              masterandRevAttrSet = createRevisionAttributeSet(masterandRevAttrSet, node);
              continue;
          }
          if(node.Type.equals("ENOVIA_VPMDocumentIterationFormat"))
          {
              new DocumentNode(new XNode(), node, "", "");
              masterandRevAttrSet = createRevisionAttributeSet(masterandRevAttrSet, node);
              continue;
          }
          if(node.Type.equals("ENOVIA_VPMDocFile"))
          {
              new DocumentNode(new XNode(), node, "", "");
              masterandRevAttrSet = createRevisionAttributeSet(masterandRevAttrSet, node);
          }
        }
        
        if(masterandRevAttrSet == null)
            DocumentCATlet.trace.println("Unable to obtain properties");
        return masterandRevAttrSet;
    }

    /**
     * Nine column headers. The last three are blank because those columns hold node objects, not
     * text.
     */
    public static final java.lang.String masterColumnNames[] = {
        EnoviaLanguage.DocumentDirectorRB.getString("DocNumberLabel"), EnoviaLanguage.DocumentDirectorRB.getString("DocNameLabel"), EnoviaLanguage.DocumentDirectorRB.getString("RevisionLabel"), EnoviaLanguage.DocumentDirectorRB.getString("DocOwnerLabel"), EnoviaLanguage.DocumentDirectorRB.getString("DocOrganizationLabel"), 
        EnoviaLanguage.DocumentDirectorRB.getString("RevIsChkdInLabel"), "", "", ""
    };
    /**
     * Attribute read for each column by fillRow. The last three entries only fill slots that
     * fillRow then overwrites with node objects.
     */
    public static final java.lang.String masterAttrNames[] = {
        "V_ID", "V_name", "V_version", "V_user", "V_organization", 
        "V_IsCheckedIn", "V_IsCheckedIn", "V_IsCheckedIn", "V_IsCheckedIn"
    };
    public static final int masterColumnWidths[] = {
        100, 100, 50, 50, 50, 
        10, 1, 1, 1
    };
    public static final int maxColumns = 9;
    /**
     * Column positions used to read rows back. Columns 6 to 8 hold the revision node, the master
     * node and the result bundle.
     */
    public static int docIdIndex = 0;
    public static int revNumIndex = 2;
    public static int statusIndex = 5;
    public static int revNodeIndex = 6;
    public static int masterNodeIndex = 7;
    public static int xNodeIndex = 8;
    /**
     * Buttons of the extract dialog. OK is at index 0, which matches YesSelection.
     */
    static java.lang.String ConnectOptionNames[] = {
        EnoviaLanguage.DocumentDirectorRB.getString("CmdOK"), EnoviaLanguage.DocumentDirectorRB.getString("CmdCancel")
    };
    static java.lang.String ConnectTitle = EnoviaLanguage.DocumentDirectorRB.getString("extractDocumentCommand");
    /**
     * Built anew by createExtractDialog and read by extractDoc after the dialog closes.
     */
    javax.swing.JPanel connectionPanel;
    javax.swing.JLabel FileLabel;
    javax.swing.JLabel DirectoryLabel;
    javax.swing.JTextField FileField;
    javax.swing.JTextField DirectoryField;
    TechpubFile techpub;

    /**
     * Columns are added in array order, so the index constants above match table positions.
     * techpub starts as an empty placeholder that extract and checkout fill in.
     */
    public ODMASubModel(com.lanvebex.enovia.docdir.catlet.DocumentCATlet documentcatlet)
    {
        techpub = null;
        techpub = new TechpubFile("", "", "", "", "", "", null, null, "", "");
        theCatlet = documentcatlet;
        for(int i = 0; i < 9; i++)
            addColumn(masterColumnNames[i]);

    }

    /**
     * Each search result becomes at most one row. Results missing a master or revision node are
     * skipped, because fillTableModel returns false for them. Any exception is printed, and rows
     * added before it remain in the table.
     */
    public void findDocuments(com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode xnode)
    {
        try
        {
            com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode axnode[] = theCatlet.getDocumentModel().findDocuments(xnode);
            for(int i$ = 0; i$ < axnode.length; i$++)
            {
                com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode xnode1 = axnode[i$];
                com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node anode[] = xnode1.Nodes;
                fillTableModel(xnode1);
            }

        }
        catch(java.lang.Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Copies every attribute name and value of the node into a new set. Values stay as the
     * server's objects, which getMasterAttributeValue reads as CORBA Any. A null node returns
     * null. For duplicate names, the later value replaces the earlier one.
     */
    public SimpleAttributeSet createMasterAttributeSet(com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node node)
    {
        SimpleAttributeSet attrSet = new SimpleAttributeSet();
        if (node == null)
            return null;
        for(int i$ = 0; i$ < node.AttributeList.length; i$++)
            attrSet.addAttribute(new String(node.AttributeList[i$].Name), node.AttributeList[i$].Value);

        return attrSet;
    }

    /**
     * Rebuilds the attribute set of row i's master node and returns attribute s as a trimmed
     * string.
     */
    private java.lang.String getMasterAttributeValue(int i, java.lang.String s)
    {
        com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node node = (com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node)getValueAt(i, masterNodeIndex);
        org.omg.CORBA.Any any = null;
        org.omg.CORBA.Any anyvalue;
        anyvalue = (org.omg.CORBA.Any)createMasterAttributeSet(node).getAttribute(s);
        return com.lanvebex.vpm.base.util.VpmUtilities.convertAnyToString(anyvalue).trim();
    }

    /**
     * Linear scan of column 0 using case-sensitive equals. It returns the revision node of the
     * first matching row, or null when no row matches.
     */
    public com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node getRevisionNodeFromDocId(java.lang.String s)
    {
        String s1 = null;
        for (int i = 0; i < getRowCount(); i++)
        {
            s1 = (String)getValueAt(i, docIdIndex);
            if (s1.equals(s))
                return getRevisionNode(i);
        }

        return null;
    }
/**
 * Same scan as getRevisionNodeFromDocId, but it returns the master node from column 7.
 */
public com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node getMasterNodeFromDocId(java.lang.String s)
  {
    String s1 = null;
    for (int i = 0; i < getRowCount(); i++)
    {
    s1 = (String)getValueAt(i, docIdIndex);
    if (s1.equals(s))
      return getMasterNode(i);
    }
  return null;
  }

   /**
    * Combines master and revision attributes for a document id. If no row matches, both lookups
    * yield null and the result is null.
    */
   public SimpleAttributeSet getAttSetFromDocId(java.lang.String s)
  {
    String s1 = null;
    com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node mnode = null;
    com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node rnode = null;
    SimpleAttributeSet amasterAttr = null;
    SimpleAttributeSet arevAttr = null;
    mnode = getMasterNodeFromDocId(s);
    rnode = getRevisionNodeFromDocId(s);
    amasterAttr = createMasterAttributeSet(mnode);
    arevAttr = createRevisionAttributeSet(amasterAttr, rnode);
    return arevAttr;
  }

    /**
     * Returns a copy of masterSet plus the node's attributes, leaving masterSet unchanged. V_user
     * and V_organization are skipped so the master's values stay. V_name and V_description are
     * renamed so they don't overwrite the master's. Example: master V_name "Spec" and revision
     * V_name "Spec-B" give V_name "Spec" and ITER_NAME "Spec-B". An empty attribute list returns a
     * plain copy.
     */
    public SimpleAttributeSet createRevisionAttributeSet(SimpleAttributeSet masterSet, com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node node)
    {
        SimpleAttributeSet attrSet = null;
        if(node == null || masterSet == null)
            return null;
        attrSet = new SimpleAttributeSet(masterSet.copyAttributes());
        int i$ = 0;
        do
        {
            // The do/while with break is an ordinary loop over the attribute list.
            if(i$ >= node.AttributeList.length)
                break;
            String s = new String(node.AttributeList[i$].Name);
            if(!s.equals("V_user") && !s.equals("V_organization"))
            {
                if(s.equals("V_name"))
                    s = "ITER_NAME";
                else
                if(s.equals("V_description"))
                    s = "REV_DESC";
                attrSet.addAttribute(s, node.AttributeList[i$].Value);
            }
            i$++;
        } while(true);
        return attrSet;
    }

    /**
     * Finds the master and revision nodes of one result bundle, where the last of each type wins.
     * It merges their attributes and adds one row. It returns false and adds nothing when either
     * node is missing. The merged set is passed on, but fillRow reads its strings from the nodes
     * directly.
     */
    private boolean fillTableModel(com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode xnode)
    {
        SimpleAttributeSet masterAttributeSet_ = null;
        com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node masterNode = null;
        SimpleAttributeSet masterandRevAttrSet = null;
        com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node anode[] = xnode.Nodes;
        int i = 0;
        com.lanvebex.enovia.docdir.catlet.object.DocumentNode documentnode = null;
        com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node masterandRevnode = null;
        for(i = 0; i < anode.length; i++)
        {
            if(anode[i].Type.equals("ENOVIA_VPMTPDocumentMaster"))
            {
                masterNode = anode[i];
                masterAttributeSet_ = createMasterAttributeSet(anode[i]);
                continue;
            }
            if(anode[i].Type.equals("ENOVIA_VPMDocumentRevision"))
                documentnode = new DocumentNode(new XNode(), anode[i], "", "");
        }
        
        if(masterNode == null || documentnode == null)
            return false;
        masterandRevAttrSet = null;
        masterandRevAttrSet = createRevisionAttributeSet(masterAttributeSet_, documentnode.getNode());
        fillRow(masterandRevAttrSet, documentnode.getNode(), masterNode, xnode);
        return true;
    }

    /**
     * For each of the nine columns, the master's string value is used. If it is null or empty, the
     * revision's value for the same attribute replaces it. Example: an empty master V_version with
     * revision V_version "B" puts "B" in column 2.
     */
    private void fillRow(SimpleAttributeSet simpleattributeset, com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node revNode, com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node masterNode, com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode xnode)
    {
        java.lang.String s = null;
        Boolean boolean1 = new Boolean(false);
        DocumentNode mNode = new DocumentNode(xnode, masterNode, "", "");
        DocumentNode rNode = new DocumentNode(xnode, revNode, "", "");
        for(int i$ = 0; i$ < 9; i$++)
        {
            s = mNode.getStringValue(masterAttrNames[i$]);
            if(s == null || s.length() == 0)
                s = rNode.getStringValue(masterAttrNames[i$]);
            rowData[i$] = s;
        }

        // Overwrites the placeholder strings in columns 6 to 8 with the node objects that later
        // row-based calls cast back.
        rowData[revNodeIndex] = revNode;
        rowData[masterNodeIndex] = masterNode;
        rowData[xNodeIndex] = xnode;
        // addRow(Object[]) copies the array into a new Vector, so reusing rowData does not change
        // earlier rows.
        addRow(rowData);
    }

    /**
     * Despite the local name, this reads column 7, the master node. It loads that node into the
     * shared techpub, makes techpub the catlet's selected file, and always returns true.
     */
    private boolean SetTechpubNode(int i)
      {
      com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node revNode = (com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node)getValueAt(i, masterNodeIndex);
      techpub.setTechpubFile(revNode);
      theCatlet.SetSelectedFile(techpub);
      return true;
      }

    /**
     * The getters below cast the hidden columns back to the types fillRow stored in them.
     */
    private com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node getRevisionNode(int i)
    {
        return (com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node)getValueAt(i, revNodeIndex);
    }

    private com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node getMasterNode(int i)
    {
        return (com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node)getValueAt(i, masterNodeIndex);
    }

    private com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode getXNode(int i)
    {
        return (com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode)getValueAt(i, xNodeIndex);
    }
    /**
     * Extracts row i's document file to a user-chosen folder. The file and format nodes come from
     * the row's bundle. If the bundle has no file node, the server is asked to "sendTo" the local
     * machine and the nodes come from the preferred iteration instead. Returns false without a
     * format node, for control code "2", or if the dialog is not confirmed with OK. A vault error
     * is printed, and the method still sets the revision number and returns true.
     */
    public boolean extractDoc(int i)
    {
    createExtractDialog(i);
    SetTechpubNode(i);
    com.lanvebex.enovia.docdir.catlet.object.DocumentNode formatNode = null;
    com.lanvebex.enovia.docdir.catlet.object.DocumentNode docFileNode = null;  

    XNode xnode = getXNode(i);
    
    // When a type occurs more than once, the last node of that type is used.
    for(int j = 0; j < xnode.Nodes.length; j++)
        {
          if(xnode.Nodes[j].Type.equals("ENOVIA_VPMDocFile"))
            docFileNode = new DocumentNode(xnode, xnode.Nodes[j], "", "");
          else if(xnode.Nodes[j].Type.equals("ENOVIA_VPMDocumentIterationFormat"))
            formatNode = new DocumentNode(xnode, xnode.Nodes[j], "", "");
        }
      if(docFileNode == null)
        {
          XNode xnode_[] = new XNode[1];
          xnode_[0] = xnode;           
          // A null reply ends the extraction with false before the iteration is requested.
          XNode extracXnode[] = theCatlet.getDocumentModel().makeServerCall(xnode_, "sendTo", "Local Machine",true);
          if (extracXnode == null)
            return false;
          
          XNode xiter[];
          XNode iter;
          xiter = theCatlet.getDocumentModel().makeServerCall(xnode_, "getPreferred", "ENOVIA_VPMDocumentIteration", true);
          if (xiter == null || xiter.length == 0)
            return false;
          iter = xiter[0];
          
          if (iter == null)
            return false;
          for(int j = 0; j < iter.Nodes.length; j++)
            {
              if(iter.Nodes[j].Type.equals("ENOVIA_VPMDocFile"))
                docFileNode = new DocumentNode(iter, iter.Nodes[j], "", "");
              else
                if(iter.Nodes[j].Type.equals("ENOVIA_VPMDocumentIterationFormat"))
                  formatNode = new DocumentNode(iter, iter.Nodes[j], "", "");
            }
        }

    if(formatNode == null) 
      return false;

    String extCtlCode = formatNode.getStringValue("V_control_code");
    // Control code "2" refuses extraction and shows the localized extractTag error.
    if (extCtlCode.equals("2")) 
      {
	CATJOvalButtonPane.showMessageDialog(null, EnoviaLanguage.DocumentDirectorRB.getString("extractTag"), "", JOptionPane.ERROR_MESSAGE);        
	return false;
      }

    // Shows the panel built by createExtractDialog at the top of this method. The fields are read
    // only after the dialog closes.
    int select = CATJOvalButtonPane.showOptionDialog(null, connectionPanel, ConnectTitle, JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, ConnectOptionNames, ConnectOptionNames[0]);
    if(select != YesSelection)
      return false;

    try
        {
          String dirStr = DirectoryField.getText();
          String fName = FileField.getText();
          // Joins folder and name with a backslash, so "C:\temp" and "a.doc" become
          // "C:\temp\a.doc".
          String fileStr = new StringBuffer().append(dirStr).append("\\").append(fName).toString();
          techpub.setLocation(dirStr);
          techpub.setFilename(fName);
          theCatlet.SetSelectedFile(techpub);

          com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultDocument temp = null;
          // Binds the vault document named by the V_VaultDoc byte sequence of the file node. If
          // the binding is null, the copy is skipped without a message.
          temp = VpmModel.getVaultSession().bindDocument(theCatlet.getDocumentModel().getOctetSeqValue(docFileNode.getNode(), "V_VaultDoc"));
          if(temp != null)
            {
              temp.openRead();
              temp.copyToLocalFile(fileStr, false);
              temp.close();
            }
        }
      catch(com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError e)
        {
          e.printStackTrace();
        }
    String revNum = (String)getValueAt(i, revNumIndex);
    if (techpub != null)
      {
        techpub.setRevNum(revNum);
      }
    return true;
  }
    /**
     * Fetches the preferred iteration of row i, runs preCheckOut on it, and builds
     * CheckOutInformation from the first reply. The target is the original directory and filename.
     * A system-controlled document is validated, then copied from the vault. Once mInfo exists,
     * the finally block always reports the checkout through ODMAcheckOut with result 1 or 0. Early
     * failures return false. A failed copy or vault error sets the result to 0 but still returns
     * true.
     */
    public boolean checkoutDoc(int i)
    {
        com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode axnode[] = null;
        SetTechpubNode(i);
        com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode xnode = getXNode(i);
        com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode axnode1[] = new com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode[1];
        axnode1[0] = xnode;
        axnode = theCatlet.getDocumentModel().makeServerCall(axnode1, "getPreferred", "ENOVIA_VPMDocumentIteration", true);
        if (axnode == null)
          {
            return false;
          }
        if (axnode.length == 0)
          {
            return false;
          }
        axnode = theCatlet.getDocumentModel().makeServerCall(axnode, "preCheckOut", "preCheckOut", true);
        if (axnode == null)
          {
            return false;
          }
        if (axnode.length == 0)
          {
            return false;
          }
        if (axnode[0].Nodes.length ==0) 
          {
            return false;
          }
        // axnode1 is reused to hold the first bundle of the preCheckOut reply.
        axnode1[0] =  axnode[0];
        if(axnode1[0] == null)
          {
            DocumentCATlet.trace.println("XNode is  null");
            return false;
          }
        if (axnode1[0].Nodes.length ==0) 
          {
            return false;
          }
        mInfo = null;
        try
          {
            // The constructor may throw a server exception. It is printed, mInfo stays null, and
            // the method returns false.
            mInfo = new CheckOutInformation(axnode1[0]);
          }
        catch(com.lanvebex.enovia.docdir.catlet.model.DocumentModelServerException documentmodelserverexception)
          {
            documentmodelserverexception.printStackTrace();
          }
        if(mInfo == null)
          return false;

        DocumentCATlet.trace.println((new StringBuffer()).append("mInfo.getOriginalDirectory()=").append(mInfo.getOriginalDirectory()).toString());
        DocumentCATlet.trace.println((new StringBuffer()).append("mInfo.getOriginalDirectory()=").append(mInfo.getOriginalFilename()).toString());
        // Checkout always targets the original directory and filename, without asking the user for
        // a location as extractDoc does.
        mInfo.setDirectory(mInfo.getOriginalDirectory());
        mInfo.setFilename(mInfo.getOriginalFilename());
        String fileStr = (new StringBuffer()).append(mInfo.getDirectory()).append("\\").append(mInfo.getFilename()).toString();
        techpub.setLocation(mInfo.getDirectory());
        techpub.setFilename(mInfo.getFilename());
        DocumentCATlet.trace.println((new StringBuffer()).append("mInfo.getDirectory()=").append(mInfo.getDirectory()).toString());
        DocumentCATlet.trace.println((new StringBuffer()).append("mInfo.getFilename()=").append(mInfo.getFilename()).toString());
        
        try
          {
            // The result is set to success first. Only the failures below reset it to 0.
            mInfo.setResult(1);
            if(!mInfo.isUserControlled())
              {
                DocumentCATlet.trace.println("System controlled doc");
                com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultDocument temp = null;
                // Binding comes before validation, so a vault error here reaches the outer catch.
                // The result is set to 0 and the finally block still reports it.
                temp = VpmModel.getVaultSession().bindDocument(theCatlet.getDocumentModel().getOctetSeqValue(mInfo.getFileNode().getNode(), "V_VaultDoc"));
                
                // A false result here returns at once. The finally block still calls ODMAcheckOut,
                // with the result set to 0.
                if(validateDocumentCheckOut() == false) 
                  {
                    mInfo.setResult(0);
                    return false;
                  }
                try
                  {
                    if(temp != null)
                      {
                        // File(dir, name) joins the two parts with the platform separator.
                        File tmpfile = new File(mInfo.getDirectory(), mInfo.getFilename());
                        temp.openRead();
                        temp.copyToLocalFile(tmpfile.getAbsolutePath(), false);
                        temp.close();
                      }
                  }
                catch(Exception e)
                  {
                    mInfo.setResult(0);
                    CommonSupport.sendNonAckMessage(1, e.getMessage());
                    // A failed copy closes the vault document if it was bound.
                    if(temp != null)
                      temp.close();
                  }
              } 
            else
              DocumentCATlet.trace.println("User controlled doc");
          }
        catch(com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError e1)
          {
            // A vault error sets the result to 0 and shows its message. The method still returns
            // true after the finally block runs.
            mInfo.setResult(0);
            CommonSupport.sendNonAckMessage(1, e1.getMessage());
          }
        finally 
          {
            theCatlet.getDocumentModel().ODMAcheckOut(mInfo);
          }
        // The row's revision number is stored on techpub, which is then set again as the catlet's
        // selected file.
        String revNum = (String)getValueAt(i, revNumIndex);
        String docID = (String)getValueAt(i, docIdIndex);
        if (techpub != null)
          {
            techpub.setRevNum(revNum);
          }
        theCatlet.SetSelectedFile(techpub);
        return true;
    }

    /**
     * Checks the local target of a pending checkout and returns true to allow the copy. An
     * original host containing "SERVER" (case-sensitive) and user-controlled documents skip every
     * check. An empty path fails with an error. An existing directory at the path fails too. An
     * existing file triggers a yes, no or cancel prompt. A missing target file leads to a check of
     * its directory.
     */
    private boolean validateDocumentCheckOut() 
    {
      CheckOutInformation mInfo_ = mInfo;
        if (mInfo_.getOriginalHost().indexOf("SERVER") != -1)
        {
            return true;
        } else
        {
          if (!mInfo_.isUserControlled())
            {
                java.io.File newFileCheckOut = new java.io.File(mInfo_.getDirectory(), mInfo_.getFilename());
                if ("".equals(newFileCheckOut.getPath()))
                {
                    DocDirUtil.sendErrorMessage(EnoviaLanguage.getEnoviaMessage("wCheckOutBlankName"));
                    return false;
                }
                if (newFileCheckOut.exists())
                {
                    if (newFileCheckOut.isDirectory())
                    {
                        DocDirUtil.sendErrorMessage(EnoviaLanguage.getEnoviaMessage("wCheckOutDirectory", new String[] {
                            newFileCheckOut.getPath()
                        }));
                        return false;
                    }

                    // Prompt results are 0, 1 or 2 in yes, no, cancel order. Any other value, such
                    // as closing the prompt, returns false.
                    switch (DocDirUtil.sendAcceptMessageYesNoCancel(EnoviaLanguage.getEnoviaMessage("checkOutAcceptYNC", 
                                              new String[] {newFileCheckOut.getPath(), yesLabel,  noLabel,  cancelLabel})))
                    {
                                  case 0:
                                      checkOutState = 0;
                                      // Opening an output stream verifies that the file is writable and not locked
                                      try
                                      {
                                          DocDirUtil.trace.println("Try to create an output stream");
                                          java.io.FileOutputStream outStr = new FileOutputStream(newFileCheckOut);
                                          outStr.close();
                                          return true;
                                      }
                                      catch (IOException e1)
                                      {
                                          DocDirUtil.trace.println("File is read-only or locked by another process");
                                          DocDirUtil.sendErrorMessage(EnoviaLanguage.getEnoviaMessage("wCheckOutFileLocked"));
                                          return false;
                                      }

                                  // Returns true so the caller goes on to copy, like case 0 but
                                  // without the writability test.
                                  case 1:
                                      checkOutState = 1;
                                      return true;
                                  case 2:
                                      checkOutState = 2;
                                      return false;
                                  default:
                                      return false;
                    }
                }
                // Reached only when no file exists at the target path.
                java.io.File dirFile = new java.io.File(mInfo_.getDirectory());
                if (!dirFile.exists())
                {
                    // A missing directory is created, and its creation result decides. No
                    // writability check follows in that case.
                    return DocDirUtil.createNewDir(mInfo_.getDirectory());
                }
                if (!dirFile.canWrite())
                {
                    DocDirUtil.sendErrorMessage(EnoviaLanguage.DocumentDirectorRB.getString("unbleToWriteDir"));
                    return false;
                }
              }
        }
        return true;
    }

    /**
     * Builds the extract panel: right-aligned labels (SwingConstants.RIGHT is 4) in one column
     * beside a column of fields, laid out along the X axis. The filename field is prefilled with
     * row i's master V_name, and the directory field with a fixed folder. Each call replaces the
     * panel and fields that extractDoc reads.
     */
    public void createExtractDialog(int i)
    {
        FileLabel = new JLabel(EnoviaLanguage.DocumentDirectorRB.getString("vaultItemFilenameLabel"), 4);
        FileField = new JTextField(getMasterAttributeValue(i, "V_name"), 15);
        DirectoryLabel = new JLabel(EnoviaLanguage.DocumentDirectorRB.getString("vaultItemDirectoryLabel"), 4);
        DirectoryField = new JTextField("C:\\temp", 15);
        connectionPanel = new JPanel(false);
        connectionPanel.setLayout(new BoxLayout(connectionPanel, 0));
        javax.swing.JPanel labelPanel = new JPanel(false);

        labelPanel.setLayout(new GridLayout(0, 1));
        labelPanel.add(FileLabel);
        labelPanel.add(DirectoryLabel);
        javax.swing.JPanel fieldPanel = new JPanel(false);
        fieldPanel.setLayout(new GridLayout(0, 1));
        fieldPanel.add(FileField);
        fieldPanel.add(DirectoryField);
        connectionPanel.add(labelPanel);
        connectionPanel.add(fieldPanel);
    }

    /**
     * Sends an update for the master cached in masterNode_, carrying its UUID plus the new name,
     * description and keywords from techpubfile. The session is then saved. It needs a prior
     * successful getCachedMasterAttrSet, since masterNode_ is null until then.
     */
    public void updateDocument(TechpubFile techpubfile)
    {
        DocumentNode node = new DocumentNode(new XNode(), new EnovigatorNode("ENOVIA_VPMTPDocumentMaster").getNode(), "", "");
        node.setUUID(EnovVault.getBytes(masterNode_.UUID));
        node.setStringValue("V_name", techpubfile.getName());
        node.setStringValue("V_description", techpubfile.getDescription());
        node.setStringValue("V_keywords", techpubfile.getKeyWords());
        theCatlet.SetSelectedFile(techpubfile);
        theCatlet.getDocumentModel().ODMAupdateDocument(node);
        ENOVGenericSession.saveSession();
    }
    /**
     * Only stores the file here. Unlike the extract and checkout paths, it does not pass the file
     * to the catlet.
     */
    public void setSelectedFile(TechpubFile techpubFile)
    {
      this.selectedFile = techpubFile;
    }
    /**
     * Every cell is read-only, whatever the row or column.
     */
    public boolean isCellEditable(int i, int j)
    {
    return false;
    }
    /**
     * Runs a pre-check on the info's bundle. A null or empty reply ends the method with no
     * check-in. System-controlled documents open a vault transaction, and only a non-empty reply
     * accepted by setResultInfo sends the original file to the named vault. Otherwise the result
     * becomes 0. The checkIn server call then runs on getXNode2 even when the result is 0. Its
     * outcome is only traced and exceptions are printed.
     */
    public void checkIn(CheckInInformation cInfo)
    {
      CheckInInformation mINInfo_ = null;
      int resultMsg = 0;
      mINInfo_ = cInfo;
      com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode[] xnode = null, axnode1, axnode2;
        if(mINInfo_ == null)
        {
          DocumentCATlet.trace.println("ODMA==> mInfo is NULL");
          return;
        }
        axnode1 = new XNode[1];
        axnode1[0] = mINInfo_.getXNode();        
	// Calls "preCheckOut" with the "preCheckIn" argument. The reply is only checked for null or
	// empty.
	xnode = theCatlet.getDocumentModel().makeServerCall(axnode1, "preCheckOut", "preCheckIn",true);
	
	if (xnode == null)
            return;
	if (xnode.length == 0)
	  return;
	try
          {
            mINInfo_.setResult(1);
            if(!mINInfo_.isUserControlled())
              {
                axnode2 = new XNode[1];
                DocumentCATlet.trace.println("System-controlled doc - call startVaultTrans");
                mINInfo_.getRepresentationNode();
		// The transaction starts from the original bundle in axnode1, not from the pre-check
		// reply.
		XNode[] vaultTrans = theCatlet.getDocumentModel().makeServerCall(axnode1, "startVaultTrans", "gen_iteration=TRUE", true);
		boolean flag = vaultTrans != null && vaultTrans.length > 0 && mINInfo_.setResultInfo(vaultTrans[0]);
                if(flag)
                  theCatlet.getDocumentModel().getEnovVault(mINInfo_.getVaultName(), mINInfo_.getVaultHost()).sendFile(mINInfo_.getOriginalEnovFile(), false);
                else
                  mINInfo_.setResult(0);
              } 
            else
              DocumentCATlet.trace.println("User-controlled doc");
          }
        catch(com.lanvebex.enovia.docdir.vault.EnovVaultException e)
          {
            error(e.getMessage());
            mINInfo_.setResult(0);
          }
        axnode2 = new XNode[1];
        axnode2[0] = mINInfo_.getXNode2();
        try
          {
            DocumentCATlet.trace.println("Making server Call - checkIn");
            if (theCatlet.getDocumentModel().makeServerCall(axnode2, "checkIn", "gen_iteration=TRUE", true) != null)
              DocumentCATlet.trace.println("ODMA checkIn successful");
            else
              DocumentCATlet.trace.println("ODMA checkIn failed");
          } 
        catch (Exception e)
          {
            e.printStackTrace();
          }
    }
    /**
     * Shows s as a non-acknowledged message of level 1 and writes it to the trace.
     */
    private void error(String s)
    {
      CommonSupport.sendNonAckMessage(1, s);
      DocumentCATlet.trace.println((new StringBuffer()).append("").append(s).toString());
    }
}
