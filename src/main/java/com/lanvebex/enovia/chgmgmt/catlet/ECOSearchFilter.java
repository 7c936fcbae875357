/*
 * Builds an advanced search panel for change objects and turns what the user enters there into one
 * query node sent to the ECOModel. At construction, initUIComponents reads the list of searchable
 * object kinds from ChangeMgmtConstants and creates a label, a read-only text field and a search
 * button for each. DefineAdvancedPanel then lays them out, adding optional rows for
 * affected-object status, effectivity and common mod. A row's button opens a SearchController
 * dialog, and the object picked there fills that row's field; picking a configurable object also
 * enables an effectivity dialog that stores a domain and normal values. doExecuteQuery reads all
 * of this shared state through CreateAdvSearchCriteriaNode and runs either the plain query or the
 * effectivity query, keeping the results for doGetNumberItems.
 */
package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.Search.view.SearchFilterAdapter;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialogNoClose;
import com.lanvebex.vpm.config.command.view.CfgViewNormalValues;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.util.QueryStorage;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

/**
 * Also acts as the ActionListener for the OK and Cancel buttons of the object-picking dialog built
 * in doSrchQuery.
 */
public class ECOSearchFilter extends SearchFilterAdapter implements ActionListener {
  private Trace ECOSearchTrace = Trace.getInstance("ECONtbk");
   
   /**
    * Key of the row whose search button was pressed last; the button listener sets it before
    * doSrchQuery, and setSearchValues reads it to know which field to fill, so it is null until a
    * button is pressed.
    */
   private String queryCallfor = null;
   /**
    * Shows the chosen effectivity domain; doExecuteQuery runs the effectivity query only when this
    * text is non-empty. Created only when a configurable-object row exists.
    */
   private JTextField tfEffAP =null;
   private CATJOvalButton  bEffQueryAP = null;

   private JPanel advancedPanel  = null;
   private JComboBox searchCombo = null;
   private JPanel _panel =null;
   private JScrollPane _scrollPane =null;
   private String marker = null;
   private String host = null;
   private String clientID = null;
   private ECOModel ecoModel = null;
   private SearchController qryCtrl;
   /**
    * Results of the last doExecuteQuery; the same Vector instance is cleared and refilled on each
    * call and counted by doGetNumberItems.
    */
   private Vector xnodevector= new Vector();
   private OKCancelCommandDialogNoClose queryDialog;
   /**
    * Maps keyed by resolved object name: labels, textfields and buttons hold each row's widgets,
    * and revbuttons maps a button back to its name.
    */
   private Hashtable textfields= new Hashtable();
   private Hashtable labels= new Hashtable();
   private Hashtable buttons= new Hashtable();
   private Hashtable revbuttons= new Hashtable();
   /**
    * Maps the first entry of a type list to the list's configuration key, so a button can offer
    * every type in that list.
    */
   private Hashtable typestable= new Hashtable();
   /**
    * Number of configured search rows and their resolved names, filled by initUIComponents and
    * walked by every per-row loop.
    */
   private int numobjects;
   private String[] objnames;

   private JTextField tfCommonMod = null;
   private JComboBox cbAffObjStatus = null;
   /**
    * Configurable object picked for this search; its UUID goes into the query and it is passed to
    * searchWithEff. Null until such an object is picked.
    */
   private ECOTreeNode prodNode = null;
   /**
    * Effectivity normal values and domain saved by setEffSearch and sent with the effectivity
    * query; doClearFilter resets both.
    */
   private NormalValue[] seqNV = null;
   private String selEffDomain = "";
   static String CONFIG_DOMAIN_LBL;
   private CfgViewNormalValues filterConfigView = null;
   private JTextField domainField;
   /**
    * Built lazily in searchWithEff and kept, so the domain chosen last stays selected;
    * doClearFilter sets it to null so the next dialog rebuilds it.
    */
   private JComboBox domainsComboBox=null;

   // derived type used for the query node, if set
   private String myobjectname=null;

