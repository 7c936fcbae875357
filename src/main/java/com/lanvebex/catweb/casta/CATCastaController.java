/*
 * Drives one server-side dialog round trip. onSubmit collects string session properties and
 * current widget values into a <Keyword>…</Keyword><Value>…</Value> string and stores it on the
 * shared RequestObject read from dataObjectStore. It then rebuilds the frame and hands the request
 * to a RequestPerform class loaded by name. getAttributesValues walks the widget tree recursively
 * to build that string, and its refresh flag lets an invalid mandatory field stop the whole
 * submission. redirectTo parses a URI query into the same format, stores a new RequestObject, and
 * re-enters onSubmit with no notification so only the dispatch runs.
 */
package com.lanvebex.catweb.casta;

import com.lanvebex.catjdialog.CATButton;
import com.lanvebex.catjdialog.CATCheckBox;
import com.lanvebex.catjdialog.CATComboBox;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogBox;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATRadioButton;
import com.lanvebex.catjdialog.CATRadioButtonGroup;
import com.lanvebex.catjdialog.CATTabPage;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjdialog.CATTextField;
import com.lanvebex.catjdialog.CATTree;
import com.lanvebex.catjdialog.CATUploadButton;
import com.lanvebex.catjdialog.CATWebPartFrame;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.jdialogrender.CATAttributeMapping;
import com.lanvebex.catweb.jdialogrender.CATOSMJDialogIdentityGroup;
import com.lanvebex.catweb.jdialogrender.customwidget.CustomMandatoryText;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * CATCastaController is the common way to implement a CATWebDialog Controller.
 * <p>
 * It contains the main callbacks used by all CASTA caller actions which use CASTA as
 * a presentation service.
 * </p>
 */
public class CATCastaController {

  /**
   * Traces.
   */
    private static Trace trace = Trace.getInstance("Casta.Browser");

  /**
   * Key to refer to session.
   */
    public static String CATJDIALOG_SESSION  = "CATJDialog.Session";

  /**
   * CATCastaController CATFrame
   */
    public CATFrame _frame;

  /**
   * CATCastaController CATDialogBox
   */
    public CATDialogBox _dialogBox;
    
    /**
     * Request shared with the servlets; onSubmit reloads it from dataObjectStore on each call and
     * redirectTo replaces it, so close and redirectTo depend on one of those having set it first.
     */
    RequestObject rq;
    /**
     * Reset to true before each widget walk and cleared by getAttributesValues when a
     * CustomMandatoryText is invalid; onSubmit then returns early, leaving the request's
     * parameters as they were and running no servlet.
     */
    private boolean refresh = true;
    
  /**
   * CATCastaController constructor.
   */ 
    public CATCastaController()
    {
        System.out.println(" create CATCastaController ");
        if (_frame != null)
        {
            CATDocumentManager documentManager = CATDocumentManager.getDocumentManager(_frame);
            System.out.println(" Constructor documentManager "+documentManager);
            System.out.println(" Constructor Command "+documentManager.getCommand());
        }
    }

