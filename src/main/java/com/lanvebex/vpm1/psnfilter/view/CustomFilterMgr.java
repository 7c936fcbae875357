/*
 * Shows one filter-group item per group read from a definition, and tracks whether the user
 * changed any of them. When a part opens, each item's selected index is saved as its start state,
 * so the modified flag and the reset button are on only while some item differs from it. Settings
 * encode writes only items that report needing it, and settings decode unselects everything before
 * applying stored items. setPartToOpen, resetFilters and decodeSettings walk _items and
 * _startStates, which setFilterGroups creates from decodeDefinition.
 */
package com.lanvebex.vpm1.psnfilter.view;

import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.databackend.resourcemanager.versionComparator;
import com.lanvebex.vpm1.psnfilter.model.FilterGroup;
import com.lanvebex.vpm1.psnfilter.model.NLSMapper;
import com.lanvebex.vpm1.psnfilter.model.Utils;
import com.lanvebex.vpm1.psnfilter.view.form.OButton;
import com.lanvebex.vpm1.psnfilter.view.form.TitlePane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;

import javax.swing.JPanel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CustomFilterMgr extends BasicMgr implements FilterGroupItemListener, ActionListener
{
	protected static final String XML_TAG = "CustomFilter";    
	
	public CustomFilterMgr(JPanel scrollable,TitlePane titlePane,JPanel pane,
						   JPanel itemPanel,OButton resetButton)
	{
		super(scrollable,titlePane,pane,true,true);

		_itemPane = itemPanel;
				
		_items = null;

		// _filterHasParam is true unless versionComparator.compare returns 2 for the VPM level
		// against the fixed level string; the flag is passed to every group and item decode.
		_filterHasParam = (versionComparator.compare(vpmDataServices.getVPMLevel(), "01.06.22") != 2);

		_resetButton = resetButton;
		_resetButton.addActionListener(this);
		

	}
	
	
	protected void clearItems()
	{
		// Each old item removes its components from the pane before the array is dropped, so the
		// pane holds only current items.
		if (_items != null)
		{
			for (int i=0;i<_items.length;i++) 
				_items[i].removeFromPane(_itemPane);
	
			_items = null;
		}
	}
	

	public void setPartToOpen(PartInfo newPartData) throws ParseException
	{
		// A disabled manager skips even the base-class handling.
		if (!isEnabled()) return;

		super.setPartToOpen(newPartData);
		
	    for(int i=0;i<_items.length;i++) 
	    {
	    	// Items sync with the part only when it has active filters; otherwise each keeps its
	    	// current selection.
	    	if (newPartData.activeFilters != null && newPartData.activeFilters.length >0)
	    	{
	    	    _items[i].syncView(newPartData.activeFilters);
	    	}
	    	
	    	// Start states are taken after syncing, so the part's own filters count as unmodified.
	    	_startStates[i] = _items[i].getSelectedIndex();
	    }

	    filtersChanged();
	}
	
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource()==_resetButton)
		{
			resetFilters();
		}
		else super.actionPerformed(e);
	}
	
	public void resetFilters()
	{
	    for(int i=0;i<_items.length;i++) _items[i].setSelectedIndex(_startStates[i]);
	    // After restoring every start state, filtersChanged finds no difference and turns modified
	    // and reset off.
	    filtersChanged();
	}
	
	protected void filtersChanged()
	{
		boolean modified = false;
	    // Stops at the first difference; for example, start [0,2] against current [0,1] gives
	    // modified at index 1.
	    for(int i=0;i<_items.length;i++)
	    {
	    	if (_startStates[i] != _items[i].getSelectedIndex())
	    	{
	    		modified = true;
	    		break;
	    	}
	    }
	    
	    setModified(modified);
	    
	    _resetButton.setEnabled(modified);
	}
	
	public void itemChanged(FilterGroupItem item)
	{
		filtersChanged();
	}
	
	public void encodeSettings(Document doc,Element parent)
	{
		if (!isEnabled()) return;
		
		Element root = doc.createElement(XML_TAG);
		parent.appendChild(root);
	
		// An empty CustomFilter element is still written when no groups were defined.
		if (_items==null) return;
		
		for (int i=0;i<_items.length;i++)
		{
			FilterGroupItem item = _items[i];
			// Items for which needsToBeEncoded is false are left out of the settings.
			if (item.needsToBeEncoded())
			{
				Element groupItemElement = doc.createElement("FilterGroupItem");
				root.appendChild(groupItemElement);
	
				item.encode(groupItemElement);
			}
	   }
	}
	

	public void decodeSettings(Element parent) throws ParseException
	{
		if (!isEnabled()) return;
		
		// Everything is unselected first, so groups absent from the stored settings end up
		// unselected.
		for (int i=0;i<_items.length;i++) _items[i].unselect();
		
	    Element root = Utils.getRootElement(parent, XML_TAG);   
		if (root==null) return;
		
		NodeList itemNodes = root.getElementsByTagName("FilterGroupItem");
		
		for (int i=0;i<itemNodes.getLength();i++)
		{
			// Each stored element is decoded against the whole item array; the return value is not
			// used.
			FilterGroupItem.decode( (Element) itemNodes.item(i), _items, _filterHasParam);
	   }
	}

	
	public void decodeDefinition(Element deftree,NLSMapper mapper) throws ParseException
	{
		Element root = Utils.getRootElement(deftree, XML_TAG);
		if (root==null)
		{
			setEnabled(false);
			return;
		}
		
		// The manager is enabled only when the definition has a CustomFilter element.
		setEnabled(true);
		
		NodeList groupNodes = root.getElementsByTagName("FilterGroup");
		
		FilterGroup[] groups = new FilterGroup[groupNodes.getLength()];
	    for(int i=0;i<groups.length;i++)
	    {
	    	groups[i] = FilterGroup.decode( (Element) groupNodes.item(i),_filterHasParam );
	    	// Each group is localized before it is turned into an item.
	    	groups[i].localize(mapper);
	    }
		
		setFilterGroups(groups);
	}
	
	
	/**
	 * Static, so one call sets the shared texts for every instance.
	 */
	public static void localize(NLSMapper mapper)
	{	
		FilterGroupItem.localize(mapper);
	}
	
	protected void setFilterGroups(FilterGroup[] groups)
	{
		clearItems();
		
		_items = new FilterGroupItem[groups.length];
		// Start states are all zero until setPartToOpen records the real selections.
		_startStates = new int[groups.length];
		
		// The shared pane layout is reset before the new items are added in group order.
		FilterGroupItem.resetPane();
		
		for (int i=0;i<groups.length;i++)
		{
			FilterGroup group = groups[i];
			FilterGroupItem item = FilterGroupItem.newItem(group,this);
			item.addToPane(_itemPane);
			_items[i] = item;
		}				
	}
	
	protected JPanel _itemPane;
	protected FilterGroupItem[] _items;	
	protected int[] _startStates;
	
	protected OButton _resetButton;
	
	protected boolean _filterHasParam;	
}