   /**
    * Session values and the model come from ECOStaticModel. The inner panel must exist before
    * DefineAdvancedPanel, because that method's helpers look for _panel's frame only later, when a
    * search dialog opens.
    */
   public ECOSearchFilter(){
        marker = ECOStaticModel.getMarker();
        host = ECOStaticModel.getHost();
        clientID = ECOStaticModel.getClientID();
         // models getting created here
         ecoModel = ECOStaticModel.getECOModel();

         _panel = new JPanel();
         DefineAdvancedPanel();

         GridBagLayout gbagLayout = new GridBagLayout();
         GridBagConstraints gbagsr = new GridBagConstraints();

         _panel.setLayout( gbagLayout );
         // The outer panel is wrapped in a 400x310 scroll pane, which getRep hands out as this
         // filter's component.
         _scrollPane =new JScrollPane(_panel);
         _scrollPane.setPreferredSize(new Dimension(400,310));
         _scrollPane.setBorder( new EtchedBorder());
         gbagsr.weightx = 1;
         gbagsr.weighty = 1;
         gbagsr.gridwidth = GridBagConstraints.REMAINDER;
         gbagsr.anchor=GridBagConstraints.WEST;
         gbagsr.fill = GridBagConstraints.NONE;
         gbagsr.gridx = 0;
         gbagsr.gridy = 0;
         gbagsr.gridwidth = 3;
         gbagLayout.setConstraints(advancedPanel, gbagsr);
         _panel.add(advancedPanel);



   }

   public JComponent getRep() {
       return _scrollPane;
   }

   public void doCleanup(){
       ECOSearchTrace.println("ECOSearchFilter : ++++++++++++ doCleanUp() ++++++++++++",5);
   }

   public String getSearchMode(){
       ECOSearchTrace.println("ECOSearchFilter : ++++++++++++ getSearchMode() ++++++++++++",5);
       return "  ";
   }

    /**
     * Empties every row field and re-enables its button, then drops the effectivity state. The
     * effectivity field is cleared and its button disabled again, so a new configurable object
     * must be picked before effectivity can be defined.
     */
    public void doClearFilter() {
          ECOSearchTrace.println("ECOSearchFilter : ++++++++++++ doClearFilter() ++++++++++++",5);
          for(int i=0;i<numobjects;i++){
              ((JTextField)textfields.get(objnames[i])).setText("");
              ((CATJOvalButton)buttons.get(objnames[i])).setEnabled(true);
          }
          domainsComboBox = null;
          seqNV = null;
          prodNode = null;
          selEffDomain = "";

          // The effectivity widgets exist only when the configurable-object row is configured, so
          // this check guards against using a null field.
          if(labels.containsKey("ENOVIA_CFGABLE_OBJECT")){
            tfEffAP.setText("");
            tfEffAP.setEditable(false);
            bEffQueryAP.setEnabled(false);
          }
    }

    /**
     * Builds the criteria node from the current widgets, then chooses the query kind. Returns the
     * shared xnodevector, which callers receive again, refilled, on the next call.
     */
    public Vector doExecuteQuery(QueryStorage queries) {
          ECOSearchTrace.println("ECOSearchFilter : ++++++++++++ doExecuteQuery() ++++++++++++",5);

         ECOTreeNode advSrchCriteriaNode;
         XNode[] xnodes;
          advSrchCriteriaNode = CreateAdvSearchCriteriaNode("ENOVIA_ECO");
          xnodevector.removeAllElements();
          // Same guard as in doClearFilter; with no effectivity row only the plain query is
          // possible.
          if(labels.containsKey("ENOVIA_CFGABLE_OBJECT")){
            // use the effectivity query only when an effectivity domain was chosen
            if(tfEffAP.getText().equals("")){
                xnodes = getECOListForAdvSrc(advSrchCriteriaNode);
            }else{
                xnodes = getECOListForEffAdvSrc(advSrchCriteriaNode);
            }
          }else{
             xnodes = getECOListForAdvSrc(advSrchCriteriaNode);
          }
          for(int idx =0; idx < xnodes.length; idx ++){
              xnodevector.addElement(xnodes[idx]);
          }
          return xnodevector;
    }

    /**
     * The model's effectivity call takes an array of criteria nodes, so the single node is wrapped
     * in a one-element array.
     */
    private XNode[] getECOListForEffAdvSrc(ECOTreeNode advSrchCriteriaNode) {
        ECOSearchTrace.println("ECOSearchFilter : ++++++++++++ getECOListEffForAdvSrc() ++++++++++++",5);
        ECOTreeNode [] advSrchCriteriaNodeList = new ECOTreeNode[1];
        advSrchCriteriaNodeList[0] = advSrchCriteriaNode;
        // passes the effectivity domain and normal values along with the criteria
        return ecoModel.getEffQueryListForAdvSrch(advSrchCriteriaNodeList,selEffDomain, seqNV);
    }

