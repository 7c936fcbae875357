/*
 * Provides a search-filter panel for change requests, with one read-only text field per configured
 * object kind and a button beside each that opens a separate selection dialog. initUIComponents
 * reads the kinds from ECRConstants and builds the widgets, and DefineAdvancedPanel lays them out
 * in three columns. A button click stores its kind in queryCallfor and opens a SearchController
 * dialog, and pressing OK copies the picked object's V_ID (or V_name) into that kind's field.
 * doExecuteQuery turns the field values into an ECR criteria node, asks ECRModel for matches and
 * keeps them in xnodevector, which doGetNumberItems counts.
 */
package com.lanvebex.enovia.ecr.catlet.view;

import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRConstants;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.model.ECRModel;
import com.lanvebex.enovia.ecr.catlet.model.ECRStaticModel;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.Search.view.SearchFilterAdapter;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialogNoClose;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;
import com.lanvebex.vpm.util.QueryStorage;

import java.awt.BorderLayout;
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
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

public class ECRSearchFilter extends SearchFilterAdapter implements ActionListener 
{
  /**
   * Trace channel for every diagnostic line in this class, all written at level 5.
   */
  private Trace ECRSearchTrace = Trace.getInstance("ActionNtbk");


  /**
   * Kind whose button opened the current selection dialog; setSearchValues writes the picked value
   * into that kind's text field.
   */
  private String                      queryCallfor = null;

  private JPanel                      advancedPanel   = null;
  private JPanel                      _panel          = null;
  private JScrollPane                 _scrollPane     = null;

  private String                      marker          = null;
  private String                      host            = null; // ip adress of the host where we connect on to
  private ECRModel                    ecrModel     = null; // link to the model

  /**
   * Controller of the open selection dialog, created in doSrchQuery and dropped after a successful
   * OK.
   */
  private SearchController   qryCtrl;
  /**
   * Results of the latest doExecuteQuery; it is cleared and refilled on each call, so
   * doGetNumberItems reports only that run.
   */
  private Vector          xnodevector = new Vector();
  private OKCancelCommandDialogNoClose      queryDialog;
  /**
   * Derived type for the criteria node; while null, "ENOVIA_ECR" is used.
   */
  private String myobjectname = null;

  /**
   * These three tables are keyed by object name; revbuttons maps the other way, from a button back
   * to its name.
   */
  private Hashtable textfields = new Hashtable();
  private Hashtable labels = new Hashtable();
  private Hashtable buttons = new Hashtable();
  private Hashtable revbuttons = new Hashtable();

  /**
   * Read from "AdvSrchObjects.NumEntries"; objnames holds one name per index and drives every
   * per-row loop.
   */
  private int numobjects;
  private String [] objnames;
  
  public ECRSearchFilter() {
    super();

    marker = ECRStaticModel.getMarker();

    // get the ip adress
    host = ECRStaticModel.getHost();

    ecrModel  = ECRStaticModel.getECRModel();

    _panel = new JPanel ();
    // Must run before advancedPanel is added below, since it creates that panel and fills
    // numobjects, objnames and the widget tables.
    DefineAdvancedPanel();  

    GridBagLayout           grid = new GridBagLayout ();
    GridBagConstraints      gc = new GridBagConstraints ();
    
    _panel.setLayout(grid);
    _scrollPane = new JScrollPane (_panel);
    // The scroll pane, not _panel, is what getRep hands out, so this preferred size is the size
    // the filter asks for.
    _scrollPane.setPreferredSize (new Dimension ( 400,310));
    _scrollPane.setBorder (new EtchedBorder ());

    gc.weightx = 1.0; 
    gc.weighty = 1.0;
    gc.gridwidth = GridBagConstraints.REMAINDER; // til next line
    gc.anchor = GridBagConstraints.WEST;
    gc.fill = GridBagConstraints.NONE;
    gc.gridx = 0;
    gc.gridy = 0;
    gc.gridwidth = 3;

    grid.setConstraints (advancedPanel, gc);
    _panel.add (advancedPanel);

  }
  
  
  public JComponent   getRep () {
    return _scrollPane;
  }
  
