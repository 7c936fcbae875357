package com.lanvebex.PPRJCommandVPM.command;

import com.lanvebex.catjdialog.CATButton;
import com.lanvebex.catjdialog.CATCheckBox;
import com.lanvebex.catjdialog.CATComboBox;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATRadioButton;
import com.lanvebex.catjdialog.CATRadioButtonGroup;
import com.lanvebex.catjdialog.CATTabPage;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjdialog.CATTextField;
import com.lanvebex.catjdialog.CATTree;
import com.lanvebex.catjdialog.CATUploadButton;
import com.lanvebex.catjdialog.CATWebPartFrame;
import com.lanvebex.catweb.jdialogrender.CATAttributeMapping;
import com.lanvebex.catweb.jdialogrender.CATOSMJDialogIdentityGroup;
import com.lanvebex.catweb.jdialogrender.customwidget.CustomMandatoryText;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

//
/**
 *  The abstract base class for VPM commands:
 *  provides helpers for command keys and for retrieving dialog attribute values.
 */
public abstract class VPMCommand
{



/**
  * Simplifies a command key by taking only the final part.<br><br>
  *
  * Transforms, for instance, "<b>CATI EXT CAT_VPMCommand501 CATSearchInLayoutCmd</b>", in "<b>CATSearchInLayoutCmd</b>".
  * @param iCommandKey
  *     The command key.
  * @return
  *     The simplified command key.
 */
protected String getIdentFromCommandKey(String iCommandKey)
{
  // With no space in the key, lastIndexOf gives -1 and the whole key is returned; a trailing space
  // gives an empty string.
  return iCommandKey.substring(iCommandKey.lastIndexOf(' ')+1);
}




/**
  * Retrieves the values of the attributes<br><br>
  *
  * Retrieves the current values of the children of <b>iParentDialog</b>:
  * This method is recursively activated for web part frames, tab pages and frames.
  * For text fields, the value is the text itself.
  * For combo boxes, the value is the selection.
  * For trees, all leaf properties of the root node are copied.
  * For the button that triggered the validation, the value is its title; for an upload button,
  * its title and its source (under <b>_InterneSource</b>) are stored.
  * For radio buttons, the value is the mapped name of the selection and the name is the group name.
  * For check boxes, the value is the state.
  * For tables, the value is the set of selected row identifiers, read from the session property
  * <b>"my" + table name</b>, concatenated with <b>'#'</b>, stored under <b>_UUID</b>.
  * Names are mapped with <tt>CATAttributeMapping</tt> before being stored.
  * @param iParentDialog
  *      The dialog object whose children are to be treated.
  * @param iAttributes
  *      The <b>Name-Value</b> table of attributes already retrieved.
  *      Complemented by this method.
  * @param iTriggerWidget
  *      The widget that has triggered the validation.
  * @return
  *    <b>false</b> if a mandatory text field is not valid, <b>true</b> otherwise.
 */
protected boolean getAttributesValues(CATDialog iParentDialog,
                                      Hashtable iAttributes,
                                      CATDialog iTriggerWidget)
{
  boolean returnedValue = true;
  
  //--------------------------------------------
  // Parsing of dialog object children
  //--------------------------------------------
  if(iParentDialog.getChildren()==null)
  {
    return returnedValue;
  }
  Enumeration aChildrenList = iParentDialog.getChildren();
  while (aChildrenList.hasMoreElements())
  {
    // Null children are skipped without logging or storing anything.
    CATDialog aChild = (CATDialog)aChildrenList.nextElement() ;
    if ( aChild == null )
    {
      continue;
    }
    
    System.out.println ( "\n" ) ;
    System.out.println ( "--------------" ) ;
    System.out.println (" Processed Child Type = "+aChild ) ;
    
    String data = null ;
    String name =  aChild.getName() ;
    //--------------------------------------------
    // Custom documents attributes retrieval
    //--------------------------------------------
    if(aChild instanceof CATComboBox)
    {
      data=((CATComboBox)aChild).getSelection();
    }
    else if(aChild instanceof CATTextField)
    {
      data=((CATTextField)aChild).getText();
    }
    else if(aChild instanceof CATTree)
    {
      // All leaf properties of the tree root are copied under their own keys, without name
      // mapping, and the generic store below is skipped.
      CATOSMJDialogIdentityGroup aRootNode = (CATOSMJDialogIdentityGroup)((CATTree)aChild).getModel().getRoot();
      Hashtable someAttributes = aRootNode.getLeafProperties();
      Enumeration anEnum = someAttributes.keys();
      while(anEnum.hasMoreElements())
      {
        String aKey = (String)anEnum.nextElement();
        iAttributes.put(aKey, (String)someAttributes.get(aKey));
      }
      continue;
    }
    else if (aChild instanceof CATUploadButton && aChild.equals(iTriggerWidget))
    {
      iAttributes.put(name, ((CATUploadButton)aChild).getTitle());
      iAttributes.put("_InterneSource", ((CATUploadButton)aChild).getSource());
      continue;
    }
    else if (aChild instanceof CATButton && aChild.equals(iTriggerWidget))
    {
      data=((CATButton)aChild).getTitle();
    }
    else if(aChild instanceof CATRadioButton)
    {
      CATRadioButtonGroup aRadioGroup = ((CATRadioButton)aChild).getGroup();
      // Every radio button in a group stores the same value under the group name, so the later
      // entries overwrite identical data.
      data=aRadioGroup.getSelection().getName();
      data=CATAttributeMapping.retrieve(data) ;
      name=aRadioGroup.getName();
    }
    else if(aChild instanceof CATCheckBox)
    {
      data=((CATCheckBox)aChild).getState()+"" ;
    }
    else if ( aChild instanceof CATTable)
    {
      System.out.println("CATTable");
      int [] selectedRows = ((CATTable)aChild).getSelectedRow();
      System.out.println("selectedRow "+selectedRows+" for my"+aChild.getName());
      // The row identifiers are removed from the session, so a second pass over the same table
      // finds nothing and stores nothing.
      Vector tbPhysicID=(Vector)iParentDialog.getSession().removeProperty("my"+aChild.getName());
      System.out.println("property "+tbPhysicID);
      if(tbPhysicID==null || selectedRows==null){continue;}
      
      if(selectedRows.length>0)
      {
        // Selected rows index into the identifier vector, e.g. rows {2,0} give "id2#id0", stored
        // under "_UUID".
        data=(String)tbPhysicID.elementAt(selectedRows[0]);
      }

      for(int i=1;i<selectedRows.length;i++)
      {
        data=data+"#"+tbPhysicID.elementAt(selectedRows[i]);
      }
      name = "_UUID" ;
    }
    else if(aChild instanceof CustomMandatoryText)
    {
      System.out.println("CustomMandatoryText  ");
      // This cast assumes the triggering widget is a CATButton whenever a mandatory text field is
      // present.
      CATButton aButton = (CATButton)iTriggerWidget;
      // An invalid mandatory field stops the whole scan at once, so attributes already put stay in
      // the table while later children are never read.
      if(!((CustomMandatoryText)aChild).isValid(aButton)){return false;}

      name=((CustomMandatoryText)aChild).getRealName();
      data=((CustomMandatoryText)aChild).getText();
    }
    //--------------------------------------------
    // Recursive processing of choices
    //--------------------------------------------
    else if ( aChild instanceof CATWebPartFrame)
    {
      // An invalid mandatory field inside a frame or tab page also stops the scan and makes this
      // call return false.
      if(!getAttributesValues( aChild,iAttributes, iTriggerWidget)){return false;}
    }
    else if ( aChild instanceof CATTabPage )
    {
      if(!getAttributesValues( aChild, iAttributes, iTriggerWidget)){return false;}
    }
    else if( aChild instanceof CATFrame)
    {
      if(!getAttributesValues( aChild, iAttributes, iTriggerWidget)){return false;}
    }

    //--------------------------------------------
    // Compiling results for the current object
    //--------------------------------------------
      System.out.println ( " Name = "+name +",\t value = " + data ) ;
    // Children that produced no name or no value, such as buttons other than the trigger, add no
    // entry.
    if ( name != null && data != null)
    {
      iAttributes.put(  CATAttributeMapping.retrieve(name), data);
    }
  }
  return returnedValue;
}

}