    private XNode[] getECOListForAdvSrc(ECOTreeNode advSrchCriteriaNode) {
      ECOSearchTrace.println("ECOSearchFilter : ++++++++++++ getECOListForAdvSrc() ++++++++++++",5);
       return ecoModel.getECOListForAdvSrch(advSrchCriteriaNode);
    }

    /**
     * Creates a blank Node of the given type inside an XNode, then a separate query node whose
     * derived type is myobjectname when setCurrentObject was called, else ENOVIA_ECO. Row values,
     * the common mod and the status are set on the query node, which is returned.
     */
    private ECOTreeNode CreateAdvSearchCriteriaNode(String advQryObj){
          ECOSearchTrace.println("ECOSearchFilter : ++++++++++++ CreateAdvSearchCriteriaNode() ++++++++++++",5);

          String productCode= null;
          String productName= null;
          String xnodename = "";
          String xnodetype = advQryObj;
          Node productnode[]= new Node[1] ;

          productnode[0]= new Node();
          productnode[0].Type = xnodetype;
          productnode[0].UUID=new byte[0];
          productnode[0].Ref=new byte[0];
          productnode[0].Name= "";
          productnode[0].AttributeList= new ProductAttribute[0];
          productnode[0].ContextPropertiesList= new ProductAttribute[0];

          //Normally the ExpandedStatus field is not useful for an XNode
          productnode[0].ExpandedStatus= expandedType.EXPANDED;
          // This local prodNode shadows the field of the same name; the field is reached below as
          // this.prodNode.
          Node prodNode= (new XNode(xnodename,xnodetype,productnode)).Nodes[0];


          ECOTreeNode ecoPrdNode = new ECOTreeNode(prodNode);;
          ECOTreeNode QueryNode = new ECOTreeNode("ENOVIA_ECO");

          if(myobjectname==null)
            QueryNode.setDerivedType("ENOVIA_ECO");
          else
            QueryNode.setDerivedType(myobjectname);

          int i;
          if(prodNode.AttributeList!= null)
          {
             int n= prodNode.AttributeList.length;
             for (i=0;i< n; i++)
             {
                String attributeName= prodNode.AttributeList[i].Name ;
                // Each attribute is added twice, once with '*' turned into '%' and once turned
                // back to '*'; for example, "A*B" adds "A%B" and then "A*B".
                String attributeValue= starsToPercents(ecoPrdNode.getStringValue(attributeName)) ;
                QueryNode.addNewAttribute(attributeName,attributeValue);
                QueryNode.addNewAttribute(attributeName,PercentsToStars(attributeValue));
             }
          }
          ChangeMgmtConstants.initqueryobjects();
          String enet="";
          for(i=0;i<numobjects;i++)
          {
             // The configurable-object row contributes the UUID of the picked object, not text; if
             // nothing was picked, no UUID is set.
             if(objnames[i].equals("ENOVIA_CFGABLE_OBJECT"))
             {
                 if(this.prodNode!=null)
                   QueryNode.setUUID(this.prodNode.getUUID());
             }
             else
             {
                 // Other rows send their trimmed text with '*' turned into '%', under the
                 // attribute name that getqueryobject returns for the row; an empty field sends an
                 // empty string.
                 enet=starsToPercents(((JTextField)textfields.get(objnames[i])).getText().trim());
                 QueryNode.setStringValue(ChangeMgmtConstants.getqueryobject(objnames[i]),enet);
             }
          }

          // The same parameter test in DefineAdvancedPanel creates tfCommonMod, so the field is
          // read only when that row was built.
          String hasCommonModParam = CommonSupport.getParameter("R17_COMMON_MOD");
          if(null != hasCommonModParam &&  hasCommonModParam.equals("TRUE")) {
              QueryNode.setStringValue("X_CommonMod_ID", starsToPercents(tfCommonMod.getText().trim()));
          }
          // The status combo exists only when the affected-object row is configured; its first
          // item is empty, so no choice sends "".
          if(cbAffObjStatus != null)
            QueryNode.setStringValue("AOSTATUS", starsToPercents(((String) cbAffObjStatus.getSelectedItem()).trim()));
          QueryNode.dump();
          ECOSearchTrace.println("ECOSearchFilter : ++++++++++++ CreateAdvSearchCriteriaNode() : end ++++++++++++",5);
          return QueryNode;
    }

