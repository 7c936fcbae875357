/*
 * Manages a list of configuration filter items built from three sources: predefined configs picked
 * in one combo, config handlers picked in a second combo, and custom configs made by a
 * ConfigEditor. decodeDefinition reads the predefined configs under a ConfigFilter element into
 * the first combo. setPartToOpen then decides visibility through a security check and fills the
 * handler combo. encodeSettings and decodeSettings store the item list as ConfigItem children of a
 * ConfigFilter element. decodeSettings resolves items against the arrays that decodeDefinition and
 * setPartToOpen last stored, so those calls come first. configAvailable keeps the modified flag
 * and the clear button in step with whether items exist.
 */
package com.lanvebex.vpm1.psnfilter.view;

import com.lanvebex.catweb.cdmaBOM.utils.vpmSecurityServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.vpm1.psnfilter.model.ConfigHandler;
import com.lanvebex.vpm1.psnfilter.model.CustomConfig;
import com.lanvebex.vpm1.psnfilter.model.NLSMapper;
import com.lanvebex.vpm1.psnfilter.model.NLSObject;
import com.lanvebex.vpm1.psnfilter.model.NLSObjectComboModelWithTitle;
import com.lanvebex.vpm1.psnfilter.model.PredefConfig;
import com.lanvebex.vpm1.psnfilter.model.Utils;
import com.lanvebex.vpm1.psnfilter.view.form.OButton;
import com.lanvebex.vpm1.psnfilter.view.form.TitlePane;

