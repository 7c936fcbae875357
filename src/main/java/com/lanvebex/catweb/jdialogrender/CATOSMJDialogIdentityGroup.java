/*
 * Lays out a group panel of attribute rows and, optionally, a tree of child containers inside one
 * inner frame, putting each new row or the tree on the next free line. add() hands the frame to a
 * row, asks it for its editor and alias widgets, and places them. setChild() creates the tree on
 * the first child and links each child back to this group as its father. When the group is
 * mutually exclusive, checkbox rows become radio buttons of one shared group, and choosing one
 * enables only the text fields whose names contain that radio button's name. The group itself is
 * the root node of its tree, so it reports no father.
 */
package com.lanvebex.catweb.jdialogrender;

import com.lanvebex.catjdialog.CATButton;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATRadioButton;
import com.lanvebex.catjdialog.CATRadioButtonGroup;
import com.lanvebex.catjdialog.CATTextField;
import com.lanvebex.catjdialog.CATTree;
import com.lanvebex.catjdialog.CATWebPartFrame;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.catweb.base.util.Trace;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * ************************************************************************************
 * Java class CATOSMJDialogIdentityGroup.
 * Role: 
 * Such a Group belongs to a CATOSMJDialogIdentityContainer.It might include other CATOSMJDialogIdentityRow.
 * 
 */