    //  >> ---Replaces the '*' wild character with '%'
    private final String starsToPercents(String s)
    {   String returned = s;
        // The buffer is created only at the first '*', so a string without one comes back as the
        // same instance. Each '*' is replaced in place, so the length never changes: "AB*C*"
        // becomes "AB%C%". s must not be null.
        StringBuffer sbuffer = null;
        int idx = -1;
        // Searching from idx+1 starts at index 0 on the first pass and moves past each match.
        while ((idx=s.indexOf('*', idx+1)) != -1) {
           if (null == sbuffer) {
              sbuffer = new StringBuffer(s);
           }
           sbuffer.setCharAt(idx, '%');
        }
        if (null != sbuffer) {
           returned = sbuffer.toString();
        }
        return returned;
    }

    /**
     * Mirror of starsToPercents: each '%' becomes '*', so "50%" becomes "50*".
     */
    private final String PercentsToStars(String s)
    {
        String returned = s;
        StringBuffer sbuffer = null;
        int idx = -1;
        while ((idx=s.indexOf('%', idx+1)) != -1) {
           if (null == sbuffer) {
              sbuffer = new StringBuffer(s);
           }
           sbuffer.setCharAt(idx, '*');
        }
        if (null != sbuffer) {
           returned = sbuffer.toString();
        }
        return returned;
    }

    /**
     * Count from the last doExecuteQuery; 0 before the first run. The queries argument is not
     * read.
     */
    public int doGetNumberItems(QueryStorage queries){
          ECOSearchTrace.println("ECOSearchFilter : ++++++++++++ doGetNumberItems() ++++++++++++",5);
          return xnodevector.size();
    }

    /**
     * The stored type becomes the query node's derived type in later CreateAdvSearchCriteriaNode
     * calls.
     */
    public void setCurrentObject(String objStr){
          ECOSearchTrace.println("ECOSearchFilter : The object type is "+objStr,5);
          myobjectname=objStr;
    }

    /**
     * Handles only the buttons of queryDialog: OK hands the selection to returnQueryResult, and
     * Cancel disposes the dialog.
     */
    public void actionPerformed(ActionEvent ae) {
          if(ae.getSource().equals(queryDialog.OKButton))
          {
             returnQueryResult();
          } else if (ae.getSource().equals(queryDialog.cancelButton)){
              queryDialog.dispose();
          }



    }

    /**
     * Builds a new controller each time. A single empty name means no restriction, so all types
     * the controller knows are offered and the first is selected; otherwise only the given names
     * are offered, starting with the first.
     */
    private void doSrchQuery(String []objNames) {
        qryCtrl = new SearchController(ecoModel.getClientID(), ecoModel.getServerHost());
        if (objNames.length==1 && objNames[0].equals("")) {
            String [] types = qryCtrl.getListOfTypes();
            qryCtrl.setListOfTypes(types);
            qryCtrl.setCurrentObjectType(types[0]);
        }else {
            qryCtrl.setListOfTypes(objNames);
            qryCtrl.setCurrentObjectType(objNames[0]);
        }
        qryCtrl.setPreferredSize(new Dimension(700, 500));
        Container parent = null;
        Container temPanel = _panel.getParent();

        // Walks up the containers to find the enclosing JFrame as the dialog owner; parent stays
        // null if the panel is not inside a frame.
        while (temPanel != null && !(temPanel instanceof JFrame)) {
                      temPanel = temPanel.getParent();
        }

        if (temPanel != null && temPanel instanceof JFrame) {
                      parent = temPanel;
        }
        queryDialog = new OKCancelCommandDialogNoClose(parent, EnoviaLanguage.ChangeManagementRB.getString("searchLabel"));
        queryDialog.add("Center", qryCtrl.getGUI());
        // Routes both buttons to this class's actionPerformed.
        queryDialog.OKButton.addActionListener(this);
        queryDialog.cancelButton.addActionListener(this);

        queryDialog.centerDialog();
        queryDialog.show();
    }

     // >> -----For `Effectivity` search----

