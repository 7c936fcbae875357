/*
 * Base for one row of the attribute editor. It holds the attribute, the frame its widgets are
 * built in, the flags and a parameter string set by the owner, while subclasses build the editor
 * widget, report the value and name their type. getAlias() builds the caption label that a group
 * places beside the editor. The owner must call setAttribute() and setCATFrame() before getInter()
 * or getAlias(); the base getAlias() returns null without them. The table model methods report an
 * empty table.
 */
package com.lanvebex.catweb.jdialogrender;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATTableModel;
import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.base.util.Trace;

import java.util.Hashtable;

/**
 * ************************************************************************************
 * Base class for one row of the internal attribute editor (CATOSMJDialogIdentity).
 * Role:  Displays an attribute and its editor.
 */
public abstract class CATOSMJDialogIdentityRow extends CATTableModel{


    /**
     * * Tracing information.
     */
    protected   static  Trace  htmlTrace = Trace.getInstance("CATOSMJDialogRender");

    protected PAAttribute attribute=null;
    /**
     * Frame in which getAlias() and subclass getInter() methods create their widgets; null until
     * setCATFrame() is called.
     */
    protected CATFrame frame=null;
    protected boolean isMandatory=false;
    protected boolean queryMode=false;
  
    /**
     * Raw text read by getParametersAsHashtable(); null means the row has no parameters.
     */
    protected String parameters=null;
    protected Object controller=null;
    protected String rqPerformClassName=null;

    /**
     * Constructor of the CATOSMJDialogIdentityRow.
     */
    public CATOSMJDialogIdentityRow()
    {

    }

    public void setParameters(String iParameters){
    
      parameters = iParameters;
    }

    PAAttribute getAttribute(){
    
      return attribute;
    }


  
    public   void         setCATFrame                        (  CATFrame   iFrame   ) {
    
      frame = iFrame;
    }

    public   void         setCallBackInfo                        (  Object   iController  ,  String   iRQPerformClassName                   )  {
    
      controller               =          iController;
    rqPerformClassName     =    iRQPerformClassName;
    }

    public boolean isMandatory(){
    
      return     isMandatory;
    }



    /*
       * Initialize the attribute data of the row.
       * Parameters:
       * iAttribute Attribute to display.
       */
    public void setAttribute(PAAttribute iAttribute){
        attribute=iAttribute;
    }

    //-----------------------------------------------------------------------------------------
    /*
       * Protected methods.
       */
    protected Hashtable getParametersAsHashtable(){
    
      int     indexOpen              =     0;
      int     indexClose             =     0;
      String     startTag                           =    "<Keyword>";
      String     endTag                                 =            "</Keyword>";
      // Parses consecutive <Keyword>key</Keyword><Value>value</Value> pairs into a table,
      // returning null rather than an empty table when no parameters are set. Pairs with an empty
      // key are skipped, and a repeated key keeps its last value.
      if     ( parameters           == null                                           ) {
        return                         null                          ;
      }
        Hashtable     hashParam     =     new            Hashtable()     ;
        int     startIndex            =     parameters.indexOf(startTag  ,    0  );

        while (startIndex != -1) {
            // Every opened keyword needs both closing tags; if one is missing, indexOf returns -1
            // and substring throws.
            indexOpen = parameters.indexOf(endTag, startIndex);

            String key = parameters.substring(startIndex + startTag.length(), indexOpen);
            // Skip "</Keyword>" and the following "<Value>" tag
            startIndex = indexOpen + startTag.length() + 8;
            indexOpen = parameters.indexOf("</Value>", startIndex);

            String value = parameters.substring(startIndex, indexOpen);

            if (key.length() > 0) {
            if (value==null)
                value="";
                hashParam.put(key, value);
            }
            startIndex = parameters.indexOf(startTag, startIndex);
        }
        return hashParam;
    }

    /*
  * Return an alias instance of CATDialog.
  */
    protected CATDialog getAlias(){
        // Builds a label named "Alias" plus the mapped attribute name in the frame and titles it
        // with the attribute's alias. It returns null when the attribute or frame is missing or
        // when the attribute has no alias.
        CATLabel alias=null;
        if (attribute!=null && frame!=null){
            String aliasName=attribute.getAlias();
            String name=CATAttributeMapping.change(attribute.getAttributeName());
            System.out.println("name "+name);
            System.out.println("alias :"+aliasName+":");
            alias=new CATLabel(frame,"Alias"+name);
            if (aliasName==null)
                return null;
            // An alias longer than one character gets " : " appended, so "Owner" becomes "Owner :
            // ", while a one-character or empty alias is used as it is.
            if (aliasName.length()>1)
                alias.setTitle(aliasName+ " : ");
            else
                alias.setTitle(aliasName);
        }
        return alias;
    }

  /**
   *  Return the name of the attribute.
   */

    public String getName(){
        // Null until setAttribute() has been called.
        if (attribute!=null)
            return attribute.getAttributeName();
        return null;
    }

  

    //-----------------------------------------------------------------------------------------
    /*
      * Public methods.
      */

    /*
       * Return an instance of CATDialog.
       */
    public abstract CATDialog getInter();

    /*
      *  Return the value of the attribute.
      */
    protected abstract String getValue()
;
    /*
  * Return the type of the row (SELECTION,LIST,CHECKBOX,DATE,FILE).
  */

    protected abstract String getType();
  //-----------------------------------------------------------------------------------------
    /*
       * Static members.
       */
    public static String CHECKBOX="CHECKBOX";
    public static String DATE="DATE";
    public static String DATEWITHMS="DATEWITHMS";
    public static String FILE="FILE";
    public static String LIST="LIST";
    public static String PASTEOBJECT="PASTEOBJECT";
    public static String RANGEWITHMS="RANGEWITHMS";
    public static String SELECTION="SELECTION";
    public static String STRING="STRING";
    public static String TIME="TIME";
  
    /**
     * Set to true to trigger the rendering in the search panel
     */
    public  void setIsQueryMode                            (  boolean  bQueryMode            )  {
    
      queryMode      =     bQueryMode;
    }
    /**
     *  Returns true if the query mode
     *         
     */
    public  boolean isQueryMode  ()                                                       {
    
      return     queryMode;
    }
    /**
     * When true, a subclass such as the checkbox row renders a plain label instead of an editable
     * widget.
     */
    private        boolean                  readOnly                =         false          ;  
    
        /**
         * Set attribute edit status .
         *             
         */
    public         void                  setReadOnly                      (boolean          istatus             )  {
    
          this.readOnly      =           istatus  ;
        }
    
    /**
     * Returns attribute edit status .
     *             
     */
    public         boolean                  isReadOnly                         (                             )  {
    
          return                      readOnly                  ;
        }
        /**
         * The table model methods describe an empty table: no rows, no columns, and null cells and
         * titles.
         */
        public String         getCell          (        int         arg1                         ,        int         arg2                                                   )  {
        
          return                         null              ;
        }
        public int         getColumnCount()                         {
        
          return                      0            ;
        }
        public String         getColumnTitle        (        int         arg1                                      )  {
        
          return                         null              ;
        }
        public int getRowCount  ()                                                     {
        
          return                     0              ;
        }

}
