/*
 * Builds a creation dialog around an attribute view and checks one configured attribute for
 * duplicate values. The constructor places an AttributCustoView inside an OKCancelCommandDialog
 * and sends its attribute events to checkAttribut. setAttributDescription should be called before
 * any events arrive, so that the watched attribute name and tables are known. When the watched
 * field gets a non-empty value, a SearchController built on first use counts matching objects. If
 * the user confirms, a single match fills the fields and several matches open a query dialog,
 * whose OK copies the first selection into the view.
 */
package com.lanvebex.vpm.product.command.view;

import IE.Gallerel.OrbixWeb.CORBA.ORB;

import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.vpm.Query.Util.QueryAttribFilter;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.AttributComponent;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.event.attributEvent;
import com.lanvebex.vpm.base.util.VpmConstants;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.command.model.AttributsManager;
import com.lanvebex.vpm.command.view.AttributCustoView;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDLHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.QueryStorage;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import org.omg.CORBA.Any;

/**
 * Objet de d√©finition d'une boite de dialogue
 */
public class DefaultInsertView {

  protected AttributCustoView myViewAttribut  = null;
  protected AttributsCustoModel myModelAttribut = null;
  private OKCancelCommandDialog dialog;
  /**
   * Set together by setAttributDescription; while attributename is null, the equals checks in
   * checkAttribut never match, so no field is watched.
   */
  private String BOTableName;
  private String tablename;
  private String attributename;
  /**
   * Resource key for the duplicate warning; when null or empty, the confirm dialog shows an empty
   * message.
   */
  private String warning_tag;
  private String family;
  protected Component father;
  /**
   * Created by buildQueryController on the first duplicate check and then reused, including by
   * functionOKQuery to read the selection.
   */
  protected SearchController qryCtrl;
  /**
   * Set while the query dialog for several results is open; functionCancelQuery sets it back to
   * null.
   */
  protected OKCancelCommandDialog queryDialog;

  private String client;
  private String server;

  public DefaultInsertView (Component comp,String ObjectType,String client,String server) {
    this(comp,ObjectType,client,server,null);
  }

  public DefaultInsertView (Component comp,String ObjectType,String client,String server,XNode node){

    father = comp;
    this.client = client;    this.server = server;
    myModelAttribut = new AttributsCustoModel();
    // A null node selects the view constructor without a node; otherwise the node is also passed
    // to the view.
    myViewAttribut = ((node==null)
                      ? (new AttributCustoView("create",myModelAttribut,ObjectType,ObjectType,"CATVpmVDACreate",VpmConstants.getTypeObjectCall(ObjectType)))
                      : (new AttributCustoView("create", node, myModelAttribut,ObjectType,ObjectType,"CATVpmVDACreate",VpmConstants.getTypeObjectCall(ObjectType)))
                      );
    // The override reacts only to the cancel button; events from any other source do nothing here.
    dialog = new OKCancelCommandDialog( father , "" ) {
      public void actionPerformed( ActionEvent ae )  {
        if (ae.getSource() == this.cancelButton) closeDialog();
      }
    };
    // Every attribute event raised through the view's controllers is forwarded to checkAttribut.
    AttributsManager atm = new AttributsManager() { public void attributPerformed(attributEvent avt ) { checkAttribut(avt); } };

    // The view is initialised before setControlers gives it the dialog and event manager, and only
    // then is it added to the dialog's centre.
    myViewAttribut.InitializeView();
    myViewAttribut.setControlers(dialog, atm, true, null);
    dialog.getContentPane().add("Center", myViewAttribut);
    dialog.linkToComponent(father);

  }
  public OKCancelCommandDialog getDialog(){return dialog;}
  public AttributCustoView getView(){return myViewAttribut;}

  private final void buildQueryController()
  {
    // Connectes
    qryCtrl = new SearchController(client,server);

    // Preferences
    qryCtrl.setCurrentObjectType("ENOVIA_VPMPartVersion");
    qryCtrl.setQueryTypesVisible(false);
  }
  public void setAttributDescription(String tableBO,String table,String _family, String attr){
    BOTableName=tableBO;
    tablename=table;
    family = _family;
    attributename=attr;
  }
  public void setWarningTag(String tag){
    warning_tag=tag;
  }