    public void searchWithEff (ECOTreeNode prodNode) {
        ECOSearchTrace.println("[++++++++++  ECOSearchFilter:  searchWithEff ++++++++++]");
         // Domains are read fresh from a new ConfigModel each time, but the combo built from them
         // is reused while domainsComboBox is non-null.
         ConfigModel effectivityModel = new ConfigModel(clientID, host, marker);
         String [] domains = effectivityModel.getListOfDomains();
         OKCancelCommandDialog effDialog =
         new OKCancelCommandDialog(this, EnoviaLanguage.ChangeManagementRB.getString("EffectivityCriteria.Title"));
         // The normal-values view is built for the given object's UUID and prefilled with values
         // saved by an earlier OK, if any.
         filterConfigView = new CfgViewNormalValues(prodNode.getUUID());


         if ( seqNV != null) {
         	filterConfigView.fillTable(seqNV);
         } else {
             ECOSearchTrace.println("KIM, seqNV IS null! ");
         }

         if(domainsComboBox==null){
           domainsComboBox = new JComboBox();
           domainsComboBox.setModel(new DefaultComboBoxModel(domains));
         }
         // Reselects the domain saved by an earlier OK.
         if (!selEffDomain.equals("")) {
           setDomain(selEffDomain);
         }
         // OK runs setEffSearch, which keeps the values only if they pass the view's check.
         effDialog.OKButton.addActionListener(
            new ActionListener() {
               public void actionPerformed(ActionEvent ae) {
                 setEffSearch();
               }
            }
         );
         JPanel panaCombo = new JPanel();
         panaCombo.add(new JLabel(CONFIG_DOMAIN_LBL));
         panaCombo.add(domainsComboBox);
         effDialog.getContentPane().add("North", panaCombo);
         effDialog.getContentPane().add("Center",filterConfigView);
         effDialog.linkToComponent(this);
         effDialog.centerDialog();

         effDialog.setSize(new Dimension(600,250));
         effDialog.show();
    }

    /**
     * Linear search over the combo items. If no item matches, index 0 is selected when the loop
     * reaches the last item: items [A, B, C] and domain "X" select A at i = 2. An empty combo
     * leaves the selection untouched.
     */
    public void setDomain(String domain) {
      int nbItems = domainsComboBox.getItemCount();
      for (int i = 0; i < nbItems; i++) {
        String item = (String) domainsComboBox.getItemAt(i);
        if (domain.equals(item)) {
          domainsComboBox.setSelectedIndex(i);
          break;
        } else {
          if (i == (nbItems -1)) {
            System.out.println("Can't set " + domain + " in combo box");
            domainsComboBox.setSelectedIndex(0);
          }
        }
      }
    }

    /**
     * Nothing is stored when the view rejects its values. Otherwise pending edits are saved first,
     * so getNormalValues returns them, and the domain is shown in tfEffAP, which switches
     * doExecuteQuery to the effectivity query.
     */
    private void setEffSearch () {
         ECOSearchTrace.println("[++++++++++  ECOSearchFilter:  setEffSearch:  ++++++++++]", 5);
          int selIndex = 0;
          if ( (filterConfigView != null) && filterConfigView.checkValues()) {
            filterConfigView.saveUnsaved();
            seqNV = filterConfigView.getNormalValues();
            selEffDomain = (String) domainsComboBox.getSelectedItem();
            tfEffAP.setText(selEffDomain);
         }
    }

    /**
     * Uses only the first selected row; other selected rows are ignored.
     */
    private void returnQueryResult() {
         ECOSearchTrace.println("ECOSearchFilter : ++++++++++++ returnQueryResult() ++++++++++++", 5);
         Cursor cursor = new Cursor(Cursor.WAIT_CURSOR);
         queryDialog.setCursor(cursor);
         CommonSupport.showWaitingCursor();
         Vector vSelection = qryCtrl.getSelection();
         int resultSize = vSelection.size();

         XNode xNode = null;
         // On success the dialog closes and both references are cleared, so the next button press
         // builds a new controller and dialog.
         if(resultSize > 0) {
               xNode = (XNode)vSelection.elementAt(0);
               ECOTreeNode prodNode = new ECOTreeNode(xNode.Nodes[0]);
               prodNode.dump();
               setSearchValues(prodNode);
               queryDialog.closeDialog();
               queryDialog.dispose();
               queryDialog = null;
               qryCtrl = null;
               CommonSupport.hideWaitingCursor();
               ECOSearchTrace.println("ECOSearchFilter : ++++++++++++ returnQueryResult() end ++++++++++++", 5);
               return;
         }
         // no row selected: drop the wait cursor and warn the user
         CommonSupport.hideWaitingCursor();
         ECOSearchTrace.println("ZQT: Returning coz no row is selected in the Search result panel", 5);
         CommonSupport.sendNonAckMessage(2, EnoviaLanguage.ChangeManagementRB.getString("rowNotSelected"));
   }