  public void doCleanup () {

    ECRSearchTrace.println("ECRSearchFilter : ++++++++++++ doCleanUp() ++++++++++++", 5);
    
  }
  
  public  String              getSearchMode () {
    
    ECRSearchTrace.println("ECRSearchFilter : ++++++++++++ getSearchMode() ++++++++++++", 5);

    return "  ";
  }
  
  public   void doClearFilter () {
    
    ECRSearchTrace.println("ECRSearchFilter : ++++++++++++ doClearFilter() ++++++++++++", 5);

    // Empties every configured field and re-enables its button, touching only names listed in
    // objnames.
    for (int i=0; i< numobjects; i++) {
    ((JTextField)textfields.get(objnames[i])).setText("");
      ((CATJOvalButton) buttons.get(objnames[i])).setEnabled(true);
    }    
  }
  
  
  /**
   * Builds one criteria node from the current field values, runs it through the model and returns
   * the shared result vector.
   */
  public Vector doExecuteQuery ( QueryStorage qs ) {

    // We execute the Search Request
    // we create a tree Node corresponding to the fields put in by the 
    // end user

    ECRTreeNode advSrch = CreateAdvSearchCriteriaNode("ENOVIA_ECR");

    // Now we execute the search request
    xnodevector.removeAllElements();
    // getQueryListForAdvSrch takes an array, so the single criteria node is wrapped in a
    // one-element array.
    ECRTreeNode arr[] = new ECRTreeNode[1];
    arr[0] = advSrch;

    XNode[] xnode = ecrModel.getQueryListForAdvSrch (arr);
   
    for (int i=0; i < xnode.length; i++){
      xnodevector.addElement(xnode[i]);
    }
    
    return xnodevector;
  }
  
  public   int doGetNumberItems ( QueryStorage qs ) 
  {
    ECRSearchTrace.println("ECRSearchFilter : ++++++++++++ doGetNumberItems() ++++++++++++", 5);

    return xnodevector.size();
  }

  
  public void actionPerformed ( ActionEvent ae ) {
    // Only the OK button leads to a result being copied back into a field.
    if ( ae.getSource().equals(queryDialog.OKButton) ) {
      returnQueryResult();
    }
  }

public void setCurrentObject (String name)
{
  ECRSearchTrace.println("ECOSearchFilter : The object type is " +name, 5);
  myobjectname = name;
}

