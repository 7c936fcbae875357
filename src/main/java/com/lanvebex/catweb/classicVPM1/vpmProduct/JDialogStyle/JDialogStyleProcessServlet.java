/*
 * Builds an input form for a PETask in the controller's frame and adds OK and Cancel buttons.
 * render titles the dialog box with the task alias, then lays out one row per task attribute, with
 * the label in column 0 and the input widget in column 1. An optional message row and a button row
 * follow. Both buttons call the controller's onSubmit with the request type. Entries of the Hidden
 * table are written to the frame session as properties before the method returns an empty-string
 * result.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.JDialogStyle;

import com.lanvebex.catjdialog.CATButton;
import com.lanvebex.catjdialog.CATComboBox;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogBox;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATTextField;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catweb.casta.CATCastaController;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PETask;

import java.util.Enumeration;
import java.util.Hashtable;

public class JDialogStyleProcessServlet implements HTMLrenderHelper {

	String protocol=null;
	public JDialogStyleProcessServlet() {
		protocol =
			((com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager) com
					.lanvebex
					.catweb
					.databackend
					.resourcemanager
					.DataGlobalDirectoryServer
					.get("DataSettingManager"))
					.get("protocol");
	}

	/**
	 * The Task entry and its attribute array must be non-null, since getAlias and attr.length are
	 * used without checks.
	 */
	public ResultObject render(Hashtable params, RequestObject request) {
		System.out.println(" JDialogStyleProcessServlet render ");

		// get the CATCastaController object that is controlling the execution of this servlet
		CATCastaController controller =
			(
					(CATCastaController) (request
							.getSession()
							.getDataSession()
							.getObject("JDialog.CATCastaController")));

		
		// get the top level frame for the page
		CATFrame _frame = controller.getFrame();
		System.out.println(" JDialogStyleProcessServlet render _frame "+_frame);

		CATDialogBox dialogBox = (CATDialogBox) _frame.getParent(); 
		System.out.println(" JDialogStyleProcessServlet render dialogBox "+dialogBox);
	
		// get the variables from parameters.
		PETask        Task     = (PETask)     params.get("Task");
                String        theMessage    = (String)     params.get("Message");

                dialogBox.setTitle(Task.getAlias());

			PEAttribute[] attr  = Task.getAttributes();

			// The row counter is kept apart from i, so a skipped attribute leaves no gap.
			// Attributes _message, login and password put login on row 0 and password on row 1,
			// the message on row 2 and the buttons on row 3.
			int currentLineToDo = 0;
			for (int i = 0; i < attr.length; i++) {
				// An attribute named exactly _message never gets an input row; compareTo is
				// case-sensitive.
				if(attr[i].getName().compareTo("_message")==0)continue;
				System.out.println(" JDialogStyleProcessServlet render iiiii "+i);

				// create a label
				CATLabel label = new CATLabel(_frame, "label"+attr[i].getAlias());
				label.setTitle(attr[i].getAlias()+" :");
				_frame.setConstraints(label, new GC(0, currentLineToDo, 1, 1, 1, 0));

				// create the corresponding input field
				CATDialog dialog = null;
				String[] _authorizedValues = attr[i].getAuthorizedValues();

				// A non-null authorized value list, even an empty one, gives a combo box; only
				// null gives a free text field.
				if(_authorizedValues != null){
					CATComboBox comboBox = new CATComboBox(_frame, attr[i].getName());
					comboBox.setItems(_authorizedValues);
					dialog = comboBox;
				}else{
					CATTextField textField = new CATTextField(_frame, attr[i].getName());
					// Only an attribute named exactly password gets a masked text field.
					if(attr[i].getName().compareTo("password")==0)textField.setPassword(true);
					dialog = textField;
				}
				_frame.setConstraints(dialog, new GC(1, currentLineToDo, 1, 1, 1, 0));
				currentLineToDo += 1;
			}
			// The message row goes under the last attribute row, in column 0.
			if(theMessage != null){
				CATLabel label = new CATLabel(_frame, "error", 4);
				label.setTitle(theMessage);
				_frame.setConstraints(label, new GC(0, currentLineToDo, 1, 1, 0, 0));
				currentLineToDo += 1;
			}

		// The buttons get their own sub-frame in column 1 of the next row, and OK and Cancel sit
		// in columns 0 and 1 of that sub-frame's grid.
		CATFrame frameButton = new CATFrame(_frame, "myButtonArea");
		_frame.setConstraints(frameButton, new GC(1, currentLineToDo, 1, 1, 2, 0));
		currentLineToDo +=1;

		// create the OK and Cancel buttons
		CATButton button = new CATButton(frameButton, "portalButOK");
		button.setTitle ("OK");
		// Both buttons share the same onSubmit callback and request type; only their names,
		// portalButOK and portalButCANCEl, tell them apart.
		button.addCallback(button.getButtonActivatedNotification(), controller, "onSubmit", request.getType());
		frameButton.setConstraints (button, new GC(0, 0, 1, 1, 2, 0));

		CATButton button2 = new CATButton(frameButton, "portalButCANCEl");
		button2.setTitle ("Cancel");
		button2.addCallback(button2.getButtonActivatedNotification(), controller, "onSubmit", request.getType());
		frameButton.setConstraints (button2, new GC(1, 0, 1, 1, 2, 0));

		CATSession _session = _frame.getSession();
                Hashtable _hidden = (Hashtable) params.get("Hidden");
                // Each key and value must be a String, or the cast throws ClassCastException;
                // unlike the environment page, the controller is not closed afterwards.
                if (_hidden != null){
       	               Enumeration list = _hidden.keys();
                       while (list.hasMoreElements()) {
                       	String key = (String) list.nextElement();
                         String value = (String) _hidden.get(key);
                               System.out.println("JDialogStyleProcessServlet render SetProperty "+key+" = "+value);
                               _session.setProperty(key, value);
                       }
		}

		// Null object store and an empty string, the same result shape as the environment page.
		return new ResultObject(null, "");
	}
}