  /**
   * Event types 20 and 30 on the watched attribute clear any pasted node, reset the event and
   * remove the field from the mandatory list. Type 40 starts the duplicate search.
   */
  protected void checkAttribut(attributEvent avt) {

    AttributComponent field = (AttributComponent)avt.getSource();
    switch( avt.getType() ) {
    case 20:
    case 30:
      if (field.getDescribe().attributename.equals(attributename)) {
        if (myViewAttribut.getPasteXNode() != null) myViewAttribut.resetPasteXNode();
        avt.resetEvent();
        myViewAttribut.removeAttributInMandatoryList(avt.getSource());
      }
      break;
    case 40:

      // check if a object with the same number exist
      String numberStr = "";
      // A value that is not a String leaves numberStr empty, so no search runs.
      if (field.getValue() instanceof String) numberStr = ((String)field.getValue()).trim();
      if ((!numberStr.equals("")) && (field.getDescribe().attributename.equals(attributename))) {
        AttributeIDL fa =  buildAttributFilter(attributename,300);
        Vector v = new Vector(1);
        // The query is nested three Vectors deep: one filter inside one group inside one set,
        // which is then given to QueryStorage for BOTableName.
        v.addElement(new QueryAttribFilter(fa,tablename,numberStr));
        if (qryCtrl == null)buildQueryController();
        Vector ve = new Vector();
        ve.addElement(v);
        Vector ves = new Vector();
        ves.addElement(ve);
        QueryStorage qs = new QueryStorage(BOTableName,ves,null,null);
        if (qryCtrl.countItems(qs)>0) {
          String warningMsg="";
          if (warning_tag!=null && warning_tag.length()!=0){
            warningMsg = VpmLanguage.VPMInstanceEditorRB.getString(warning_tag);
          }
          int option = CATJOptionPane.showConfirmDialog(father,
                                                        warningMsg);
          if (option == JOptionPane.YES_OPTION) {
            XNode[] xnodelist = qryCtrl.executeQuery(BOTableName,qs);
            // More than one hit opens the query dialog so the user can pick one; otherwise the
            // first hit fills the view directly.
            if (xnodelist.length>1) functionQueryCmd(qryCtrl);
            else myViewAttribut.fillFields(xnodelist[0]);
          }
          else {
            // On refusal, the typed value is cleared if no node was pasted; otherwise the fields
            // are refilled from the pasted node.
            if (myViewAttribut.getPasteXNode() == null) {
              field.resetValue();
            }
            else  myViewAttribut.fillFields(myViewAttribut.getPasteXNode());
          }
        }

      }
    }
  }
  /**
   * Only the name and vpmtype carry data; every other member gets an empty Any or an empty array,
   * so none is left null.
   */
  private AttributeIDL buildAttributFilter(String attrib, int vpmtype) {

    AttributeIDL attrib_idl = new AttributeIDL();
    attrib_idl.attributename  = attrib;
    attrib_idl.vpmtype = (short )vpmtype;
    attrib_idl.type = AttributeIDLHelper.type();
    attrib_idl.value = ORB.init().create_any();
    attrib_idl.values = new Any[0];
    attrib_idl.authorizedvalues = new String[0];
    attrib_idl.helpvalues = new String[0];
    return attrib_idl;

  }

  protected void functionQueryCmd(SearchController query) {
    query.setPreferredSize(new Dimension(750,500));
    queryDialog = new OKCancelCommandDialog(
                                            father," Query on "+BOTableName);
    queryDialog.getContentPane().add("Center",query.getGUI());
    // Both listeners keep a reference to this view and call back functionOKQuery or
    // functionCancelQuery.
    queryDialog.OKButton.addActionListener(new okQueryAction(this));
    queryDialog.cancelButton.addActionListener(new cancelQueryAction(this));
    queryDialog.centerDialog();
    queryDialog.show();
  }
  static class okQueryAction extends AbstractAction {
    private final DefaultInsertView view;
    okQueryAction(DefaultInsertView dv){
      view=dv;
    }
    public void actionPerformed(ActionEvent ae){
      view.functionOKQuery();
    }
  };
  static class cancelQueryAction extends AbstractAction {
    private final DefaultInsertView view;
    cancelQueryAction(DefaultInsertView dv){
      view=dv;
    }
    public void actionPerformed(ActionEvent ae){
      view.functionCancelQuery();
    }
  };
  /**
   * Hides and disposes the query dialog, then drops the reference so that the next search with
   * several hits builds a new one.
   */
  protected void functionCancelQuery(){
    queryDialog.setVisible(false);
    queryDialog.dispose();
    queryDialog = null;

  }
  /**
   * Only the first selected item is used. The UUID of the last entry in its Nodes array, together
   * with the item's Type, is looked up in the model, and the result fills the view. For example,
   * with three nodes, Nodes[2] is used. The dialog closes whether or not anything was selected.
   */
  protected void functionOKQuery(){
    Vector selection = qryCtrl.getSelection();
    int nbSelect = selection.size();
    if (nbSelect > 0) {
      XNode xnode = (XNode)selection.elementAt(0);
      Node[] nl = xnode.Nodes;
      int nll = nl.length-1;
      xnode = myModelAttribut.getXNode(nl[nll].UUID,xnode.Type);
      myViewAttribut.fillFields(xnode);
    }
    functionCancelQuery();
  }
}
