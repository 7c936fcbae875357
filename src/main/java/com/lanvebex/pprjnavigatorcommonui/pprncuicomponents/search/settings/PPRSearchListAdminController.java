/*
 * Drives an admin form and table for editing an ordered list of search queries, each made of an id
 * tag, an adapter and a widget. onInit builds a PPRSearchListAdminModel over the table, loads the
 * list from the option panel's setting (or loads defaults and saves them at once), and hooks the
 * toolbar and context-menu callbacks. Every change made through add, update, delete, move or reset
 * to defaults edits the model first and then calls saveDatas. saveDatas writes the list back into
 * the setting and registers onAfterSubmit, which copies the queries to admin bookmarks once the
 * panel is submitted. _currentModify ties the edit form to one table row from the moment it is
 * selected until it is updated.
 */
package com.lanvebex.pprjnavigatorcommonui.pprncuicomponents.search.settings;

import com.lanvebex.PPRNBJdialog.utils.PPRComboBoxUtils;
import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.PPRNBbase.interfaces.PPRNLSStringArrayIF;
import com.lanvebex.PPRNBregistry.services.query.PPRSettingQuery;
import com.lanvebex.catjdialog.CATButton;
import com.lanvebex.catjdialog.CATComboBox;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATMenuModel;
import com.lanvebex.catjdialog.CATMenuNotification;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATOptionPanel;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjdialog.CATTextField;
import com.lanvebex.catjdialog.CATUserDialog;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.pprjnavigatorcommonui.pprncuicomponents.search.settings.model.PPRSearchListAdminModel;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Controller that modifies Search List content (search widgets).
*/