import java.awt.event.ActionEvent;
import java.text.ParseException;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ConfigMgr extends BasicMgr
{

	protected static final String XML_TAG = "ConfigFilter";    
	/**
	 * Set by localize from the mapper's message table; being static, every instance sees the last
	 * value loaded.
	 */
	protected static String m_cfgRangesNotFilled;


	public ConfigMgr(JPanel scrollable,TitlePane titlePane,JPanel pane,
			         JScrollPane configPane, JPanel itemPanel,
					 JComboBox configCombo,
					 JComboBox configHandlerCombo,
					 OButton customCfgButton,
					 OButton clearButton)
	{
		super(scrollable,titlePane,pane,true,true);
		
		// Holds the config items currently chosen, in the order they were added; encodeSettings
		// walks them in that order.
		_itemManager = new ListItemView(configPane, itemPanel);
		_configComboModel = new NLSObjectComboModelWithTitle("i_config_add");
		_configCombo = configCombo;
		_configCombo.setModel(_configComboModel);

		
		_configHandlerComboModel = new NLSObjectComboModelWithTitle("i_config_handler_add");
		_configHandlerCombo = configHandlerCombo;
		_configHandlerCombo.setModel(_configHandlerComboModel);
		
		_configCustomButton = customCfgButton;
		_configClearButton = clearButton;

		// This manager listens to both combos and both buttons, and actionPerformed tells them
		// apart by event source.
		_configCombo.addActionListener(this);
		_configHandlerCombo.addActionListener(this);
		 
		_configCustomButton.addActionListener(this);
		_configClearButton.addActionListener(this);

		 
		// Stays null until setPredefConfigs runs; decodeSettings passes whatever is here to
		// ConfigItem.decode.
		_predefConfigs = null;
		
	}

	/**
	 * The source of an actionEvent can be 1 of 4 items:
	 *  . a config item button: the remove/edit button of an existing config item
	 *  . one of the 2 fixed buttons provided in parameters of the constructor
	 *  . the add config and add config handler combo boxes
	 *  . a component that does not belong to this mgr (such as controlled components and radio buttons)
	 * 
	 */	
	
	public void actionPerformed (ActionEvent e)
	{	
		Object source = e.getSource();
		
		if (source==_configCombo)
		{
			// Index 0 is skipped, so selecting the combo's first entry never adds an item; only
			// later entries are treated as configs.
			if (_configCombo.getSelectedIndex() > 0) 
			{
				PredefConfig newItem = (PredefConfig) getSelection(_configCombo);
				if (newItem!=null) addConfigItem(new PredefConfigItem(newItem, ""));
			}
		}

		else if (source==_configHandlerCombo)
		{
			if (_configHandlerCombo.getSelectedIndex() > 0) 
			{
				ConfigHandler newItem = (ConfigHandler) getSelection(_configHandlerCombo);
				// Each selection adds a new item, so picking the same handler twice adds it twice.
				if (newItem!=null) addConfigItem(new ConfigHandlerItem(newItem));
			}
		}
		
		else if (source==_configCustomButton)
		{
			addCustomConfig();
		}
		
		else if (source==_configClearButton)
		{
			clear();
		}
		
		else if (source instanceof ConfigItem)
		{
			ConfigItem citem = (ConfigItem) source;
			
			int id = e.getID();
			
			// 2: remove request, 1: edit request
			if (id== 2)
			{
				_itemManager.removeItem(citem);
				// After a removal the modified flag and clear button follow the remaining count;
				// removing the only item turns both off.
				configAvailable(_itemManager.getItemCount()>0);
			}
			
			else if (id == 1)
			{
				// Only custom items react to an edit request; edit events from predefined or
				// handler items are ignored.
				if (citem instanceof CustomConfigItem) editCustomConfigItem((CustomConfigItem)citem);
			}
		}
		
		else super.actionPerformed(e);
	}


	public void setPredefConfigs(PredefConfig[] configs)
	{
		_predefConfigs = configs;
		// The same array is kept in _predefConfigs and shown in the combo, so later decodes
		// resolve against what the user sees.
		_configComboModel.setObjects(_predefConfigs);
		
	}

	
	final void addConfigItem(ConfigItem newItem)
	{

			_itemManager.addItem(newItem,this);
			// Any addition marks the manager modified and enables the clear button.
			configAvailable(true);
	}


	protected void addCustomConfig()
	{
		// The editor is created on first use and reused by later create and edit calls.
		if (_configEditor == null )
		{
			_configEditor = new ConfigEditor();
		}


		// createConfig runs on a new thread rather than on the thread that delivered the action
		// event; only a non-null result becomes a new item.
		new Thread() 
		{
			public void run()
			{
				CustomConfig result =_configEditor.createConfig(_partToOpen, _calledFromPSN,_dialog);
				if (result!=null)
				{
					CustomConfigItem citem = new CustomConfigItem(result);
					addConfigItem(citem);
				}
			}
		}.start();
		
	}
	
	
	protected void editCustomConfigItem(final CustomConfigItem citem)
	{
		if (_configEditor == null )
		{
			_configEditor = new ConfigEditor();
		}
		
		new Thread() 
		{
			public void run()
			{
				CustomConfig config = citem.getConfig();
				// The editor works on the item's own config object, so the item is not re-added
				// afterwards.
				_configEditor.editConfig(config, _partToOpen,_dialog);
			}
		}.start();
	}
	
	public void setPartToOpen(PartInfo newPartData) throws ParseException
	{
		// The base class handles the part first; the permission check below then decides whether
		// this manager is shown at all.
		super.setPartToOpen(newPartData);
		
		// When the command is refused the manager is hidden and disabled, and the fields set below
		// keep their earlier values; being disabled also makes encodeSettings and decodeSettings
		// return at once.
		if (!vpmSecurityServices.isCommandAllowed(newPartData.part.getType(), newPartData.part.getUuid().getEnv(), "IncrementConfigFilter.SU")) // readOnly
		{
			setVisible(false);
			setEnabled(false);
			return;
		}
		
		setVisible(true);
		// The manager is shown but editable only for configurable parts.
		setEnabled(newPartData.isConfigurable);
		_calledFromPSN = newPartData.calledFromPSN;
		_dialog = newPartData.dialog;

		if (_configHandlerSupported)
		{
			_configHandlerCombo.setVisible(true);

		    // With null or empty IDs the combo is disabled and emptied, but _configHandlers keeps
		    // its previous array.
		    if (newPartData.configHandlerIDs==null || newPartData.configHandlerIDs.length == 0)
			{
		    	_configHandlerCombo.setEnabled(false);
		    	_configHandlerComboModel.setObjects(new NLSObject[0]);
			}
			
			else
			{
		    	_configHandlerCombo.setEnabled(true);
				_configHandlers = new ConfigHandler[newPartData.configHandlerIDs.length];
				// One ConfigHandler is built per ID, in the same order; for example, two IDs give
				// a two-entry array shown in the combo.
				for (int i=0;i<_configHandlers.length;i++) _configHandlers[i] = new ConfigHandler(newPartData.configHandlerIDs[i]);
				_configHandlerComboModel.setObjects(_configHandlers);
			}
		}
		else
		{
			_configHandlerCombo.setVisible(false);
		}
		
		// The custom-config button follows the same static setting that controls the handler
		// combo.
		_configCustomButton.setVisible(_customConfigSupported);
			
	}
	
	
	public void clear()
	{
		_itemManager.clearItems();
		// An empty list means nothing to apply, so the modified flag and clear button are reset.
		configAvailable(false);
	}
	
	
	protected void configAvailable(boolean state)
	{
		setModified(state);
		_configClearButton.setEnabled(state);
	}

	
	public void activated()  throws ParseException
	{
		// Resyncs the clear button with the modified state kept by the base class when the panel
		// becomes active.
		_configClearButton.setEnabled(_modified);
	}
	
	
	public void encodeSettings(Document doc,Element parent)
	{
		
		// A disabled manager writes nothing, not even an empty ConfigFilter element.
		if (!isEnabled()) return;
		
		// With no items this still writes an empty ConfigFilter element.
		Element root = doc.createElement(XML_TAG);
		parent.appendChild(root);
	
		Object[] citems = _itemManager.getItems();
		for (int i=0;i<citems.length;i++)
		{
			ConfigItem item = (ConfigItem) citems[i];
			Element citemElement = doc.createElement("ConfigItem");
			root.appendChild(citemElement);
			item.encode(doc,citemElement);
		}
	}
	
	
	public void decodeSettings(Element parent) throws ParseException
	{

		if (!isEnabled()) return;
		
		// Existing items are removed first, so loaded settings replace the list rather than adding
		// to it; with no ConfigFilter element the list is left empty.
		clear();
		
		Element root = Utils.getRootElement(parent, XML_TAG);
		if (root==null) return;
		
		NodeList children = root.getElementsByTagName("ConfigItem");
		for (int i=0;i<children.getLength();i++)
		{ 
	    	// Items are resolved against the current predefined and handler arrays and the two
	    	// support flags; a null result is skipped, so unresolvable entries are dropped.
	    	ConfigItem item = ConfigItem.decode((Element) children.item(i), 
	    		_predefConfigs, _configHandlers, _configHandlerSupported,
	    		_customConfigSupported);
	    	if (item!=null)
	    	{
				_itemManager.addItem(item,this);
				 configAvailable(true);    		
	    	}
		}
	}

	public void decodeDefinition(Element deftree,NLSMapper mapper) throws ParseException
	{
		Element root = Utils.getRootElement(deftree, XML_TAG);
		// Without a ConfigFilter element in the definition the manager is disabled, which also
		// turns off settings encode and decode.
		if (root==null)
		{
			setEnabled(false);
			return;
		}
		
		setEnabled(true);
		// Existing items are dropped before the predefined list is replaced.
		clear();
		
		NodeList children = root.getElementsByTagName("PredefConfig");
		PredefConfig[] configs = new PredefConfig[children.getLength()];
		
		for(int i=0;i<configs.length;i++)
		{
			configs[i] = PredefConfig.decode( (Element)children.item(i) );
			// Each config is localized before it reaches the combo, so the combo shows mapped
			// text.
			configs[i].localize(mapper);
		}
		
		setPredefConfigs(configs);
	}	
	
	public void localize(NLSMapper mapper)
	{
		PredefConfigItem.localize(mapper);
		_configComboModel.localize(mapper);
		_configHandlerComboModel.localize(mapper);
		// Also fills the static message shared by all instances.
		m_cfgRangesNotFilled = mapper.getMessageStr("m_cfgRangesNotFilled");
	}	

	/**
	 * Both support flags read the same setting once, when the class loads, and are shared by every
	 * instance.
	 */
	protected static boolean _configHandlerSupported = vpmSettingsServices.isPSNFilterExSupported();
	
	
	protected static boolean _customConfigSupported = vpmSettingsServices.isPSNFilterExSupported();
		
	
	protected JComboBox _configCombo;
	protected NLSObjectComboModelWithTitle _configComboModel;

	protected JComboBox _configHandlerCombo;
	protected NLSObjectComboModelWithTitle _configHandlerComboModel;	
	
	/**
	 * Predefined configs from the last definition, or null before any.
	 */
	protected PredefConfig[] _predefConfigs;
	

	protected ListItemView _itemManager;
	
	
	protected OButton _configCustomButton;
	protected OButton _configClearButton;
	
	/**
	 * Handlers built in setPartToOpen from the part's handler IDs; they are not rebuilt when the
	 * ID list is empty.
	 */
	protected ConfigHandler[] _configHandlers;
	
	protected ConfigEditor _configEditor;
	
	/**
	 * Copied from the part in setPartToOpen and passed to the editor when a custom config is
	 * created.
	 */
	protected boolean _calledFromPSN;
    protected VisibleInterface _dialog;
}