  /**
   * This onSubmit callback is used to distribute all actions callbacks:
   * it collects the widget values and forwards the request to the CASTA servlet.
   */ 
    public void onSubmit(
        CATDialog dialog, 
        CATNotification notification, 
        Object data) 
    {
        System.out.println(" CATCastaController Perform iData : "+data+" : iNotification : "+notification+" : iDialog : "+dialog);
               
        // get the request aRq from previous request
        rq = (RequestObject)dataObjectStore.get("JDialog.RequestObject");
        // The servlet class name defaults to the stored request's type; a non-null data argument
        // overrides it and is written back, so later submits and the close callback registered
        // below use the same class.
        String castaServlet = rq.getType();
        if (data!=null)
        {
            System.out.println(" CATCastaController Perform castaServletClassName has changed ");
            castaServlet = (String)data;
            rq.setType(castaServlet);
        }
        
        System.out.println(" CATCastaController Perform castaServlet : "+castaServlet);

        System.out.println(" CATCastaController Perform _dialogBox : "+_dialogBox);
        System.out.println(" CATCastaController Perform _frame : "+_frame);
        
        // With a null notification, as redirectTo passes, no values are collected and the
        // request's existing parameters are sent unchanged.
        if (notification!=null)
        {
            // The close notification is registered below with this method as its callback, so
            // closing the dialog box arrives here and ends the dialog instead of submitting.
            if ((_dialogBox != null) && (notification.equals(_dialogBox.getCLOSENotification()))) 
            { 
                close();
                return;
            }

            // New pairs are appended after whatever parameters the request already carries.
            String parameters = rq.getParameters();
            
            // get all values of the session and put them in the request
            CATSession session = _frame.getSession();
            Enumeration e = session.properties();
            String csName = null;
            while (e.hasMoreElements()) 
            {
                csName = (String)e.nextElement();
                // Only String-valued session properties are forwarded, and each one is removed
                // from the session so it is sent once; a property lang=fr adds
                // <Keyword>lang</Keyword><Value>fr</Value>.
                if (!(session.getProperty( csName ) instanceof String)) continue;
                String val = (String)session.removeProperty( csName );
                
                System.out.println(" CATCastaController Perform Property Name : " + csName );
                System.out.println(" CATCastaController Perform Property Value : " + val.toString() );
                
                parameters += "<Keyword>"+csName+"</Keyword>";
                parameters += "<Value>"+val+"</Value>";
            }
            
            // getAttributesValues returns null when it clears this flag, and the early return
            // keeps that null out of the request.
            refresh = true;
            // Get all value of top attributes of the widgets
            parameters = getAttributesValues((CATDialog)_frame, parameters, dialog );
            if(!refresh) return;
            rq.setParameters(parameters);            
        }
        
       
        // A frame that already holds widgets is destroyed and replaced by a new, empty frame with
        // the same title under the same dialog box.
        if (_frame.getChildren()!=null)
        {
            String title = _frame.getName();
            _frame.requestDestruction();
            _frame = new CATFrame(_dialogBox,title);
        }
        _dialogBox.setStyle(0);
        // Passing the current type as callback data makes the close notification call onSubmit
        // with that class name, which the data branch above writes back to the request.
        _dialogBox.addCallback(_dialogBox.getCLOSENotification(), this, "onSubmit", rq.getType());
        // define style agent HomePage/JDialog
        rq.setHeaderField("Style-Agent", "JDialog");
        
        // register this controller in the data session
        rq.getSession().getDataSession().setObject("JDialog.CATCastaController", this);
        
        RequestPerform castaServletClass = null;
        try
        {
            // The class is loaded by name through this class's loader without initializing it at
            // load time; it must implement RequestPerform and have a public no-argument
            // constructor, and any failure is printed and ends the method without performing.
            Class servletClass = Class.forName(castaServlet, false, CATCastaController.class.getClassLoader());
            castaServletClass = (RequestPerform)servletClass.asSubclass(RequestPerform.class).newInstance();
        }
        catch (Exception ex)
        {
        	ex.printStackTrace();
        }
        if (castaServletClass == null) return;
        // The servlet's ResultObject is discarded.
        castaServletClass.perform(rq);
    }      
        