   /**
    * The field text is the object's V_ID, or V_name when V_ID is empty. For the
    * configurable-object row PRODNAME replaces both, the node is kept for the query and
    * effectivity, and the effectivity button is enabled.
    */
   private void setSearchValues(ECOTreeNode prodNode) {
        String prod_name = prodNode.getValue("V_ID");
        if(prod_name.equals("")){
            prod_name = prodNode.getValue("V_name");
        }

        if (queryCallfor.equals("ENOVIA_CFGABLE_OBJECT")) {
            prod_name = prodNode.getValue("PRODNAME");
            this.prodNode = prodNode;
            bEffQueryAP.setEnabled(true);
        }

        ((JTextField)textfields.get(queryCallfor)).setText(prod_name);

    }

    /**
     * Lays out three columns: labels at gridx 0, fields at gridx 1 spanning two cells, and buttons
     * at gridx 3. Counters c, b and btnRow track the next free row in each column.
     */
    private void DefineAdvancedPanel(){
        ECOSearchTrace.println("ECOSearchFilter : ++++++++++++ DefineAdvancedPanel() ++++++++++++",5);

        int c = 0;
        int b = 0;
        int btnRow = 0;

        // Create UI components
        initUIComponents();
        advancedPanel =new JPanel();
        GridBagLayout gbagLayout = new GridBagLayout();
        GridBagConstraints gbagsr = new GridBagConstraints();
        advancedPanel.setLayout(gbagLayout);
        advancedPanel.setBorder(BorderFactory.createEmptyBorder(0,10,10,10));

        gbagsr.fill= GridBagConstraints.HORIZONTAL;
        gbagsr.weightx=0;
        gbagsr.weighty=0;
        for(int idx=0; idx < numobjects; idx++){
            gbagsr.gridx=0;
            gbagsr.gridy=c++;;
            gbagsr.weightx=0;
            gbagsr.weighty=0;
            gbagsr.insets  = new Insets(5,5,5,5);
            gbagsr.anchor  = GridBagConstraints.WEST;
            gbagsr.fill = GridBagConstraints.NONE;
            gbagsr.gridwidth = 1;
            gbagLayout.setConstraints((JLabel)labels.get(objnames[idx]), gbagsr);
            advancedPanel.add((JLabel)labels.get(objnames[idx]));
            // The test uses the raw configured entry for this index, not the resolved name in
            // objnames, so a type-list row is matched by its list key.
            String key = ChangeMgmtConstants.getString("AdvSrchObjects." +idx);
            // The affected-object row adds an extra row for its status. With rows [X, affected,
            // Y], labels go to rows 0, 1, 2 (status) and 3, and the fields do the same.
            if(null != key && key.equals("ENOVIA_CMAFFECTED_OBJECT")) {
                JLabel aoStatusL = new JLabel(EnoviaLanguage.ChangeManagementRB.getString("AOStatus"));
                gbagsr.gridx=0;
                gbagsr.gridy=c++;;
                gbagsr.weightx=0;
                gbagsr.weighty=0;
                gbagsr.insets  = new Insets(5,5,5,5);
                gbagsr.anchor  = GridBagConstraints.WEST;
                gbagsr.fill=GridBagConstraints.NONE;
                gbagsr.gridwidth = 1;
                gbagLayout.setConstraints(aoStatusL, gbagsr);
                advancedPanel.add(aoStatusL);
            }
        }


        for(int idx=0; idx < numobjects; idx++){
            gbagsr.gridx=1;
            gbagsr.gridy=b++;;
            gbagsr.weightx=1;
            gbagsr.weighty=0;
            gbagsr.insets  = new Insets(0,0,0,0);
            gbagsr.fill = GridBagConstraints.HORIZONTAL;
            gbagsr.gridwidth = 2;
            gbagLayout.setConstraints((JTextField)textfields.get(objnames[idx]), gbagsr);
            advancedPanel.add((JTextField)textfields.get(objnames[idx]));
            String key = ChangeMgmtConstants.getString("AdvSrchObjects." +idx);
            if(null != key && key.equals("ENOVIA_CMAFFECTED_OBJECT")) {

                cbAffObjStatus=new JComboBox();
                gbagsr.gridx=1;
                gbagsr.gridy=b++;;
                gbagsr.weightx=1;
                gbagsr.weighty=0;
                gbagsr.insets  = new Insets(0,0,0,0);
                gbagsr.gridwidth = 2;
                gbagLayout.setConstraints(cbAffObjStatus, gbagsr);
                String status1=EnoviaLanguage.LifecycleRB.getString("APLECO_status.In_work");
                String status2=EnoviaLanguage.LifecycleRB.getString("APLECO_status.Available");
                String status3=EnoviaLanguage.LifecycleRB.getString("APLECO_status.Incorporated");
                String status4=EnoviaLanguage.LifecycleRB.getString("APLECO_status.Removed");
                String status5=EnoviaLanguage.LifecycleRB.getString("APLECO_status.Obsolete");
                String status6=EnoviaLanguage.LifecycleRB.getString("APLECO_status.NotChecked");
                String status7=EnoviaLanguage.LifecycleRB.getString("APLECO_status.Checked");
                cbAffObjStatus.addItem("");
                cbAffObjStatus.addItem(status1);
                cbAffObjStatus.addItem(status2);
                cbAffObjStatus.addItem(status3);
                cbAffObjStatus.addItem(status4);
                cbAffObjStatus.addItem(status5);
                cbAffObjStatus.addItem(status6);
                cbAffObjStatus.addItem(status7);
                advancedPanel.add(cbAffObjStatus);

            }
        }

        for(int idx=0; idx < numobjects; idx++){
            gbagsr.gridx=3;
            gbagsr.gridy=btnRow++;;
            gbagsr.weightx=0;
            gbagsr.weighty=0;
            gbagsr.insets  = new Insets(5,5,5,5);
            gbagsr.anchor  = GridBagConstraints.WEST;
            gbagsr.fill = GridBagConstraints.HORIZONTAL;
            gbagLayout.setConstraints((CATJOvalButton)buttons.get(objnames[idx]), gbagsr);
            ((CATJOvalButton)buttons.get(objnames[idx])).addActionListener(
               new ActionListener() {
                  public void actionPerformed(ActionEvent ae)
                  {
                     String []objNames;
                     // The pressed button is mapped back to its row name, which is kept in
                     // queryCallfor for setSearchValues.
                     queryCallfor=(String)(revbuttons.get((CATJOvalButton)ae.getSource()));
                     // A type-list row offers every entry of its list: list key K with
                     // K.NumEntries = 3 gives K.0, K.1 and K.2. Any other row offers just its own
                     // name.
                     if(typestable.containsKey(queryCallfor))
                     {
                        String stype= (String)(typestable.get(queryCallfor));
                        int setnum=Integer.parseInt(ChangeMgmtConstants.getString(stype+".NumEntries"));
                        objNames= new String[setnum];
                        for(int i=0;i<setnum;i++) {
                           objNames[i]=ChangeMgmtConstants.getString(stype+"."+i);
                        }
                     }
                     else
                     {
                        objNames= new String[1];
                        objNames[0]= queryCallfor;
                     }
                     doSrchQuery(objNames);
                  }
               }
            );
          advancedPanel.add((CATJOvalButton)buttons.get(objnames[idx]));
          String key = ChangeMgmtConstants.getString("AdvSrchObjects." +idx);
          // The status row has no button, so the button counter skips it to stay level with the
          // labels and fields: in the example above, buttons go to rows 0, 1 and 3.
          if(null != key && key.equals("ENOVIA_CMAFFECTED_OBJECT"))
              btnRow++;
        }

       // >>> Effectivity information
        if(labels.containsKey("ENOVIA_CFGABLE_OBJECT")){
            JLabel effL = new JLabel(EnoviaLanguage.ChangeManagementRB.getString("effectivity"));
            gbagsr.gridx=0;
            gbagsr.gridy=c++;
            gbagsr.weightx=0;
            gbagsr.weighty=0;
            gbagsr.insets  = new Insets(5,5,5,5);
            gbagsr.anchor  = GridBagConstraints.WEST;
            gbagsr.fill = GridBagConstraints.NONE;
            gbagsr.gridwidth = 1;
            gbagLayout.setConstraints(effL, gbagsr);
            advancedPanel.add(effL);

            tfEffAP =new JTextField(10);
            gbagsr.gridx=1;
            gbagsr.gridy=b++;
            gbagsr.weightx=1;
            gbagsr.weighty=0;
            gbagsr.insets  = new Insets(0,0,0,0);
            gbagsr.gridwidth = 2;
            gbagLayout.setConstraints(tfEffAP, gbagsr);
            advancedPanel.add(tfEffAP);

            bEffQueryAP= new CATJOvalButton(EnoviaLanguage.ChangeManagementRB.getString( "AdvSrchDefineButtonTitle"));
            gbagsr.gridx=3;
            gbagsr.gridy=btnRow++;
            gbagsr.weightx=0;
            gbagsr.weighty=0;
            gbagsr.insets  = new Insets(5,5,5,5);
            gbagsr.anchor  = GridBagConstraints.WEST;
            gbagsr.fill = GridBagConstraints.HORIZONTAL;
            gbagLayout.setConstraints(bEffQueryAP, gbagsr);
            tfEffAP.setEditable(false);
            bEffQueryAP.setEnabled(false);
            bEffQueryAP.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent ae){
                        searchWithEff(prodNode);
                    }
                }
            );

            advancedPanel.add(bEffQueryAP);
        }


        // The common-mod row has a label and a field but no button, so btnRow is not advanced.
        String hasCommonModParam = CommonSupport.getParameter("R17_COMMON_MOD");
        if(null != hasCommonModParam &&  hasCommonModParam.equals("TRUE")) {

            JLabel commonModL = new JLabel(EnoviaLanguage.ChangeManagementRB.getString("CommonMod"));
            gbagsr.gridx=0;
            gbagsr.gridy=c++;
            gbagsr.weightx=0;
            gbagsr.weighty=0;
            gbagsr.insets  = new Insets(5,5,5,5);
            gbagsr.anchor  = GridBagConstraints.WEST;
            gbagsr.fill = GridBagConstraints.NONE;
            gbagsr.gridwidth = 1;
            gbagLayout.setConstraints(commonModL, gbagsr);
            advancedPanel.add(commonModL);

            tfCommonMod =new JTextField(10);
            gbagsr.gridx=1;
            gbagsr.gridy=b++;
            gbagsr.weightx=1;
            gbagsr.weighty=0;
            gbagsr.insets  = new Insets(0,0,0,0);
            gbagsr.gridwidth = 2;
            gbagLayout.setConstraints(tfCommonMod, gbagsr);
            advancedPanel.add(tfCommonMod);
        }
    }

    /**
     * Reads the row count and, for each index, the configured name. If "<name>.NumEntries" is
     * present, the name is a type list: the row uses the list's first entry, and typestable maps
     * that entry back to the list key.
     */
    private void initUIComponents(){
        int idx=0;
        numobjects=Integer.parseInt(ChangeMgmtConstants.getString("AdvSrchObjects.NumEntries"));
        objnames= new String[numobjects];
        String buttntit = EnoviaLanguage.ChangeManagementRB.getString( "AdvSrchButtonTitle");
        for(idx=0; idx < numobjects; idx++) {

            objnames[idx]=ChangeMgmtConstants.getString("AdvSrchObjects."+idx);
         System.out.println("AdvSRCH1 "+ objnames[idx]);
         try{
            String tmpstring= ChangeMgmtConstants.getString(objnames[idx]+".NumEntries");
           if(tmpstring!=null)
            { 
            String tmpstring1 = objnames[idx];
            // the object is a type list: use its first entry as the object name
            System.out.println("AdvSRCH2 "+ tmpstring);
            objnames[idx] = ChangeMgmtConstants.getString(objnames[idx] + ".0");
            typestable.put(objnames[idx], tmpstring1);
           }
          }
          catch(Exception e){System.out.println("Advsrch exception");}

            JLabel tmplabel = new JLabel(EnoviaLanguage.ChangeManagementRB.getString( "AdvSrchObjectsTitle."+idx));
            JTextField tmptext = new JTextField(10);
            // Fields are disabled, so only a search result fills them, through setSearchValues.
            tmptext.setEnabled(false);
            CATJOvalButton tmpbutton = new CATJOvalButton(buttntit);

            // debug output
            System.out.println("ADV1"+objnames[idx]);
            System.out.println("ADV2"+tmplabel);


            // Widgets are keyed by resolved name, so two rows that resolve to the same name share
            // one map entry, and the later row's widgets replace the earlier ones.
            labels.put(objnames[idx], tmplabel);
            textfields.put(objnames[idx], tmptext);
            buttons.put(objnames[idx], tmpbutton);
            revbuttons.put(tmpbutton,objnames[idx]);
        }
    }
}
