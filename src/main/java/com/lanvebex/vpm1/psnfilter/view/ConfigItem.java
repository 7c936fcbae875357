/*
 * Base list entry for a configuration. It holds the config, a label with its name and, when ranges
 * text is given, a ranges label and text field. addToPane lays these out on one GridBag row of a
 * panel and then activates the item with the listener. The static decode picks the concrete
 * subclass from the element's type attribute. localize fills the static display strings and must
 * run before items with ranges are built, since their label reads l_ranges.
 */
package com.lanvebex.vpm1.psnfilter.view;

import com.lanvebex.vpm1.psnfilter.model.AbstractConfig;
import com.lanvebex.vpm1.psnfilter.model.ConfigHandler;
import com.lanvebex.vpm1.psnfilter.model.NLSMapper;
import com.lanvebex.vpm1.psnfilter.model.PredefConfig;

import java.awt.GridBagConstraints;
import java.awt.event.ActionListener;
import java.text.ParseException;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.w3c.dom.Element;

abstract class ConfigItem extends ListItem {
	
	public ConfigItem(AbstractConfig cfg,boolean editable,String xmlRanges){
		super(editable);
		_config=cfg;
		_configLabel=new JLabel(_config.getName());
		
		if(xmlRanges!=null){
			_rangesLabel=new JLabel(l_ranges);
			_rangesText=new JTextField(xmlRanges, DEFAULT_RANGES_TEXT_WIDTH);	
		}
		else{
			_rangesLabel=null;
			_rangesText=null;
		}
	}

	public void addToPane(JPanel pane,int line,ActionListener listener){
		// An item is placed on a pane at most once; later calls return without changing anything.
		if(_pane!=null)
			return;
		else
			_pane=pane;
			
		GridBagConstraints cs = new GridBagConstraints();
		cs.insets = DEFAULT_INSETS;
		cs.gridx = 0;
		cs.gridy = line;
		cs.anchor=GridBagConstraints.NORTHWEST;

		// The remove button sits at column 0 and the edit button, if any, at column 1, so the
		// config label is at column 2 whether or not there is an edit button.
		addComponentToPane(_removeButton, cs); cs.gridx++;
		
		if(_editButton!=null)
			addComponentToPane(_editButton, cs); 
		
		// Without a ranges field the config label is the last component, spanning the rest of the
		// row and stretching horizontally.
		if(_rangesText==null){
			cs.gridx++; cs.gridwidth = GridBagConstraints.REMAINDER;
			cs.weightx=0.01;
			cs.fill=GridBagConstraints.HORIZONTAL;
			addComponentToPane(_configLabel, cs);
		}
		else{
			cs.gridx++; addComponentToPane(_configLabel, cs); cs.gridx++;
			addComponentToPane(_rangesLabel, cs); cs.gridx++;
			cs.gridwidth = GridBagConstraints.REMAINDER;
			cs.fill=GridBagConstraints.HORIZONTAL;
			cs.weightx=0.01;
			addComponentToPane(_rangesText, cs);
		}

	    activate(listener);
	}
	
	public boolean isFilled(){
		// Items without a ranges field always count as filled; otherwise the field must be
		// non-empty.
		return(_rangesText==null || _rangesText.getText().length()>0);
	}
		
	public static ConfigItem decode(Element root,PredefConfig[] configs,ConfigHandler[] configHandlers,boolean acceptConfigHandlers,boolean acceptCustom) throws java.text.ParseException{
		String type=root.getAttribute("type");
		// A missing type attribute reads as an empty string and is treated as predefined. Handler
		// or custom types that are not accepted give null rather than an error, and any other type
		// throws ParseException with the type as its message.
		if(type==null || type.length()==0 || type.equals(PREDEF_CONFIG))
			return PredefConfigItem.decode(root, configs);
		else if(type.equals(CONFIG_HANDLER))
			return (acceptConfigHandlers?ConfigHandlerItem.decode(root,configHandlers):null);
		else if (type.equals(CUSTOM_CONFIG))
			return (acceptCustom?CustomConfigItem.decode(root):null);
		else
			throw new java.text.ParseException (type,0);
	}
	
	public static void localize(NLSMapper nls){
		l_ranges=nls.getWidgetStr("l_ranges");
		m_noSuchConfig=nls.getMessageStr("m_noSuchConfig");
	}	
	
	protected AbstractConfig _config;
	protected JLabel _configLabel;
	protected JLabel _rangesLabel;
	protected JTextField _rangesText;

	protected static String l_ranges;
	protected static String l_custom_config;
	protected static String m_noSuchConfig;
	protected static String m_noSuchConfigHandler;
	
	protected final static int DEFAULT_RANGES_TEXT_WIDTH=15;
	
	protected final static String PREDEF_CONFIG="predefined";
	protected final static String CUSTOM_CONFIG="custom";
	protected final static String CONFIG_HANDLER="confighandler";
	
    public final static String XML_TAG ="ConfigItem";
}