    /**
     * Does the main parsing of the widget to retrieve all the attribute values.
     */     
    private String getAttributesValues(CATDialog iParent, String iParameters, CATDialog iDialog)
    {
        // Visits the direct children of iParent in enumeration order and appends one pair per
        // child that yields a value. Nested CATWebPartFrame, CATTabPage and CATFrame containers
        // are walked recursively, and the growing string is threaded through every call.
        if (iParent.getChildren()!= null)
        {
            Enumeration enumChildren = iParent.getChildren();
            while (enumChildren.hasMoreElements())
            {
                Object childObj = enumChildren.nextElement();
                if (childObj == null) 
                    continue;
                
                CATDialog child = (CATDialog)childObj;
                // The widget name is the default keyword; radio buttons, tables and mandatory
                // texts replace it, and every keyword except tree keys passes through
                // CATAttributeMapping.retrieve before use.
                String mapping = child.getName();
                String newValue = null;   
                
                System.out.println(" CATCastaController Perform castaServlet search attributes " +child);  
                
                // Text typed into combo boxes and text fields is escaped so it cannot break the
                // keyword/value framing.
                if (child instanceof CATComboBox)
                {
                    // get selection
                    newValue = escapeMarkup(((CATComboBox)child).getSelection());

                }
                else if (child instanceof CATTextField)
                {
                    // get selection
                    newValue = escapeMarkup(((CATTextField)child).getText());
                }
                else if (child instanceof CATTree)
                {
                    // The tree's root model must be a CATOSMJDialogIdentityGroup; its leaf
                    // properties are appended with their own keys, unmapped and unescaped, and the
                    // continue skips the common append at the end.
                    Hashtable att = ((CATOSMJDialogIdentityGroup)((CATTree)child).getModel().getRoot()).getLeafProperties();
                    Enumeration enumAtt = att.keys();
                    String key, value;
                    while( enumAtt.hasMoreElements() )
                    {
                        key = (String)enumAtt.nextElement();
                        value = (String)att.get(key);
                        
                        iParameters += "<Keyword>"+key+"</Keyword>";
                        iParameters += "<Value>"+value+"</Value>";                        
                    }   
                    continue;
                }
                else if ((child instanceof CATUploadButton) && (child.equals(iDialog)))
                {  
                	// Only the button that raised the event contributes. An upload button's value
                	// closes its own Value tag and adds a second pair, so title T and source S
                	// give
                	// <Keyword>name</Keyword><Value>T</Value><Keyword>_InterneSource</Keyword><Value>S</Value>.
                	String browser = ((CATUploadButton)child).getTitle();
                	newValue = browser+"</Value><Keyword>_InterneSource</Keyword><Value>"+((CATUploadButton)child).getSource();
                }   
                else if ((child instanceof CATButton) && (child.equals(iDialog)))
                {
                    // Any other button reports its title, and only when it is the triggering
                    // dialog.
                    newValue = ((CATButton)child).getTitle();
                } 
                else if (child instanceof CATRadioButton)
                {
                    // Every radio button of a group yields the same pair: the group name as
                    // keyword and the mapped name of the selected button as value.
                    CATRadioButtonGroup radioGroup = ((CATRadioButton)child).getGroup();
                    newValue = radioGroup.getSelection().getName();
                    newValue = CATAttributeMapping.retrieve(newValue);
                    mapping = radioGroup.getName();
                }
                else if (child instanceof CATCheckBox)
                {
                    // The boolean state is sent as true or false.
                    newValue = ((CATCheckBox)child).getState() +"";
                }
                else if (child instanceof CATTable)
                {
                    System.out.println("CATTable");
                    // get selection
                    int selectedRow[] = ((CATTable)child).getSelectedRow();
                    System.out.println("selectedRow "+selectedRow+" for my"+child.getName());
                    
                    // Row values come from a session Vector stored under my plus the table name,
                    // removed here so it is used once; without it or without a selection array the
                    // table adds nothing.
                    Vector val = (Vector)_frame.getSession().removeProperty("my"+child.getName());
                    System.out.println("property "+val);
                    
                    if((val==null) || (selectedRow==null)) continue;
                    // Selected rows are joined with #, so rows {2,5} over [a,b,c,d,e,f] give c#f
                    // under the keyword _UUID; an empty selection leaves the value null and
                    // nothing is appended.
                    if(selectedRow.length > 0)
                        newValue = (String)val.elementAt(selectedRow[0]);
                   for(int i= 1; i<selectedRow.length; i++)
                        newValue += "#"+val.elementAt(selectedRow[i]);
                    mapping = "_UUID";
                }
                else if (child instanceof CustomMandatoryText)
                {
                	System.out.println("CustomMandatoryText  ");
                	// The triggering dialog is cast to CATButton here. Inside a nested container,
                	// the null return becomes the parent's string and the walk goes on, but
                	// onSubmit still discards the result because refresh is false.
                	if (((CustomMandatoryText)child).isValid((CATButton)iDialog) == false)
                	{
                		refresh = false;
                		return null;
                	}
                	// The keyword is the field's real name rather than its widget name.
                	mapping = ((CustomMandatoryText)child).getRealName();
                	newValue = escapeMarkup(((CustomMandatoryText)child).getText());
                	
                }
                else if (child instanceof CATWebPartFrame)
                {
                    // Containers add their children's pairs through recursion and leave newValue
                    // null, so they add no pair of their own.
                    iParameters = getAttributesValues(child, iParameters, iDialog);
                }
                else if (child instanceof CATTabPage)
                {
                    iParameters = getAttributesValues(child, iParameters, iDialog);
                }
                else if (child instanceof CATFrame)
                {
                    iParameters = getAttributesValues(child, iParameters, iDialog);
                }

                System.out.println(" CATCastaController Perform castaServlet Name : "+mapping+" value "+newValue);  
                
                // Children of unhandled types, and buttons that did not raise the event, leave
                // newValue null and are skipped.
                if ((mapping!= null) && (newValue != null))
                {
                    mapping = CATAttributeMapping.retrieve(mapping);
                    iParameters += "<Keyword>"+mapping+"</Keyword>";
                    iParameters += "<Value>"+newValue+"</Value>";
                }
            }
        }
        
        return iParameters;
    }

    /**
     * Neutralizes the parameter tags in user text; the readers of the parameters do not unescape,
     * so other characters are left as typed.
     */
    private static String escapeMarkup(String s)
    {
        // Null passes through, so the caller's null check drops the pair. Only three tags are
        // rewritten: a<Keyword>b becomes a&lt;Keyword>b, while an opening <Value> stays as typed.
        if (s == null) return null;
        return s.replace("<Keyword>", "&lt;Keyword>").replace("</Keyword>", "&lt;/Keyword>").replace("</Value>", "&lt;/Value>");
    }

    /**
     * Returns the CATFrame of the controller.
     * <p>
     * @return  the result CATFrame.
     */    
    public CATFrame getFrame()
    {
    	return _frame;
    }
    