  /**
   * Builds a bare Node of the given type with empty name, UUID, Ref and attribute lists, wraps it
   * in an XNode, and builds the criteria node from it plus the text fields.
   */
  private ECRTreeNode CreateAdvSearchCriteriaNode(String objType) {

    String   attr_name;
    String   attr_value;

    ECRSearchTrace.println("ECRSearchFilter : ++++++++++++ CreateAdvSearchCriteriaNode() ++++++++++++", 5);

    String  name  = null;
    String  type  = null;
    byte[]  uuid = null;
    byte[]  ref = null;


    String          xmlstring = "";

    name  = "";
    type  = objType;
    uuid  = new byte[0];
    ref = new byte[0];

    // empty Attribute and ctxt properties list
    ProductAttribute attlist[]    = new ProductAttribute[0];
    ProductAttribute contextlist[]  = new ProductAttribute[0];



    Node []node = new Node[1];
           node[0] = new Node();
           node[0].Type = type;
           node[0].UUID = uuid;
           node[0].Ref = ref;
           node[0].Name = name;
           node[0].AttributeList = attlist;
           node[0].ContextPropertiesList = contextlist;
           node[0].ExpandedStatus = expandedType.EXPANDED;

    XNode xnode = new XNode(xmlstring , type , node);

        //This is the Node that will be used as criteria for the search request
    //  We create a new empty Node
    Node nd = xnode.Nodes[0];

        //We have to initialize all the attributes in order
        //to do a search which includes the default attributes
    ECRTreeNode node2 =  new ECRTreeNode(nd);
        //But as we filled nd with default values, we have to fill node dynamically with attributes
    ECRTreeNode advSrchnd = new ECRTreeNode(objType);

   //
   // Kind of objects the search interface will return
   // If myobjectname == null use default setDerivedType = "ENOVIA_ECR"
   // else setDerivedType = myobjectname
   //
    if (myobjectname == null)
      advSrchnd.setDerivedType("ENOVIA_ECR");
    else
      advSrchnd.setDerivedType(myobjectname);

    // Copies each attribute listed on nd into advSrchnd, taking its value from node2.
    if ( nd.AttributeList != null ) {

      int jmax = nd.AttributeList.length;

      for ( int j = 0; j < jmax; j++) {


        attr_name = nd.AttributeList[j].Name;
        // Each attribute is added twice under the same name, first with '%' wildcards and then
        // with '*'; for "ab*c" the values are "ab%c" and then "ab*c".
        attr_value = starsToPercents(node2.getStringValue(attr_name));
        advSrchnd.addNewAttribute(attr_name , attr_value);
        advSrchnd.addNewAttribute(attr_name , PercentsToStars(attr_value)); // in order to fill the hashtable
      }
    }

    // Prepares the name mapping that getqueryobject uses in the loop below.
    ECRConstants.initqueryobjects();

    String a;
    String b;

          for (int j=0; j<numobjects; j++) {
            // Field text is trimmed and '*' becomes '%', so " REQ* " is stored as "REQ%" under the
            // attribute name that getqueryobject gives for that kind.
            a = starsToPercents(((JTextField)textfields.get(objnames[j])).getText().trim());

            b = (ECRConstants.getqueryobject(objnames[j]));

            advSrchnd.setStringValue(b, a);
          }

    advSrchnd.dump();

    ECRSearchTrace.println("ECRSearchFilter : ++++++++++++ CreateAdvSearchCriteriaNode() : end ++++++++++++", 5);

    return advSrchnd;
  }

  /**
   * Each indexOf starts one past the last hit, so every '*' is replaced exactly once; the buffer
   * is made only on the first hit, so a string without '*' comes back as the same object. "a*b*"
   * gives "a%b%". The argument must not be null.
   */
  private final String starsToPercents(String string) 
  {
    String result = string;
    int    index = -1;
    StringBuffer	   buffer = null;

    while ((index = string.indexOf('*', index + 1)) != -1) {
      if (buffer == null) {
	    buffer = new StringBuffer(string);
      }
      buffer.setCharAt(index, '%');
    }
    if (buffer != null) {
      result = buffer.toString();
    }

    return result;
  }

  /**
   * Mirror of starsToPercents: every '%' becomes '*', so "a%b%" gives "a*b*".
   */
  private final String PercentsToStars(String string) 
  {
    String result = string;
    int    index = -1;
    StringBuffer	   buffer = null;

    while ((index = string.indexOf('%', index + 1)) != -1) {
      if (buffer == null) {
	    buffer = new StringBuffer(string);
      }
      buffer.setCharAt(index, '*');
    }
    if (buffer != null) {
      result = buffer.toString();
    }

    return result;
  }

