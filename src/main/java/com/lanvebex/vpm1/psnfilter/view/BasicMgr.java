package com.lanvebex.vpm1.psnfilter.view;

import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataClipboardManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.vpm1.psnfilter.VPMFilter;
import com.lanvebex.vpm1.psnfilter.model.NLSMapper;
import com.lanvebex.vpm1.psnfilter.view.form.TitlePane;

import java.text.ParseException;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class BasicMgr extends CollapsiblePane {

	// Part information passed to setPartToOpen
	public static class PartInfo {
		public PartInfo(PELeaf p, boolean conf, String[] ids,
				VPMFilter[] actives, boolean fromPSN, VisibleInterface dlg) {
			part = p;
			isConfigurable = conf;
			configHandlerIDs = ids;
			activeFilters = actives;
			calledFromPSN = fromPSN;
			dialog = dlg;
		}

		public PELeaf part;
		public boolean isConfigurable;
		public String[] configHandlerIDs;
		public VPMFilter[] activeFilters;
		public boolean calledFromPSN;
		public VisibleInterface dialog;
	}

	public BasicMgr(JPanel containerPane, TitlePane titlePane,JPanel mainPane, boolean collapsed, boolean resizeable){
		super(containerPane,titlePane, mainPane, collapsed,resizeable);			
		_modifiedLabel	       =	titlePane._state;
		_clipboard             = (DataClipboardManager)DataGlobalDirectoryServer.get("DataClipboardManager"); 
		  _partToOpen = null; 
	     _rootPart   = null;
	     // Runs after _modifiedLabel is set, since setModified writes to that label.
	     setModified(false);
	}

	/*
	 * reads/writes the settings
	 */

	public abstract void encodeSettings(Document doc,Element root);
	public abstract void decodeSettings(Element root) throws java.text.ParseException;

	public abstract void decodeDefinition(Element root,NLSMapper nls) throws java.text.ParseException;

	// to be overloaded; does nothing by default
	public void activated() throws java.text.ParseException {  };


	/*
	 *
	 * Set the new part to open and find the root node of its tree
	 */
	public void setPartToOpen(PartInfo pi) throws java.text.ParseException	{
		// Both fields are replaced together, so _rootPart always belongs to the last part opened.
		_partToOpen = pi.part;
		_rootPart = vpmTreeServices.getRootNode( _partToOpen );
	}

	/*
	 *  clear the contents of the settings; to be overloaded
	 */           

	public void clear(){ 
		  
	}
	/*
	 *	To be overloaded so classes can do check on the contents
	 * 		param : string builder for a message that describes the problems
	 *      return : true if no problem was found
	 */
	public boolean checkInput(StringBuilder strMsg){ return true; }

	protected PELeaf[] getClipboardParts(){
		PELeaf[] parts = _clipboard.getLastSelection();
		// Only a non-empty selection whose first entry is of type PART_LIST counts; anything else
		// yields null rather than an empty array.
		return ( (parts==null || parts.length<=0 || parts[0].getType().getName().compareTo("PART_LIST")!=0) ? null : parts);
	}
	/**
	 * The title-pane label shows "*" while modified and a single space otherwise, which keeps the
	 * label's width from collapsing.
	 */
	protected void setModified( boolean val){ _modified = val; _modifiedLabel.setText( (_modified?"*":" ") ); }
	protected boolean isModified(){ return _modified;	}
  
	protected PELeaf _rootPart;    /* Root node of the tree*/
	protected PELeaf _partToOpen;
	protected JLabel    				   _modifiedLabel;
	protected boolean		 			   _modified;
	protected DataClipboardManager _clipboard; 
	
	
	/**
	 * Index 0 is treated as a placeholder entry and returns null. A real pick is returned and the
	 * box is reset to index 0 and then to no selection, so the same entry can fire again.
	 */
	Object getSelection(JComboBox combobox) {
        if(combobox.getSelectedIndex() > 0)
        {
            Object obj = combobox.getSelectedItem();
            combobox.setSelectedIndex(0);
            combobox.setSelectedIndex(-1);
            return obj;
        } else
        {
            return null;
        }
    }
	
}