    /**
     * Destroys the dialog of the CATCastaController
     * @return  an empty ResultObject.
     */  
    public ResultObject close()
    {
        CATDocumentManager documentManager = CATDocumentManager.getDocumentManager(_frame);
        System.out.println(" Close Command " + documentManager.getCommand());
        
        // Both branches unstack the manager and remove the same three data-session objects; the
        // dialog box is destroyed only when the manager has no command.
        if (documentManager.getCommand() != null)
        {
            documentManager.unstack();
            rq.getSession().getDataSession().removeObject("JSystem.CATSession");
            rq.getSession().getDataSession().removeObject("JDialog.CATXMLDocumentManager");
            rq.getSession().getDataSession().removeObject("JDialog.CATXMLRenderer");
        }
        else
        {
            documentManager.unstack();
            _dialogBox.requestDestruction();
            rq.getSession().getDataSession().removeObject("JSystem.CATSession");
            rq.getSession().getDataSession().removeObject("JDialog.CATXMLDocumentManager");
            rq.getSession().getDataSession().removeObject("JDialog.CATXMLRenderer");
        }
        return new ResultObject(null,"");
    }

    /**
     * Builds a new request from the given URI and submits it.
     * @return  an empty ResultObject.
     */  
    public ResultObject redirectTo(String uri)
    {
        String URI = uri;

        System.out.println(" CATCastaController::redirectTo : "+URI);

        // Everything from a literal %20method onward is dropped before parsing.
        int method = URI.indexOf("%20method");
        if (method!=-1) URI = URI.substring(0,method);

        // Arguments after the first ? are split on &, so /casta/type.a.B/x?ID=7&mode yields ID=7
        // and mode with an empty value; the query is then cut from the URI.
        int startToken = URI.indexOf("?");
        Properties props = new Properties();
        if (startToken!=-1)
        {
            int argStart = startToken;
            int endToken = URI.indexOf("&",argStart);
            while (endToken!=-1)
            {
                String argument = URI.substring(argStart+1,endToken);
                int index = argument.indexOf("=");
                String paramName = index == -1 ? argument : argument.substring(0,index);
                String paramValue = index == -1 ? "" : argument.substring(index+1,argument.length());

                // An argument containing another ? is skipped without advancing argStart, so its
                // text is folded into the following argument.
                if (argument.indexOf("?")== -1)
                {
                    props.put(paramName,paramValue );
                    argStart = endToken;
                }
                endToken = URI.indexOf("&",endToken+1);
            }
            // last argument
            String argument = URI.substring(argStart+1,URI.length());
            int index = argument.indexOf("=");
            String paramName = index == -1 ? argument : argument.substring(0,index);
            String paramValue = index == -1 ? "" : argument.substring(index+1,argument.length());

            // A repeated name keeps its last value, since Properties.put replaces the earlier
            // entry.
            props.put(paramName,paramValue );
            URI = URI.substring(0,startToken);
        }
        String parameters = "";
        // Properties is a Hashtable, so the pairs are emitted in no fixed order.
        Enumeration names = props.propertyNames();

        while( names.hasMoreElements()) 
        {
            String key = (String) names.nextElement();
            String val = props.getProperty(key);
            if (val==null) val="";
            parameters += "<Keyword>"+key+"</Keyword>";
            parameters +="<Value>"+val+"</Value>";
        }

        // The servlet class is the text after the first type. up to the next slash:
        // /casta/type.a.B/x gives a.B, and a URI without type. gives an empty name.
        int index = URI.indexOf("type.");
        String castaClass = "";
        if (index!= -1) castaClass = URI.substring(index+5 ,URI.length());
        if (castaClass.indexOf("/")!= -1) castaClass = castaClass.substring(0,castaClass.indexOf("/"));

        String output = rq.getOutput();
        String user = rq.getUser();

        // The new request keeps the old output type, user, headers and session, records URI and
        // parameters in the history, and replaces rq here and in dataObjectStore, where onSubmit
        // reads it back.
        RequestObject newRq = new RequestObject(castaClass, URI, parameters, output, user);
        Enumeration n = rq.getHeaderNames();
        while( n.hasMoreElements()) 
        {
            String headerName = (String) n.nextElement();
            newRq.setHeaderField(headerName,rq.getHeader(headerName));
        }
        newRq.setSession(rq.getSession());
        newRq.setHistory( CastaHistoryManager.getInstance().add("<URI>"+URI+"</URI><PARAMETERS>"+parameters+"</PARAMETERS>"));
        rq = newRq;
        dataObjectStore.put("JDialog.RequestObject", rq);  

        System.out.println(" CATCastaController::redirectTo URI Final: "+URI);

        rq.getSession().removeValue("iDataValue");
        rq.getSession().removeValue("JDialog.CastaServletChange");

        // With no notification, onSubmit skips value collection but still rebuilds the frame and
        // performs the new request's type.
        onSubmit(null, null, null);
        return new ResultObject(null,"");
    }
    

}