  private void doSrchQuery(String myobjectname) {
    qryCtrl = new SearchController(ecrModel.getClientID(), ecrModel.getServerHost());

    // An empty kind offers every type the controller lists and selects the first; otherwise only
    // the given kind is offered.
    if (myobjectname.equals("")) {
      // Hyper Research
      String[] listOfTypes = qryCtrl.getListOfTypes();
      qryCtrl.setListOfTypes(listOfTypes);
      qryCtrl.setCurrentObjectType(listOfTypes[0]);
    }
    else {
      //  retreive the current selected object type for searching
      String listOfTypes[] = new String[1];
      listOfTypes[0] = myobjectname;
      qryCtrl.setListOfTypes( listOfTypes );
      qryCtrl.setCurrentObjectType( listOfTypes[ 0 ] );
    }

    qryCtrl.setPreferredSize(new Dimension(700,500));

    JFrame frame = null;

    // Walks up the parent chain to find the enclosing JFrame to own the dialog; frame stays null
    // when there is none.
    Container tmpC = _panel.getParent();
    while ((tmpC != null) && (!(tmpC instanceof JFrame))) {
      tmpC = tmpC.getParent();
    }

    if ((tmpC != null) && (tmpC instanceof JFrame))
      frame = (JFrame)tmpC;

    queryDialog =
      new OKCancelCommandDialogNoClose(frame, EnoviaLanguage.ECRRB.getString("searchLabel"));
    queryDialog.add(BorderLayout.CENTER, qryCtrl.getGUI());
    // Registering this object sends button clicks to actionPerformed, which reacts only to OK.
    queryDialog.OKButton.addActionListener(this);
    queryDialog.cancelButton.addActionListener(this);

    // Needed even when there is nothing underneath
    Vector attributesTree = new Vector();
    // The filter is keyed by the kind name and given an empty attribute vector.
    QueryStorage queryStorage = new QueryStorage(myobjectname,
                                                 null,
                                                 null,
                                                 attributesTree);
    qryCtrl.setFilter(queryStorage);

    queryDialog.centerDialog();
    queryDialog.show();
  }

  /**
   * Uses only the first selected row; with no selection, the dialog stays open and a message asks
   * the user to pick a row.
   */
  private void returnQueryResult() 
  {
    ECRSearchTrace.println("ECRSearchFilter : ++++++++++++ returnQueryResult() ++++++++++++", 5);

    // Shows a wait cursor while the selection is read; both branches below hide it again.
    queryDialog.setCursor(new Cursor(Cursor.WAIT_CURSOR));
    CommonSupport.showWaitingCursor();

    Vector selectedObjects = qryCtrl.getSelection();

    if (selectedObjects.size() >0) 
    {
      XNode xnode = (XNode)selectedObjects.elementAt(0);
      ECRTreeNode nodet = new ECRTreeNode(xnode.Nodes[0]);
      nodet.dump();

      setSearchValues(nodet);

      // Closes and releases the dialog and controller so that the next button click builds fresh
      // ones.
      queryDialog.closeDialog();
      queryDialog.dispose();
      queryDialog = null;
      qryCtrl = null;

      CommonSupport.hideWaitingCursor();
      ECRSearchTrace.println("ECRSearchFilter : ++++++++++++ returnQueryResult() end ++++++++++++", 5);
    } 
    else 
    {
      CommonSupport.hideWaitingCursor();
      ECRSearchTrace.println("QZA: Returning coz no row is selected in the Search result panel", 5);
      CommonSupport.sendNonAckMessage(2,
        EnoviaLanguage.ECRRB.getString("rowNotSelected"));
    }
  }


  private void setSearchValues(ECRTreeNode ecrTreeNode) {
    // Prefers the V_ID attribute and falls back to V_name when V_ID is empty.
    String id = ecrTreeNode.getValue("V_ID");
    if (id.equals("")) {
      id = ecrTreeNode.getValue("V_name");
    }

    ((JTextField)textfields.get( queryCallfor )).setText(id);
  }


