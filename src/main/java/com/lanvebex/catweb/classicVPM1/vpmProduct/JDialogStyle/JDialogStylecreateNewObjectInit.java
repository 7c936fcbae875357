package com.lanvebex.catweb.classicVPM1.vpmProduct.JDialogStyle;

import com.lanvebex.catjdialog.CATButton;
import com.lanvebex.catjdialog.CATComboBox;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogBox;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATRadioButton;
import com.lanvebex.catjdialog.CATRadioButtonGroup;
import com.lanvebex.catjdialog.CATWebPartFrame;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catweb.casta.CATCastaController;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.jdialogrender.CATAttributeMapping;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The JDialogStylecreateNewObjectInit renderer is used to
 * get from the User the type and the environment of the
 * object to create; based on JDialog render technology
 * 
 * Mandatory source :
 * <ul>
 * <li>	"All_types_possible" (All_types_possible : Vector)
 * </ul>
 * Optional :
 * <ul>
 * <li>	"All_environments_possible"	(All_environments_possible : Vector of String[])
 * </ul>
 */
public class JDialogStylecreateNewObjectInit implements HTMLrenderHelper
{
	/**
	 * These instance fields are never read in this class.
	 */
	Vector vec = null;
	String columnTitle = "";
	String protocol = null;

		private static String str_title = ClassicVPM1Language.getWidgetsString("HTMLStylecreateNewObjectInit.Title") ;

		private static String str_pageTitle = ClassicVPM1Language.getWidgetsString("HTMLStylecreateNewObjectInit.Create") ;
		private static String str_type = ClassicVPM1Language.getWidgetsString("HTMLStylecreateNewObjectInit.Type") ;
		private static String str_environment = ClassicVPM1Language.getWidgetsString("HTMLStylecreateNewObjectInit.Environment") ;
		private static String str_pleaseEnvironment = ClassicVPM1Language.getWidgetsString("HTMLStylecreateNewObjectInit.Please_choose_an_environment") ;
		private static String str_pleaseType = ClassicVPM1Language.getWidgetsString("HTMLStylecreateNewObjectInit.Please_choose_a_type") ;
		private static String str_Next = ClassicVPM1Language.getWidgetsString("HTMLStylecreateNewObjectInit.Next") ;
		/**
		 * These two are per instance, unlike the static strings above.
		 */
		private String str_Previous = ClassicVPM1Language.getWidgetsString("HTMLStylecreateNewObjectInit.Previous") ;
		private String str_From = ClassicVPM1Language.getWidgetsString("HTMLStylecreateNewObjectInit.From") ;

