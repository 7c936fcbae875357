/*
 * Builds a search page inside a dialog frame from a table of page parameters: title, optional
 * subtitle, an identity-card table and a command bar. The constructor stores the dialog box,
 * frame, controller and request class name, and render uses them to create the widgets. Render may
 * replace the stored frame with a new one, so callers must use the frame it returns.
 */
package com.lanvebex.PPRJCommandVPM.render;

import com.lanvebex.PPRJCommandVPM.command.VPMCommand;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogBox;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.catweb.accessmodel.data.PACommandsIF;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.jdialogrender.CATOSMJDialogCommand;
import com.lanvebex.catweb.jdialogrender.CATOSMJDialogIdentityCard;

import java.util.Hashtable;

public class SearchInPSNRenderer {
    private CATDialogBox  _jMainDialogBox;
    private CATFrame  _jMainFrame;
	
	private Object controller = null;
	private String requestPerformClassName = null;
	private CATOSMJDialogIdentityCard attrTable = null;
	private CATOSMJDialogCommand  button = null;

    public SearchInPSNRenderer( CATDialogBox dialogBox, CATFrame frame ,VPMCommand controler,String aRequestPerformClassName) {
        _jMainDialogBox   = dialogBox;
        _jMainFrame	  = frame;
		controller = controler;
		requestPerformClassName = aRequestPerformClassName;

        System.out.println("\t requestPerformClassName = "+requestPerformClassName);
		
    }


    public CATFrame render( Hashtable pageParam){
        // Page Title
        _jMainDialogBox.setStyle(0);
        _jMainDialogBox.setTitle((String)pageParam.get("_portalTitleCmd"));

		// Recreate the frame if it already has children
		CATDialog parentDialog = null;

		// When the frame already has children, it is destroyed and replaced by a new frame with
		// the same name and parent, so that a repeated render starts from an empty frame.
		if (_jMainFrame.getChildren() != null) {
			String qualifiedName = _jMainFrame.getName();
			parentDialog = _jMainFrame.getParent();
			_jMainFrame.requestDestruction();     
			_jMainFrame = new CATFrame(parentDialog, qualifiedName);
		}
		// ptr is the next free grid row; with a subtitle, the subtitle takes row 0, the table row
		// 1 and the command bar row 2, otherwise the table takes row 0 and the bar row 1.
		int ptr = 0;
        // Page Subtitle
        if ( pageParam.get("_portalPageSubTitle") != null ){
			CATLabel subTitle = new CATLabel(_jMainFrame, "SubTitle", 1);
			subTitle.setTitle((String)pageParam.get("_portalPageSubTitle"));
			_jMainFrame.setConstraints( subTitle, new GC( 0, ptr++, 1, 1, 1, 1) );
        }// End if _portalPageSubTitle

		// Table
		attrTable = new CATOSMJDialogIdentityCard( _jMainFrame , "IdentityCard" ,controller,requestPerformClassName);
		// command
		button = new CATOSMJDialogCommand( _jMainFrame, "Command" , controller);

		//	-----------------------------------------------------------------------------------------
		//	PLACE OBJECTS IN CATFrame:
		//	-----------------------------------------------------------------------------------------
		_jMainFrame.setConstraints( attrTable, new GC( 0, ptr++, 1, 1, 1, 1) );
		_jMainFrame.setConstraints( button, new GC( 0, ptr, 1, 1, 2, 0) );
		// ptr is not advanced after the command bar, so this marks the bar's own row as resizable.
		_jMainFrame.setRowResizable(ptr, 1);
		// Result
        PAResult result = (PAResult)pageParam.get("_portalResult");
        // Result, mask and commands are each optional, and a missing key skips its step; a value
        // of another type fails the cast with a ClassCastException.
        if (result != null){
			attrTable.addMessage(result);
        }

		// Mask
        PAMaskIF maskTmp = (PAMaskIF)pageParam.get("_portalMaskOnObject");
        if ( maskTmp != null ){
			attrTable.setMask(maskTmp);
        }

        PACommandsIF commands = (PACommandsIF)pageParam.get("_portalCommandsOnObject");
        if ( commands != null ){
			button.setCommandsAt(commands,CATOSMJDialogCommand.RIGHT);
        }

		return _jMainFrame;	
    }

}