  /**
   * Makes three passes over objnames, one per column, so row i always holds label i, field i and
   * button i. The shared constraints object is reset in each pass.
   */
  private void DefineAdvancedPanel() {
    int numrowlab = 0;
    int numrowtext = 0;
    int numrowbuttons = 0;
    initUIComponents();

     advancedPanel = new JPanel ();
     GridBagLayout           gblay = new GridBagLayout ();
     GridBagConstraints      gc = new GridBagConstraints ();
     advancedPanel.setLayout (gblay);
     // To put distance between outside components
     advancedPanel.setBorder (BorderFactory.createEmptyBorder (0,10,10,10));

     /** Horizontal fill **/
     gc.fill = GridBagConstraints.HORIZONTAL;
     gc.weightx = 0;
     gc.weighty = 0;

     for (int i=0; i < numobjects; i++) {

      /** 1 ** LABELS **/
      gc.gridx = 0;
      gc.gridy = numrowlab++;
      gc.weightx = 0;
      gc.weighty = 0;
      gc.insets = new Insets( 5,5,5,5);
      gc.anchor = GridBagConstraints.WEST;
      gc.fill = GridBagConstraints.NONE;
      gc.gridwidth = 1;
      gblay.setConstraints((JLabel)labels.get(objnames[i]), gc);
      advancedPanel.add((JLabel)labels.get(objnames[i]));

     }

    for (int i=0; i < numobjects; i++) {
      /** 2 **  TEXTS **/
      gc.gridx = 1;
      gc.gridy = numrowtext++;
      // Fields span two columns and take all the extra horizontal space, since labels and buttons
      // have zero weight.
      gc.weightx = 1;
      gc.weighty = 0;
      gc.insets = new Insets( 0,0,0,0);
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.gridwidth = 2;
      gblay.setConstraints ((JTextField)textfields.get(objnames[i]), gc);
      advancedPanel.add ((JTextField)textfields.get(objnames[i]));
    }



    for (int i=0; i < numobjects; i++) {
      /** 3 ** BUTTONS **/
      gc.gridx = 3;
      gc.gridy = numrowbuttons++;
      gc.weightx = 0;
      gc.weighty = 0;
      gc.insets = new Insets( 5,5,5,5);
      gc.anchor = GridBagConstraints.WEST;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gblay.setConstraints((CATJOvalButton)buttons.get(objnames[i]), gc);
      ((CATJOvalButton)buttons.get(objnames[i])).addActionListener(
       new ActionListener() {
       public void actionPerformed(ActionEvent ae) {
         // The reverse table tells which row's button was clicked, and that kind becomes the
         // search target.
         queryCallfor = (String)revbuttons.get((CATJOvalButton)ae.getSource());
         doSrchQuery(queryCallfor);
        }
      });
      advancedPanel.add((CATJOvalButton)buttons.get(objnames[i]));
    }
  }

  /**
   * Reads the kind names from "AdvSrchObjects.0" up to NumEntries-1 and the labels from
   * "AdvSrchObjectsTitle.i". parseInt throws if the count is not a number. A repeated name
   * replaces the earlier entries in the keyed tables, though revbuttons keeps both buttons.
   */
  private void initUIComponents() {
    JLabel jlabel;
    JTextField jtextfield;
    CATJOvalButton    jbutton;
    String title;

    numobjects = Integer.parseInt(ECRConstants.getString("AdvSrchObjects.NumEntries"));
    objnames = new String[numobjects];
    title = EnoviaLanguage.ECRRB.getString("AdvSrchButtonTitle");

    for (int i=0;i<numobjects;i++) {
      objnames[i] = ECRConstants.getString(new StringBuffer().append("AdvSrchObjects.").append(i).toString());

      jlabel = new JLabel(EnoviaLanguage.ECRRB.getString(new StringBuffer().append("AdvSrchObjectsTitle.").append(i).toString()));
      jtextfield = new JTextField(10);
      // Fields are disabled, so their values are set only in code, by a dialog selection or a
      // clear.
      jtextfield.setEnabled(false);
      jbutton = new CATJOvalButton(title);

      labels.put(objnames[i], jlabel);
      textfields.put(objnames[i], jtextfield);
      buttons.put(objnames[i], jbutton);
      revbuttons.put(jbutton, objnames[i]);
    }
  }

}