public class CATOSMJDialogIdentityGroup extends CATWebPartFrame implements CATOSMJDialogIdentityCompositeRow ,
                                                                            CATOSMJDialogNode{
    
    /**
     * * Tracing information.
     */

    protected static Trace htmlTrace = Trace.getInstance("CATOSMJDialogRender");


    // Current frame where component have to be set up
    CATFrame currentFrame=null;

    /**
     * Next free line index in currentFrame; add() and setChild() place widgets on this line and
     * then advance it, so widgets appear top to bottom in call order.
     */
    int numOfLine=0;
    // True if mandatory
    boolean isMandatory=false;
    /**
     * When true, add() turns checkbox rows into radio buttons that share radioGroup.
     */
    boolean mutuallyExclusive=false;
     /**
      * Only makes add() trace the row type; it changes no layout.
      */
     boolean  mutuallyInclusive = false;
    CATRadioButtonGroup radioGroup=null;
    // Vector with container children
    Vector vecChildren=null;


    /**
     * Constructor of the CATOSMJDialogIdentityGroup.
     */
    public CATOSMJDialogIdentityGroup(CATFrame iFrame, String iName, String iTitle){
        super(iFrame,"Group"+iName );
        vecChildren= new Vector();
        // A non-empty title becomes the group caption; a null or empty one removes the border
        // instead.
        if (iTitle!=null && iTitle.length()!=0)
            setTitle(iTitle);
        else
            setBorder(false);
        // Rows, the tree and the window button are all laid out in this inner frame rather than in
        // the group itself.
        currentFrame=new CATFrame(this,"Frame"+iName );
    }
    /**
     * With a non-null title, adds a button that opens a window through openNewWindow, then clears
     * currentFrame, so from then on getFrame() returns null and setChild() does nothing; a null
     * title leaves the group unchanged.
     */
    public void setNewWindow(String newWinTitle){
       
      String temp = newWinTitle;
      if(temp != null){
        CATButton linkButton = new CATButton(this.currentFrame, "Window"+this.getName());
        linkButton.setTitle(temp);
        linkButton.addCallback(linkButton.getButtonActivatedNotification(),this,"openNewWindow",null);
        currentFrame.setConstraints(linkButton, new GC(0, 2, 1, 1, 2, 0));
        currentFrame = null;
      }
      
    }
    
                                    

      
    /**
     * The radio group is created here, so this must be called before rows are added; only checkbox
     * rows added afterwards get it.
     */
    public void setMutuallyExclusive(boolean exclusive){
        mutuallyExclusive=exclusive;
        if (mutuallyExclusive)
              radioGroup=new CATRadioButtonGroup();
    }
  
       public void setMutuallyInclusive(boolean inclusive){
       mutuallyInclusive = inclusive;
  }
  
    /**
     * Add a row to the Group.
     */
    public void add(CATOSMJDialogIdentityRow iRow){
        // A null row is ignored and uses up no line.
        if (iRow==null)
            return;
        // The frame must be set first, because rows build their alias and editor widgets inside
        // it, and a checkbox row builds nothing without one.
        iRow.setCATFrame(currentFrame);
        CATDialog dialogRow=null;
        if(mutuallyExclusive){
        System.out.println(" CATOSMJDialogIdentityGroup row Type = "+iRow.getType());
          // A checkbox row receives the shared radio group before getInter(), so it builds a radio
          // button instead of a check box, and each such row also registers onRadioSelection on
          // the group.
          if (iRow.getType().equals(CATOSMJDialogIdentityRow.CHECKBOX) ){
        
            ( (CATOSMJDialogIdentityRowCheckBox) iRow).setRadioGroup(radioGroup);
            dialogRow= iRow.getInter();
            radioGroup.addCallback(radioGroup.getSelectionNotification(),this, "onRadioSelection",null);
          }
          else
          if (iRow.getType().equals(CATOSMJDialogIdentityRow.SELECTION) )
          {  
            dialogRow= iRow.getInter();
           }     
           else
            dialogRow= iRow.getInter();
        }
        
        else if(mutuallyInclusive){
           htmlTrace.println(" CATOSMJDialogIdentityGroup row Type = "+iRow.getType());
        }
        // Rows not handled above, including every row when the group is not mutually exclusive,
        // build their editor here.
        if (dialogRow==null)
            dialogRow= iRow.getInter();
        CATDialog alias=iRow.getAlias();
        // Without an alias the editor takes column 0 of the line by itself; with an alias, the
        // label goes in column 0 and the editor in column 1 of the same line, for example (0,2)
        // and (1,2) when numOfLine is 2.
        if (alias==null){
            if (dialogRow!=null)
                 currentFrame.setConstraints(dialogRow, new GC(0, numOfLine, 1, 1, 1, 1));
        }
        else{
            currentFrame.setConstraints(alias, new GC(0, numOfLine, 1, 1, 1, 0));
            if (dialogRow!=null)
                 currentFrame.setConstraints(dialogRow, new GC(1, numOfLine, 1, 1, 1, 0));
        }
        // Each call uses up one line, even when the row produced no widget.
        numOfLine++;
    }

    public CATFrame getFrame(){
      return this.currentFrame;
    }

  
    /**
     * Return the type of the row.
     */
    public String getType(){
        return "Group";
    }

    /**
     * Enables each text field in the inner frame whose name contains the selected radio button's
     * name and disables every other text field, leaving other widget types as they are. Example:
     * selecting radio "Owner" enables a field named "FieldOwner" and disables "FieldDate".
     * Matching is by substring, so a short radio name can match several fields.
     */
    public void onRadioSelection(CATDialog iDialog, CATNotification iNotification, Object iData)
                                 {
           System.out.println(" GROUP onRadioSelection iData : "+iData + " : iNotification : "+iNotification+ " : iDialog : "+iDialog);
           CATRadioButton selectedRadio = radioGroup.getSelection();
           String selectedRadioName = selectedRadio.getName();
        System.out.println(" GROUP onRadioSelection selectedRadio : "+selectedRadio + " name "+selectedRadioName);
          Enumeration attrsList = currentFrame.getChildren();
           while (attrsList.hasMoreElements()){
             CATDialog inter = (CATDialog) attrsList.nextElement();
              
                if(inter==null) { 
                    continue;
                }
                String interName = inter.getName();
              
                if (inter instanceof CATTextField){
                    System.out.println(" GROUP onRadioSelection search attributes "+ inter + " name "+interName );
                    if (interName.indexOf(selectedRadioName)!=-1)
                        ((CATTextField)inter).setEnable(true);
                    else
                       ((CATTextField)inter).setEnable(false);
                }
             
            }
    }




    /**
     * Forwards a leaf selected in the tree to the container that owns it, then refreshes the
     * tree's model. Selecting a node whose father is null or this group does nothing. The
     * selection must be a CATOSMJDialogNode, and a CATOSMJDialogLeaf whenever its father is some
     * other node, which must be a CATOSMJDialogIdentityContainer.
     */
    public void onTreeSelection(CATDialog iDialog, CATNotification iNotification, Object iData){

    
           System.out.println(" GROUP onTreeSelection iData : "+iData + " : iNotification : "+iNotification+ " : iDialog : "+iDialog);
            CATTree  theTree = (CATTree)iDialog;
            Object selectedLeaf = theTree.getSelection();
    
         System.out.println(" GROUP onTreeSelection selectedLeaf : "+selectedLeaf);
       
          CATOSMJDialogNode CATOSMJdgFather = (CATOSMJDialogNode)((CATOSMJDialogNode)selectedLeaf).getCATOSMJdgFather();
          
         if(CATOSMJdgFather==null || CATOSMJdgFather.equals(this))
             return;
         else{
            ((CATOSMJDialogIdentityContainer)CATOSMJdgFather).onLeafSelected((CATOSMJDialogLeaf)selectedLeaf);
            ((CATOSMJdgTreeModel) ((CATTree) iDialog).getModel()).refreshContent();
         }
              
    }



          /**
           * The first child creates the tree on the current line, backed by a model over this
           * group, expanded at it and wired to onTreeSelection; later children are only appended.
           * Child must be a CATOSMJDialogIdentityContainer, since it is told that this group is
           * its father.
           */
          public void setChild(CATOSMJDialogNode Child)
                                    {

          if (currentFrame==null)
            return;
        if (vecChildren.isEmpty()) {
          CATTree  theTree = new CATTree(currentFrame,"Tree"+this.getName() );
           theTree.setModel(new CATOSMJdgTreeModel(this));
          theTree.expand(this);
          // Layout of the tree
          currentFrame.setConstraints(theTree, new GC(0, numOfLine, 1, 1, 1, 1));
          numOfLine++;
            theTree.addCallback(theTree.getSelectionNotification(),this, "onTreeSelection",null);
        }
        vecChildren.addElement( Child );
    
        ((CATOSMJDialogIdentityContainer)Child).setFather(this);
    }



    /**
     * Collects name-to-value pairs from the leaves of each child container; every grandchild must
     * be a CATOSMJDialogLeaf. A later leaf with the same name replaces an earlier one, and because
     * Hashtable rejects null keys and values, each leaf needs a non-null name and value.
     */
    public Hashtable getLeafProperties(){
    
      Hashtable   hashLeaf    =     new    Hashtable    ();
      if     ( vecChildren .         isEmpty ()      )
          return     hashLeaf;
      Enumeration     checklist                      =     vecChildren     .         elements (  );
      while          (                          checklist       .          hasMoreElements                            ()) {
    
        CATOSMJDialogNode    element                =     ( CATOSMJDialogNode                              ) checklist.nextElement();
    
          Enumeration                grandchildren =     element.getCATOSMJdgChildren                    ();
                  while                          (                          grandchildren                                     .          hasMoreElements            ()                    )                                   {
                  CATOSMJDialogLeaf                  each                  =     (CATOSMJDialogLeaf)                      grandchildren           .            nextElement       (    );
           hashLeaf.put(each.getLeafName(), each.getLeafValue());
              }
        }
      return     hashLeaf;
    }

    public Enumeration getCATOSMJdgChildren(){
    
      return     vecChildren         .        elements ();
    }

    /**
     * The group is the root of its tree and has no father, and onTreeSelection ignores a selection
     * whose father is null.
     */
    public Object getCATOSMJdgFather(){
    
      return     null;
    }

    public String getCATOSMJdgIcon(){
    
      return     null;
    }

    public String getCATOSMJdgLabel(){
    
      return     this.getTitle();
    }

    public boolean hasCATOSMJdgChildren(){
    
      return     !vecChildren.isEmpty ();
    }



    /**
     * Looks up the document manager of the dialog that fired the callback and stacks the fixed
     * document name onto it, passing no data.
     */
    public void openNewWindow(CATDialog iDialog, CATNotification iNotification, Object iData){
    
      CATDocumentManager dmanager = CATDocumentManager.getDocumentManager(iDialog);
      dmanager.stack("DialogVPM1test", null);
    }
    
}