public class PPRSearchListAdminController
    extends CATUserDialog
{
	/** Monitor for tracing */
	private static CATIMonitor _trace = CATMonitorManager.get("PPRNCUIAccess");

	/**
	 * Edit form widgets. getValues reads the id text field and the adapter and widget combos, and
	 * onInit makes _btAdd the frame's default button.
	 */
	public CATOptionPanel     _optionPanel;
	public CATFrame           _frameEdit;
	public CATTextField       _tfId;
	public CATComboBox        _cbAdapter;
	public CATComboBox        _cbWidget;
	public CATButton          _btAdd;
	public CATButton          _btUpdate;
	
	/**
	 * Query table. Its row keys are the query indexes given by the model, and its selection drives
	 * edit, delete and move.
	 */
	public CATTable           _table;
	
	/**
	 * Created in onInit. Every other handler relies on it, so it must run first.
	 */
	private PPRSearchListAdminModel _model = null;
	/**
	 * Row key of the query loaded into the form for update, or null when the form is in add mode.
	 * Because keys are positions, it is cleared after any reorder or delete.
	 */
	String                    _currentModify = null; 

    /** 
      * Constructor used when embedded in another widget.
      * @param iFather The Parent dialog.
      * @param iName The dialog name
     */
    public PPRSearchListAdminController(CATDialog iFather, String iName)
    {
		super(iFather, iName, "PPRSearchListAdmin");
		if ( _trace.isTracing(1) ) _trace.traceText("PPRSearchListAdmin Embedded in another widget");
    }
    
    /** 
      * Constructor used when built as a dialog.
     */
    public PPRSearchListAdminController()
    {
		super();
		if ( _trace.isTracing(1) ) _trace.traceText("PPRSearchListAdmin Constructed as a Dialog");
    }

    /* (non-Javadoc)
     * @see com.lanvebex.catjdialog.CATUserDialog#onInit(com.lanvebex.catjdialog.CATDialog, com.lanvebex.catjdialog.CATNotification, java.lang.Object)
     */
	public void onInit(CATDialog iSender, CATNotification iNotification, Object iCallbackData)
    {
		if (_trace.isTracing(1) ) _trace.traceText("PPRSearchListAdmin.onInit");
		// The model keeps the table so it can read the session, the selection and NLS texts.
		_model = new PPRSearchListAdminModel(_table);
		_table.setKeyModel(_model);
		// Pressing Enter in the edit frame triggers Add rather than Update.
		_frameEdit.setDefaultButton(_btAdd);
		// load initial settings
		try
		{
	        // loadSettings returns false when no "QueryListSettings" group exists under the
	        // setting. In that case the defaults are loaded and saved straight away, so the
	        // setting is created on first display.
	        if ( !(_model.loadSettings(_optionPanel.getSetting(), false)) )
	        {
	        	// initial setting did not exist
	        	_model.loadDefaultSettings();
		        saveDatas(iSender, iNotification, iCallbackData);
	        }
		}
		catch (CATPPRAccessError e)
		{
			// Load or save failures are shown in an error box, and the rest of the initialisation
			// still runs.
			CATDocumentManager.getDocumentManager(_table).errorBox(e, "PPRNCUIAccess", 2);
        }
		// Toolbar and menu commands are routed by command string to onToolbarCommand and
		// onMenuCommand.
		_table.setToolbar(new PPRSearchListAdminToolbarModel());
		_table.addCallback(_table.getToolbarNotification(),this,"onToolbarCommand",null);
		_table.addCallback(_table.getMenuNotification(),this,"onMenuCommand",null);
		// Done last, so both combos are filled from the model's adapter list.
		fillAdapterList();
    }

	private void fillAdapterList()
	{
		// Fills the adapter combo, then refills the widget combo, which depends on whichever
		// adapter ends up selected.
		PPRNLSStringArrayIF adapters = _model.getAdapterList();
		PPRComboBoxUtils.fillComboBox(_cbAdapter, adapters);
		if ( _trace.isTracing(1) ) _trace.traceText("PPRSearchListAdmin.fillAdapterList selectedAdapter="+_cbAdapter.getSelection());
		fillWidgetListFor();
	}

	private void fillWidgetListFor()
	{
		String adapter = _cbAdapter.getSelection();
		if ( _trace.isTracing(1) ) _trace.traceText("PPRSearchListAdmin.fillWidgetListFor adapter="+adapter);
		// Only SimpleSearch and AdvancedSearch widgets of the selected adapter are returned, so
		// the combo can end up empty.
		PPRNLSStringArrayIF widgets = _model.getSupportedAccessWidgets(adapter);
		PPRComboBoxUtils.fillComboBox(_cbWidget, widgets);
	}

	private void resetCurrentModify()
	{
		if ( _trace.isTracing(1) ) _trace.traceText("PPRSearchListAdmin.resetCurrentModify");
		// Clears the id and the table selection and puts the form back into add mode. The combos
		// keep their current values.
		_tfId.setText("");
		_table.setSelectedKeys(null);
		_currentModify = null;
	}
	
	private void editQuery()
	{
		if ( _trace.isTracing(1) ) _trace.traceText("PPRSearchListAdmin.editQuery");
		String[] keys = _table.getSelectedKeys();
		// Editing needs exactly one selected row. With zero or several rows selected, the form is
		// reset instead.
		if ( keys != null && keys.length == 1 )
		{
			// Keeps the row key so onButtonUpdate knows which position to overwrite.
			_currentModify = keys[0];
			PPRSettingQuery query = _model.getSettingQueryAt(_currentModify);
			_tfId.setText(query.getTag());
			_cbAdapter.setSelection(query.getAdapter());
			// The widget list is refilled for the query's adapter before its widget is selected.
			// Otherwise the combo would still list the previous adapter's widgets and the
			// selection could fail.
			fillWidgetListFor();
			_cbWidget.setSelection(query.getWidget());
		}
		else
			resetCurrentModify();
	}

	/* to handle table toolbar */
	public void onToolbarCommand( CATDialog iSender,
                                CATNotification iNotification,
                                Object iCallbackData)
	{
		if ( _trace.isTracing(1) ) _trace.traceText("PPRSearchListAdmin.onToolbarCommand");
	    // The cast assumes the toolbar notification is a menu notification, which holds for the
	    // callback registered in onInit.
	    CATMenuNotification               notification = (CATMenuNotification)iNotification;
	    String command = notification.getCommand();
		if (_trace.isTracing(1) ) _trace.traceText("PPRSearchListAdmin.onToolbarCommand command="+command);
		// The command strings are the item names given by PPRSearchListAdminToolbarModel.getItems.
		// Any unknown command is ignored.
		if ( PPRSearchListAdminToolbarModel.TBEditCmd.equals(command) )
		{
			editQuery();
		}	
		else if ( PPRSearchListAdminToolbarModel.TBDelCmd.equals(command) )
		{
			onDelete(iSender,iNotification,iCallbackData);
		}	
		else if ( PPRSearchListAdminToolbarModel.TBDefCmd.equals(command) )
		{
			onDefault(iSender,iNotification,iCallbackData);
		}	
	}
	
	/* to handle table contextual menu */
	public void onMenuCommand( CATDialog iSender,
                                CATNotification iNotification,
                                Object iCallbackData)
	{
		if ( _trace.isTracing(1) ) _trace.traceText("PPRSearchListAdmin.onMenuCommand");
	    CATMenuNotification               notification = (CATMenuNotification)iNotification;
	    String command = notification.getCommand();
		if ( _trace.isTracing(1) ) _trace.traceText("PPRSearchListAdmin.onMenuCommand command="+command);
		// These strings match the item names offered by the model's context menu.
		if ( "MoveUp".equals(command) )
		{
			_model.moveSelectionUp();
			// Moving a row changes which query each key points to, so a pending edit key would
			// become stale.
			_currentModify = null;
			saveDatas(iSender,iNotification,iCallbackData);
		}
		else if ( "MoveDown".equals(command) )
		{
			_model.moveSelectionDown();
			_currentModify = null;
			saveDatas(iSender,iNotification,iCallbackData);
		}
	}

    /* Button callbacks */
    public void onButtonAdd( CATDialog iSender,
                                    CATNotification iNotification,
                                    Object iCallbackData)
    {
		// rowData is null when any field is blank. In that case nothing is added, but the form is
		// still reset.
		String[] rowData = getValues();
		if ( rowData != null )
		{
			_model.addRow(rowData);
			saveDatas(iSender, iNotification, iCallbackData);
		}
		resetCurrentModify();
    }

    public void onButtonUpdate( CATDialog iSender,
                                    CATNotification iNotification,
                                    Object iCallbackData)
    {
		String[] rowData = getValues();
		// Update needs a row loaded through editQuery and complete field values. When either is
		// missing, the form is left as it is so the user can correct it.
		if ( _currentModify != null && rowData != null )
		{
			_model.updateRow(rowData,_currentModify);
			// The form is reset before saving, so it returns to add mode even if the save then
			// reports an error.
			resetCurrentModify();
			saveDatas(iSender, iNotification, iCallbackData);
		}
    }

    
    public void saveDatas( CATDialog iSender,
                     CATNotification iNotification,
                     Object iCallbackData)
    {
		if ( _trace.isTracing(1) ) _trace.traceText("PPRSearchListAdmin.saveDatas");
	   	try
	   	{
			// Writes the whole current list into the option panel's setting.
			_model.saveSettings(_optionPanel.getSetting());
			// Registers under the "PPRSearchListAdmin" name so the bookmarks are rebuilt once,
			// after submit. onAfterSubmit removes this registration again.
			_optionPanel.registerToAfterSubmit("PPRSearchListAdmin",this,"onAfterSubmit",null);
	   	}
		catch (CATPPRAccessError e)
		{
			CATDocumentManager.getDocumentManager(_table).errorBox(e, "PPRNCUIAccess", 2);
        }
    }

    public void onDefault( CATDialog iSender,
                           CATNotification iNotification,
                           Object iCallbackData)
	{
		try
		{
			// Replaces the current list with the adapter defaults, or with an empty list when
			// there are none, and then saves it.
			_model.loadDefaultSettings();
			saveDatas(iSender, iNotification, iCallbackData);
			resetCurrentModify();
		}
		catch (CATPPRAccessError e)
		{
			CATDocumentManager.getDocumentManager(_table).errorBox(e, "PPRNCUIAccess", 2);
        }
	}                           

    public void onDelete( CATDialog iSender,
                                CATNotification iNotification,
                                Object iCallbackData)
    {
    	String[] keys = _table.getSelectedKeys();
    	// Any number of selected rows can be deleted. With no selection, nothing is done and
    	// nothing is saved.
    	if ( keys != null && keys.length > 0)
    	{
    		_model.deleteRows(keys);
    		// Deleting shifts the indexes of the remaining rows, so the edit key is cleared before
    		// saving.
    		resetCurrentModify();
			saveDatas(iSender, iNotification, iCallbackData);
    	}
	}                               

	/**
	 * Callback for table
	 */	
    public void onCellAction( CATDialog iSender,
                              CATNotification iNotification,
                              Object iCallbackData)
	{
    	// Activating a cell loads the selected row into the form, just like the Edit toolbar
    	// command.
    	editQuery();
	}                           
	
	/**
	 * Callback for combo
	 */	
    public void onAdapterSelection( CATDialog iSender,
                                     CATNotification iNotification,
                                     Object iCallbackData)
	{
		if ( _trace.isTracing(1) ) _trace.traceText("PPRSearchListAdmin.onAdapterSelection");
        // When the adapter changes, the widget choices are refilled so only that adapter's search
        // widgets can be picked.
        fillWidgetListFor();
	}                           


	/**
	 * @return Id Adapter and Widget comboboxes values, or null if one is empty.
	 */
	protected String[] getValues()
	{
		// Fixed layout: id, adapter, widget. The model's buildSettingQuery depends on this order.
		String[] values = new String[3];
		values[0] = _tfId.getText().trim();
		values[1] = _cbAdapter.getSelection();
		values[2] = _cbWidget.getSelection();
		// check coherency
		for (int i=0 ; i<values.length ; i++)
		{
			// A null or empty entry makes the whole result null. For example, id "  " trims to ""
			// and stops the add.
			if ( values[i] == null || values[i].length() == 0 )
			{
				values = null;
				break;
			}
		}
		return values;
	}


	/**
	 * Saves the queries as admin bookmarks once the settings are submitted.
	 */
	public void onAfterSubmit(CATDialog iSender, CATNotification iNotification, Object iCallbackData)
	{
		if ( _trace.isTracing(1) ) _trace.traceText("PPRSearchListAdmin.onAfterSubmit");
		try
		{
			// Rebuilds the admin "Search" bookmark folder from the current list. Failures are
			// shown but do not prevent unregistering.
			_model.saveToFavorites();
		}
		catch (CATPPRAccessError e)
		{
			CATDocumentManager.getDocumentManager(_table).errorBox(e, "PPRNCUIAccess", 2);
		}
		// Unregisters with the same name, target and method used in saveDatas, so this callback
		// runs only once for each save that registered it.
		_optionPanel.unRegisterToAfterSubmit("PPRSearchListAdmin",this,"onAfterSubmit",null);
	}
	
	/**
	 * Toolbar menu with three fixed commands: Edit, Delete and Default (restore defaults). Each
	 * has an icon, none is a checkbox, and there are no submenus.
	 */
	private class PPRSearchListAdminToolbarModel
		implements CATMenuModel
		{
			public final static String TBEditCmd = "bt_Edit";
			public final static String TBDelCmd  = "bt_Delete";
			public final static String TBDefCmd  = "bt_Default";
			
		/* (non-Javadoc)
		 * @see com.lanvebex.catjdialog.CATMenuModel#getItemIcon(java.lang.String, java.lang.Object)
		 */
		public String getItemIcon(String iItem, Object iContext)
		{
			String icon = null;
			if ( TBEditCmd.equals(iItem) )
				icon = "icons/small/I_CMD_JDGEdit.gif";
			else if ( TBDelCmd.equals(iItem) )
				icon = "icons/small/I_CMD_JDGDel.gif";
			else if ( TBDefCmd.equals(iItem) )
				icon = "icons/small/I_CMD_pprrefresh.gif";
			return icon;
		}

		/* (non-Javadoc)
		 * @see com.lanvebex.catjdialog.CATMenuModel#getItemLabel(java.lang.String, java.lang.Object)
		 */
		public String getItemLabel(String iItem, Object iContext)
		{
			// The label falls back to the raw command name. When the context is a dialog, the
			// label is looked up as "<command>.Title", for example "bt_Edit.Title".
			String label = iItem;
			if ( iContext != null && iContext instanceof CATDialog )
			{
				label = ((CATDialog)iContext).getNLS(iItem+".Title",iItem);
			}
			return label;
		}

		/* (non-Javadoc)
		 * @see com.lanvebex.catjdialog.CATMenuModel#getItems(java.lang.String, java.lang.Object)
		 */
		public Enumeration getItems(String iItem, Object iContext)
		{
			// Fixed order: edit, delete, restore defaults. Every call returns a new enumeration.
			Vector items = new Vector(3);
			items.addElement(TBEditCmd);
			items.addElement(TBDelCmd);
			items.addElement(TBDefCmd);
			return items.elements();
		}

		/* (non-Javadoc)
		 * @see com.lanvebex.catjdialog.CATMenuModel#isCheckBox(java.lang.String, java.lang.Object)
		 */
		public boolean isCheckBox(String iItem, Object iContext)
		{
			return false;
		}

		/* (non-Javadoc)
		 * @see com.lanvebex.catjdialog.CATMenuModel#isChecked(java.lang.String, java.lang.Object)
		 */
		public boolean isChecked(String iItem, Object iContext)
		{
			return false;
		}

		/* (non-Javadoc)
		 * @see com.lanvebex.catjdialog.CATMenuModel#isSubMenu(java.lang.String, java.lang.Object)
		 */
		public boolean isSubMenu(String iItem, Object iContext)
		{
			return false;
		}
	
	}
}
