/*
 * Builds a search-criteria panel with an environment and type selector on top and a scrollable
 * criteria card below, in a vertical split. When the selector fires "CompoundTypeSelected", the
 * panel asks AttributsCustoModel for the attribute description of that type. It builds a
 * smallCriteria card holding a combo of the visible attributes and an editor for the chosen one,
 * and caches that card per type object. Callers read values back through getCriteriaValues, which
 * maps displayed values to internal ones, and push values in through setValuesInPanel. closeView
 * detaches the listener that buildCriterialPanel registers.
 */
package com.lanvebex.vpm.base.awt;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.swing.CATJCalendarTextField;
import com.lanvebex.catweb.base.swing.CATJExpandableText;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.command.model.object.DescribeTable;
import com.lanvebex.vpm.command.model.object.describeAttribut;
import com.lanvebex.vpm.command.model.object.objectDescription;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class CriteriaPanel extends JPanel implements PropertyChangeListener
{

/**
 * Type object from the last "CompoundTypeSelected" event; it stays null until the first selection,
 * so getObjectIntType returns -1 and getTypeObject returns "".
 */
private      CompoundQueryObject   currentobj        = null;
/**
 * Maps each selected type object to the card built for it, so selecting a type again reuses its
 * card and keeps the values typed into it.
 */
private      Hashtable             lstTabbedPane     = null;
/**
 * Its viewport view is the smallCriteria card of the current type, or nothing before the first
 * selection; the casts in getCriteriaValues, getAttributComponent, resetFields and
 * setValuesInPanel rely on this.
 */
JScrollPane                        currentPane;
private      EnvironmentPanel2     jpanelEnv ;
JSplitPane     mainCriteria;
/**
 * Created on the first type selection that misses the cache; getCriteriaNlsValues reuses it.
 */
private      AttributsCustoModel   myModel           = null;
             ICATlet 				CurrentCATLet = null;
private      Trace CommandTrace = Trace.getInstance("Criteria Panel Trace");

/**
 * The card cache is created before building so that it is ready for any selection event the
 * environment panel raises once the listener is attached.
 */
public CriteriaPanel(String  [] strCompoundsType,ICATlet catlet){

    super();
    CurrentCATLet = catlet;
    lstTabbedPane =  new Hashtable();
    buildCriterialPanel(strCompoundsType);
}

public void buildCriterialPanel(String  [] strCompoundsType){
    // getPreferredSize is overridden to a fixed 220x100, and that is what layout managers get from
    // this pane, whatever setPreferredSize sets below.
    currentPane = new JScrollPane(){
        public Dimension getPreferredSize(){
            return new Dimension(220,100);
        }
    };
    Dimension preferreddimension = new Dimension(220, 56);

    currentPane.setPreferredSize(preferreddimension);
    jpanelEnv = new     EnvironmentPanel2(false);
    JPanel topPanel = new JPanel();


    // The default FlowLayout of topPanel lets the environment panel keep its preferred size inside
    // the split.
    topPanel.add(jpanelEnv);
    // The top side holds the selector and the bottom side holds the criteria pane, which
    // propertyChange sets again after each selection.
    mainCriteria = new JSplitPane(JSplitPane.VERTICAL_SPLIT,true,topPanel,currentPane);
    setLayout(new BorderLayout());
    add("Center", mainCriteria);

    // The listener is registered before types are loaded, so any selection raised during
    // initializeTypes reaches propertyChange.
    jpanelEnv.addPropertyChangeListener(this);
    jpanelEnv.setbSearchMode(true);
    // The types are initialised against the environment the panel already reports as current.
    jpanelEnv.initializeTypes(strCompoundsType, jpanelEnv.getCurrentEnvironment());


}

    public String getCurrentEnvironment(){
		return jpanelEnv.getCurrentEnvironment();
	}

    /**
     * Once the listener is removed, type selections no longer build or swap criteria cards.
     */
    public void closeView(){
       jpanelEnv.removePropertyChangeListener(this);
    }

    /**
     * Reads the raw strings from the current card and passes each through getCriteriaNlsValues; an
     * empty or unmapped value becomes "". If at least one mapped value is non-empty, the whole
     * mapped array is returned; otherwise the raw values are returned unchanged. Returns {""} when
     * there is no pane or card.
     */
    public String[] getCriteriaValues(String attributName, String ComponentName){


        if (currentPane!=null){
            // The view is null before any type has been selected.
            smallCriteria tempcard = (smallCriteria)currentPane.getViewport().getView();
            if (tempcard!=null){
                String [] value =  tempcard.getTextValues();

                boolean newValue = false;
                String newcomobo;
                Vector newvector = new Vector();
                for (int i = 0; i < value.length; i++){
                    newcomobo = getCriteriaNlsValues(value[i], attributName, ComponentName);
                    newvector.addElement(newcomobo);
                    if (!newcomobo.equals("")){
                        newValue = true;
                    }

                }

                // Example: raw {"A","B"} mapped to {"a",""} returns {"a",""}; mapped to {"",""}
                // returns {"A","B"}.
                if (newValue)
                    return (String[]) newvector.toArray(new String[newvector.size()]);
                else  return tempcard.getTextValues();
                }
            }
        return new String []{""};
    }

    /**
     * Compares the selected type's name with six fixed names and returns the code paired with
     * each; it returns -1 when nothing is selected or the name is any other.
     */
    public int getObjectIntType(){
        if (currentobj == null)
            return -1;

        if (currentobj.name.equals("ENOVIA_VPMProductRootClass"))
            return 2;
        else if (currentobj.name.equals("ENOVIA_V508GenericComp"))
            return 1;
        else if (currentobj.name.equals("VPMBOPartInstance"))
            return 3;
        else if (currentobj.name.equals("VPMBOProductInstance"))
            return 5;
        else if (currentobj.name.equals("ENOVIA_VPMDocumentRevision"))
            return 7;
        else if (currentobj.name.equals("ENOVIA_VPMTPFolderVersion"))
            return 6;
        else
            return -1;
    }

    public String  getTypeObject(){
        if (currentobj!=null)
            return currentobj.name;
        else
            return "";
     }

    /**
     * Returns the type object's own array field, or null before any selection.
     */
    public String[] getSimpleTypeObject(){
        if (currentobj!=null)
            return currentobj.simpleObjects;
        else
            return null;
    }

    // retourne le composant de l'attribut courant
    public AttributComponent getAttributComponent(){

        // Returns the attribute entry currently selected in the card's combo, or null before any
        // type selection.
        if (currentPane!=null){
            smallCriteria tempcard = (smallCriteria)currentPane.getViewport().getView();
            if (tempcard!=null){
               return (AttributComponent)tempcard.getComboElt();
            }
        }
        return null;
    }

    /**
     * Only "CompoundTypeSelected" is handled; the event's new value must be a CompoundQueryObject.
     */
    public void propertyChange(PropertyChangeEvent event)
    {
          if (event.getPropertyName().equals("CompoundTypeSelected")){

             CommandTrace.println("CompoundTypeSelected!!!!");
             currentobj =  (CompoundQueryObject)event.getNewValue();
             JPanel newpanel;
             // On a cache miss, the card is built from the model's description of the type in the
             // "query" context.
             if (lstTabbedPane.containsKey(currentobj) ==false){
                if (myModel==null)
                    myModel =   new AttributsCustoModel();
                try {
                    objectDescription temp = myModel.getAttributeList(null,"query",currentobj.name,null,null,null,currentobj);
                    newpanel = this.buildCurrentRep(temp);
                    currentPane.setViewportView(newpanel);
                    } catch (Exception ex) {
                    // On any exception a one-entry "Name" card is shown instead, and it is cached
                    // like a real one, so later selections of this type do not ask the model
                    // again.
                    currentPane.setViewportView(this.buildCurrentIdCardRep());
                    }
                // Caches whatever the viewport now shows, built card or fallback.
                lstTabbedPane.put(currentobj, currentPane.getViewport().getView());
             }
             else
             {
                // On a cache hit the stored card is shown again with the values it still holds.
                newpanel = (JPanel)lstTabbedPane.get(currentobj);
                currentPane.setViewportView(newpanel);
             }

             // Whatever occupies the bottom side is removed and currentPane is set there again, so
             // the split shows the pane after its view changed.
             Component oldcomp = mainCriteria.getRightComponent();
             if (oldcomp!=null)
                 mainCriteria.remove(oldcomp);
             mainCriteria.setRightComponent(currentPane);

          }
    }

    /**
     * The fallback combo holds a plain String, not an AttributComponent, so smallCriteria creates
     * no editor and getTextValues returns {""} for it.
     */
    protected JPanel  buildCurrentIdCardRep(){

        Vector cbElts = new Vector();
        cbElts.addElement("Name");
        return (JPanel) new smallCriteria(this,cbElts);
    }

    /**
     * Walks every component key of the description and every attribute in its table, and wraps
     * each visible attribute in an AttributComponent tagged with its component name. The combo
     * order follows the enumeration. A description with no visible attributes gives an empty combo
     * with no editor.
     */
    protected JPanel  buildCurrentRep( objectDescription objDesc){

        String compname = "";
        Enumeration enum1 = objDesc.getComponentsKeys();
        Vector cbElts = new Vector(0);

         while(enum1.hasMoreElements()){

            compname = (String)enum1.nextElement();
            DescribeTable tmptable = objDesc.getListOfAttributs(compname);
            int tablesize = tmptable.size();
            describeAttribut dsc;
                for(int i=0;i<tablesize;i++){
                      dsc = tmptable.elementAt(i);
                        if (dsc.getAttribut().visible){

                              cbElts.addElement(new AttributComponent(dsc.getAttribut(),compname));
                          }
                }
            }

        return (JPanel) new smallCriteria(this,cbElts);
    }
    /**
     * Clears the editor of the card currently shown; the cast assumes the view is a smallCriteria.
     */
    public void resetFields() {

            smallCriteria tempcard = (smallCriteria)currentPane.getViewport().getView();
            if (tempcard!=null){
                tempcard.resetFields();
            }
    }

    /**
     * Selects the environment and type in the top panel, then looks in the card currently in the
     * viewport for the first combo entry whose attribute name equals strAttributName, selects it,
     * and writes strValues into that entry's editor. If no name matches, the entry already
     * selected receives the values.
     */
    public void setValuesInPanel(String strAttributName, String [] strValues, String strEnvironment,String strType){


        jpanelEnv.setSelectedEnvironment(strEnvironment);
        jpanelEnv.setCurrentType(strType);

        smallCriteria tmpSmallCriteria = (smallCriteria)currentPane.getViewport().getView();
        for (int i = 0; i < tmpSmallCriteria.myCombo.getItemCount(); i++){

            AttributComponent tmpComponent = (AttributComponent)tmpSmallCriteria.myCombo.getItemAt(i);
            CommandTrace.println(tmpComponent.getDescribe().attributename);
            if (tmpComponent.getDescribe().attributename.equals(strAttributName)){
                CommandTrace.println("Attribute Selected");
                tmpSmallCriteria.myCombo.setSelectedIndex(i);
                break;
            }
        }
        int iTypeRep = ((AttributComponent)tmpSmallCriteria.myCombo.getSelectedItem()).getTypeRep();
        JComponent jcm  = ((AttributComponent)tmpSmallCriteria.myCombo.getSelectedItem()).getInputRep();

        setValue(jcm,strValues);

    }

    /**
     * Only the first value is used, except for an AttributList, which is cleared and then given
     * every value. A null array, an empty array or a null component leaves everything unchanged.
     */
    void setValue(JComponent jcm, String [] strValues){

        if(strValues!=null){

            if((strValues.length>0) && (jcm != null)){

                if(jcm instanceof JTextField)
                    ((JTextField)jcm).setText(strValues[0]);
                else if(jcm instanceof CATJExpandableText)
                    ((CATJExpandableText)jcm).setText(strValues[0]);
                else if(jcm instanceof JTextArea)
                    ((JTextArea)jcm).setText(strValues[0]);
                else if(jcm instanceof JComboBox){
                    // Each item must be a String; its upper-cased text is compared with the value
                    // as given, so item "Yes" matches "YES" but not "Yes".
                    for (int i = 0; i < ((JComboBox)jcm).getItemCount();i++){

                        String tmpString = (String)((JComboBox)jcm).getItemAt(i);
                        CommandTrace.println(tmpString);
                        if (tmpString.toUpperCase().equals(strValues[0])){
                            CommandTrace.println("combo item found");
                            ((JComboBox)jcm).setSelectedIndex(i);
                            return;
                        }
                    }
                }
                else if(jcm instanceof CATJCalendarTextField){
                    CATJCalendarTextField cctf = (CATJCalendarTextField) jcm;
                    try{
                        if(!strValues[0].isEmpty()) {
                            // The value is seconds since the epoch: "90" gives a Date of 90000 ms.
                            // An empty string leaves the field untouched, while a negative or
                            // non-numeric value clears it.
                            long nSeconds = Long.parseLong(strValues[0]);
                            if (nSeconds >= 0)
                                cctf.setDate(new Date(nSeconds*1000));
                            else 
                                cctf.clearDateAndField();
                        }
                    }  catch (NumberFormatException e) {
                        cctf.clearDateAndField();
                    } 
                }

                else if (jcm instanceof AttributList){
                    ((AttributList)jcm).clear();
                    ((AttributList)jcm).setValues(strValues);
                }
            }
        }
    }

    /**
     * One criteria card: an attribute combo with labels, and below it the editor of the selected
     * attribute, which is swapped whenever the selection changes. The class is static, so it holds
     * the owning panel explicitly for tracing.
     */
    protected static class smallCriteria extends JPanel implements ItemListener{

    /**
     * Holds AttributComponent entries, or a plain String in the fallback card.
     */
    JComboBox myCombo;
    /**
     * Editor of the selected attribute; null when the first entry is not an AttributComponent and
     * no selection event has occurred.
     */
    JComponent myEditor;
    GridLayout gb1;
    GridLayout gb2;
    /**
     * Updatable flag of the selected attribute as it was before the card forced it to true; it is
     * restored when that attribute is deselected.
     */
    boolean oldUpdatableValue;
    JPanel    ComboPanel    ;
    JPanel    ValuePanel    ;
    JPanel    ComboValBorderPanel;
    JPanel    TextPanel;
    JPanel    TextBorderPanel;
    int       height = 0;
    private      final CriteriaPanel criteriaPanel;

            public smallCriteria( CriteriaPanel criteriaPanel2, Vector  CmbElts){
                  super();
                  criteriaPanel = criteriaPanel2;
                  JLabel modify_att  = null;
                  JLabel modify_val = null;
                  if (CmbElts == null)
                            myCombo = new JComboBox();
                  else
                            myCombo = new JComboBox(CmbElts);
                  // The listener is added after the combo has its items, so the initial selection
                  // of the first item raises no event here; the constructor sets up that item
                  // itself below.
                  myCombo.addItemListener(this);

                  this.setLayout(new BorderLayout(13, 40));

                  modify_att = new JLabel(VpmLanguage.VPMInstanceEditorRB.getString("find_attribut"));
                  modify_val = new JLabel(VpmLanguage.VPMInstanceEditorRB.getString("find_value"));


                  JPanel BorderPanel = new JPanel(new FlowLayout());
                  TextBorderPanel = new JPanel(new BorderLayout());

                  // One label per row with a 10-pixel gap, so the labels line up beside the combo
                  // row and the value row.
                  gb1 = new GridLayout(0,1,0,10);
                  TextPanel = new JPanel();
                  TextPanel.setLayout(gb1);
                  TextPanel.add(modify_att);
                  TextPanel.add(modify_val);
                  TextPanel.setBorder(new EmptyBorder(0,4,5,60));

                  // The combo panel and the value panel share this single GridLayout instance.
                  gb2 = new GridLayout(0,1);
                  myCombo.setName("Attribut_combo");
                  ComboPanel = new JPanel();
                  ComboPanel.setLayout(gb2);
                  ComboPanel.add(myCombo);
                  ValuePanel = new JPanel();
                  ValuePanel.setLayout(gb2);
                  ComboValBorderPanel = new JPanel(new BorderLayout());

                  if(CmbElts!=null){

                      // Applies only when the first entry is an AttributComponent. Its flag is
                      // saved, and it is made updatable and editable so that a criterion can be
                      // typed even for an attribute marked not updatable.
                      if(CmbElts.size()>0 && myCombo.getItemAt(0) instanceof AttributComponent){
                      AttributComponent att= ((AttributComponent)(myCombo.getItemAt(0)));
                      //sauvegarde de l'etat editable de l'attribut
                      oldUpdatableValue = att.getDescribe().updatable;
                      //mise a jour pour editable=true
                      att.getDescribe().updatable=true;
                      att.setEditable(true);
                      myEditor = att.getInputRep();
                      ValuePanel.add(myEditor);
                      myCombo.setSelectedIndex(0);

                      }
                  }

                  // Both rows start at 281x30; itemStateChanged resizes the value row to fit
                  // taller editors.
                  ComboPanel.setPreferredSize(new Dimension(281,30));
                  ValuePanel.setPreferredSize(new Dimension(281,30));
                  ComboValBorderPanel.add("North",ComboPanel);
                  ComboValBorderPanel.add("Center",ValuePanel);
                  TextBorderPanel.add("North",TextPanel);
                  BorderPanel.add(TextBorderPanel);
                  BorderPanel.add(ComboValBorderPanel);
                  add("Center",BorderPanel);
            }

            /**
             * Swing reports DESELECTED for the old item before SELECTED for the new one. The old
             * attribute gets its saved flag back and editing turned off, then the new one has its
             * flag saved and forced on, and its editor replaces the previous one. The casts assume
             * every entry is an AttributComponent.
             */
            public void itemStateChanged(ItemEvent evt){

                if(evt.getStateChange()==evt.DESELECTED){
                    //restauration de l'etat editable de l'attribut quitte
                    ((AttributComponent)(evt.getItem())).getDescribe().updatable=oldUpdatableValue;
                    ((AttributComponent)(evt.getItem())).setEditable(false);
                }

                if(evt.getStateChange()==evt.SELECTED){


                    // on enleve l'ancien composant et on place sont suivant si le composaant a changer ou pas
                    if(myEditor!=null){
                        gb2.removeLayoutComponent(myEditor);
                        ValuePanel.remove(myEditor);
                        repaint();
                    }

                    //sauvegarde de l'etat editable de l'attribut
                    oldUpdatableValue = ((AttributComponent)(evt.getItem())).getDescribe().updatable;
                    //mise a jour pour editable=true ET on change le type de composant de l'editeur
                    ((AttributComponent)(evt.getItem())).getDescribe().updatable=true;
                    ((AttributComponent)(evt.getItem())).setEditable(true);
                    myEditor = ((AttributComponent)(evt.getItem())).getInputRep();
                    System.out.println("Preferred Size of Editor = " + myEditor.getPreferredSize());
                    height = myEditor.getPreferredSize().height;

                    // Example: an editor 20 high gives bSmall=1, so the value row is 30 high and
                    // the label bottom border is 5. An editor 80 high gives bLarge=1, so the row
                    // is 80 and the border is 55, which keeps the labels aligned with the taller
                    // row.
                    int bSmall = (height<=30)  ? 1 : 0;

                    int bLarge = (height>30) ? 1 : 0;

                    ValuePanel.add(myEditor);
                    ValuePanel.setPreferredSize(new Dimension(281,bSmall*30+bLarge*height));
                    TextPanel.setBorder(new EmptyBorder(0,4,bSmall*5+bLarge*(height-25),60));
                    // Invalidating and then validating forces the card to lay out again with the
                    // new editor and sizes.
                    invalidate();
                    validate();
                }
            }

          public String[] getTextValues(){

              String [] strResult;

              if(myEditor!=null){

                  // The value's form depends on the type code of the selected attribute.
                  int iTypeRep = ((AttributComponent)myCombo.getSelectedItem()).getTypeRep();

                  // date: value in seconds
                  if (iTypeRep == 25){
                      String [] seconds = {""};
                      long millis = 1000L;
                      long d = -1;
                      Date tmpDate = (Date)((AttributComponent)myCombo.getSelectedItem()).getValue();
                      if (tmpDate == null)
                          return seconds;
                      // Whole seconds, truncated: a Date of 90500 ms gives "90". A null date gives
                      // {""}.
                      d = tmpDate.getTime()/millis;
                      seconds[0] = Long.toString(d);
                      return seconds;

                  }else if (iTypeRep == 15){


                          // Returns one string per element of the attribute's list, in order.
                          Object[] lstValues = ((AttributComponent)myCombo.getSelectedItem()).getLstValues();
                          int iLngth = lstValues.length;
                          strResult = new String[iLngth];
                          for(int i=0;i < iLngth ;i++){
                            strResult[i] = lstValues[i].toString();
                            criteriaPanel.CommandTrace.println(" Discipline StringSeq is strResult["+i+"]="+strResult[i]);
                          }

                          return strResult;

                  }
                  else{

                          // Any other type returns the selected attribute's value as a single
                          // string.
                          strResult = new String[1];
                          Object value =((AttributComponent)myCombo.getSelectedItem()).getValue();
                          strResult[0]=value.toString();
                          return strResult;
                  }
              }
              else
              {
                  // Without an editor, for example in the fallback card, the result is {""}.
                  strResult = new String[1];
                  strResult[0]="";
                  return strResult;
              }

        }

        public Object getComboElt(){
          return myCombo.getSelectedItem();
        }

          /**
           * Text editors are emptied and calendar fields cleared. A combo editor is set to its
           * last item, and to index -1, meaning no selection, when it is empty.
           */
          public void resetFields() {
              if (myEditor!= null){

                  if(myEditor instanceof JTextField) {
                      ((JTextField)myEditor).setText("");
                  }
                  else if (myEditor instanceof CATJExpandableText) {
                      ((CATJExpandableText)myEditor).setText("");
                  }
                  else if (myEditor instanceof JComboBox) {
                      ((JComboBox)myEditor).setSelectedIndex(((JComboBox)myEditor).getItemCount()-1);
                  }
                  else if (myEditor instanceof CATJCalendarTextField) {
                      ((CATJCalendarTextField)myEditor).clearDateAndField();
                  }
                  else if  (myEditor instanceof JTextArea){
                      ((JTextArea)myEditor).setText("");
                  }
                  else if  (myEditor instanceof AttributList){
                      ((AttributList)myEditor).clear();
                  }
          }
          }
    }


    /**
     * Returns "" for null or empty input. Otherwise it fetches the description of the current type
     * again and, in the component named strComponentName, finds the first attribute named
     * strAttributName that has authorized values or help values, then converts the value with
     * VPMNLSUtils. It returns "" when nothing matches. It relies on myModel and currentobj having
     * been set by an earlier type selection.
     */
    public String getCriteriaNlsValues(String strValue, String strAttributName, String strComponentName)
    {
	String strResult = "";

	if ( strValue!= null && !strValue.equals("") ){
        objectDescription objDesc = myModel.getAttributeList(null,"query",currentobj.name,null,null,null,currentobj);
        if(null != objDesc){

            Enumeration enum1 = objDesc.getComponentsKeys();
            while(enum1.hasMoreElements()){
                String compname = (String)enum1.nextElement();
                if (compname.equals(strComponentName)){
                    DescribeTable tmptable = objDesc.getListOfAttributs(compname);
                    int tablesize = tmptable.size();
                    describeAttribut dsc;
                    for(int i=0;i<tablesize;i++)
                    {
                        dsc = tmptable.elementAt(i);
                        // The two checks lead to the same conversion, so a non-empty list of
                        // either kind is enough.
                        if (dsc.getAttribut().authorizedvalues.length>0
                        && dsc.getAttribut().attributename.equals(strAttributName))
                        {
                            return VPMNLSUtils.getInternalStringValue(strValue,dsc.getAttribut());
                        }

                        if (dsc.getAttribut().helpvalues.length>0
                        && dsc.getAttribut().attributename.equals(strAttributName))
                        {
                            return VPMNLSUtils.getInternalStringValue(strValue,dsc.getAttribut());
                        }
                    }
                }
            }
        }
	}
	return strResult;
    }

}