   /**
    * Constructor 
    */
    public JDialogStylecreateNewObjectInit()
    {
    	DataSettingManager dataSettingManager =
    		(DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");

    	// Stored per instance, so unlike the other renderers it does not change other instances.
    	protocol = dataSettingManager.get("protocol");
    }
 
    /**
     *  Display a page able to get from the User the type and the environment
     *
     * @param input : Hashtable giving objects to render
     * 		<dl>
     * 			<dt>All "All_types_possible"</dd>			<dd>to get the Vector of types</dd>
     * 			<dt>All "All_environments_possible"</dd>	<dd>to get the Vector of environments</dd>
     * 		</dl>
     * @param request : RequestObject which provide the user request
     * @return ResultObject : empty result
     *
     */

    public ResultObject render( Hashtable input,RequestObject request)
    {

        // - Gets CATCastaController -
        // ---------------------------
        CATCastaController controller = (CATCastaController)
        request.getSession().getDataSession().getObject("JDialog.CATCastaController");

        CATFrame frame = controller.getFrame();
 
 		
 		// We give the appropriate title to the main window
 		// -----------------------------------------------
 		
 		CATDialog dialog = frame.getParent();
 		((CATDialogBox) dialog).setTitle(str_title);
 		
 		// - Gets the Vector input -
 		// -------------------------
 		 		
 		Vector vectorType = (Vector) input.get("All_types_possible");
 		// When given, this must hold one String[] per type, in the same order; a shorter vector
 		// throws ArrayIndexOutOfBoundsException.
 		Vector vectorEnv = (Vector) input.get("All_environments_possible");
 		
 		// Types
 		// -----
 		CATWebPartFrame cwpFrameType = new CATWebPartFrame(frame, "ContainerType");
 		cwpFrameType.setTitle(str_type);
 		
 		CATFrame frameType = new CATFrame(cwpFrameType, "FrameType");
 		
 		frame.setConstraints(cwpFrameType, new GC(0, 0, 1, 1,
            	1, 1));
 		
 		String tempName = CATAttributeMapping.change("_portalRadio");
		// All type radios share one group, so only one type can be selected at a time.
		CATRadioButtonGroup radioGroup = new CATRadioButtonGroup();  
		radioGroup.setName(tempName);
		/*
 		  Radio Button for the corresponding set of Label/Combobox
 		 */
 		for(int l=0 ; l<vectorType.size();l++ )
 		{
 			String type = (String) vectorType.elementAt(l);
            // the input may map a type to the name used for its radio button
            if(input.containsKey(type))
            {
                // An entry in the input keyed by the type name replaces the name used for the
                // radio button, while its title below stays the original type.
                type = (String) input.get(type);
            }
            tempName = CATAttributeMapping.change(type);
 			CATRadioButton radioType = new CATRadioButton(frameType, tempName);
 			radioType.addCallback(radioType.getStateChangedNotification(), this,
    							"onRadioSelection", null);
    							radioType.setGroup(radioGroup);
    							// The first type is preselected so the form never submits without
    							// a type.
    							if(l==0)
								{
									radioType.setState(true);
									radioGroup.setSelection(radioType);
									
								}
 			// Read again from the vector because the type variable may hold the mapped name by
 			// now.
 			String valueType = (String) vectorType.elementAt(l);
 			frameType.setConstraints(radioType, new GC(0, l, 1, 1,
            	1, 0));
			radioType.setTitle(valueType);

 			if(vectorEnv!=null)
 			{
				String[] tabEnv = (String[]) vectorEnv.elementAt(l);
 					
				// An empty array leaves that row without a label or combo, so that type is offered
				// with no environment choice.
				if(tabEnv.length > 0)
				{
 					CATLabel theLabel = new CATLabel(frameType, "theLabel"+valueType);
 					theLabel.setTitle(" "+ str_From +" ");
 					frameType.setConstraints(theLabel, new GC(1, l, 1, 1,
            			1, 0));

                    // The combo name is derived from the mapped radio name, which pairs each
                    // environment choice with its type on submit.
                    tempName =
                        CATAttributeMapping.change("_portalEnv"+tempName);
 					CATComboBox combo = new CATComboBox(frameType, tempName);
					combo.setItems(tabEnv);
 					frameType.setConstraints(combo, new GC(2, l, 1, 1,
            		1, 0));

 				}
 			}
 		}
        String name = CATAttributeMapping.change("_portalBut");
 		CATButton button = new CATButton(frame, name);
		button.setTitle(str_Next);
		button.addCallback(button.getButtonActivatedNotification(),
						controller, "onSubmit", request.getType());
		// Row 1 of the outer frame places Next under the type panel, which holds row 0.
		frame.setConstraints(button, new GC(0, 1, 1, 1,
						2, 0));

		// Set on every render, as in the create renderer, so a missing "_Driver" is reset to
		// "None" rather than kept.
		CATSession session = frame.getSession();
		String temp = (String)input.get("_Driver");
		if(temp!=null)
			session.setProperty("_Driver",temp);
		else
			session.setProperty("_Driver","None");

        // No object store is returned, since this page only collects input.
        return new ResultObject(null, "");
    }
    
	/**
	 * CallBack on radio selection; only traces the event.
	 */
	 	public void onRadioSelection(	CATDialog iDialog,
									CATNotification iNotification,
									Object  iData)
	{
		// Selection state is held by the radio group and read on submit, so this callback does not
		// need to update anything.
		System.out.println(" CreateNewObject onRadioSelection iData : "+iData+" : iNotification : "+iNotification+" : iDialog : "+iDialog);
	}
}
