/*
 * Renders a boolean attribute as a check box, as a radio button when a radio group has been
 * supplied, or as a read-only label, after resolving its value to "true" or "false". getInter()
 * does the work and stores the resolved value that getValue() later returns, so getValue() gives
 * null until getInter() has run. State changes of the radio buttons are only traced here; enabling
 * related fields is left to the group's radio selection callback.
 */
package com.lanvebex.catweb.jdialogrender;

import com.lanvebex.catjdialog.CATCheckBox;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATRadioButton;
import com.lanvebex.catjdialog.CATRadioButtonGroup;

import java.util.Hashtable;

/**
 * *************************************************************************************
 * Java class CATOSMJDialogIdentityRowCheckBox.
 * Role: Specialization for a CATCheckbox rendering of an attribute.
 *
 */
public class CATOSMJDialogIdentityRowCheckBox extends CATOSMJDialogIdentityRow{


      /**
       * Value resolved by the last getInter() call that had both an attribute and a frame, either
       * "true" or "false".
       */
      String  theValue       =     null;
         /**
          * Shared radio group from the owning group; it must be set before getInter() for a radio
          * button to be built instead of a check box.
          */
         CATRadioButtonGroup          group;

      /**
       * Returns null when the attribute or the frame is missing.
       */
      public   CATDialog       getInter                                     (                                                                                 )  {
   
           CATDialog                    inter              =         null    ;
           if ((attribute!=null) && (frame!=null))
           {
             
             System.out.println(" CATOSMJDialogIdentityRowCHeckBox::getInter: attribute "+attribute.toString());
               String                  name                =         CATAttributeMapping.change(attribute.getAttributeName());
               String                  value                =         attribute.getValue();
               
            // When parameters exist, the value comes from them by mapped attribute name and
            // replaces the attribute's own value even when that key is absent; after that, the
            // default value and then "false" fill in a null.
            Hashtable                  hash                =         getParametersAsHashtable();
           if         (                hash                 !=                          null  )
               value                       =                   (String) hash.get(name);
           if         (                value                       ==                            null )
               value                 =                       attribute.getDefaultValue();
           if         (                value                          ==                            null   ) 
                   value    =      "false";
           // Any value other than "true", ignoring case, becomes "false": "TRUE" gives "true" and
           // "yes" gives "false".
           String      temp                   =     value.toLowerCase();
                         
           if      (       !temp .equals("true")  )                         
               temp = "false";  
                System.out.println(" CATOSMJDialogIdentityRowCHeckBox::getInter: Value "+temp);
                 theValue = temp;
           // Only a write-enabled attribute on a row not set read-only gets an editable widget;
           // otherwise a label shows "true" or "false".
           if     (  attribute    .       isWriteEnable   ()      &&      !isReadOnly()   )    {
                 if                     (  group  !=     null   )  {
                   inter     =   new CATRadioButton (  frame  ,      name   );
                     ((CATRadioButton)inter ). addCallback (  ((CATRadioButton)inter )         .          getStateChangedNotification()          ,     this        ,      "onStateChange"    ,  null   );
                   ((CATRadioButton)inter )         .         setGroup   (  group  );
                   System.out.println(" CATOSMJDialogIdentityRowCHeckBox::setGroup ");

                     // A true value makes this button the group's selection.
                     if   (  temp  .         compareTo   (  "true"  )   ==      0  )                                 
                            group  .   setSelection  (                    (  CATRadioButton)  inter  );
                   ((CATRadioButton)inter ).setTitle                   (  attribute  .          getAlias ()   );    
                 }
                else{ 
                            
                
                 // The attribute's alias becomes the widget's own title, which is why getAlias()
                 // below returns no separate label for editable rows.
                 inter      =     new CATCheckBox                       (                                    frame                           ,                                   name                    );

 
                  
               

               if     (  temp .         compareTo     (  "true"    )      ==        0            )                                    
                      ( (CATCheckBox)                     inter )                .                   setState                  (           true                   );
                                                         
                 
                 
             (  (CATCheckBox)  inter  ) .          setTitle   (  attribute   .    getAlias        (  )   );
                   
               }
               }
               else {
                   inter    =     new CATLabel    (  frame   ,     name  );
                   ( (CATLabel) inter ).   setTitle    (  temp  );
               }
              
           }
           return                    inter;
       }
   
       public     void        setRadioGroup                (             CATRadioButtonGroup        iRadioGroup)   {
              group          =        iRadioGroup ;
           }
      
      public   String       getType                              (                                                                                       )  {
   
          return                      CATOSMJDialogIdentityRow  .     CHECKBOX;
      }
     /**
      * Returns the base label only when the attribute is not write-enabled and the row is set
      * read-only; otherwise it returns null, so the group places the widget alone in column 0.
      * Unlike the base method it reads the attribute without a null check, so setAttribute() must
      * be called first.
      */
     protected   CATDialog       getAlias                           (                                                                             )   {
              CATLabel alias=null;
            if (!attribute.isWriteEnable() && isReadOnly()) {
                alias=(CATLabel)super.getAlias();
            }
            return alias;
        }
       protected     String         getValue                    (                                                                                 )  {
   


        return             theValue;
      }
      /**
       * Only traces the event; theValue keeps the value resolved by getInter().
       */
      public void onStateChange(CATDialog iDialog, CATNotification iNotification,
                                       Object iData) {
       System.out.println(" CATOSMJDialogIdentityRowCheckBox onStateChange iData : "+iData + " : iNotification : "+iNotification+ " : iDialog : "+iDialog);



   }

}
