/*
 * Serves as the abstract base of the input widgets. It stores a value, a default, a mandatory
 * flag, a capped maximum length and optional help values, and owns a left-aligned flow panel that
 * subclasses fill through addToGUI. Subclasses override setValue and getValue to sync their
 * widgets and must still call super.setValue to keep the stored value. getValue(Hashtable) walks
 * the inherited child list to collect name-to-value pairs from a whole tree of inputs.
 */
package com.lanvebex.vpm1.renderer.catlet.view;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.LayoutManager;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

public abstract class VPMGUIInput extends VPMGUIComponent
{
	/**
	 * Set to true to outline every input panel in red when checking layout.
	 */
	private static boolean		ifDebugGUI = false;
	private String 				strValue;
	private String 				strDefaultValue;
	private boolean				isMandatory;
	private int					nMaxLength;
	private Object[]			objHelpValues;

	private JPanel				pnlMain;
	
	public static final int 	DEFAULT_MAX_LENGTH = 20;
	public static final int 	MAXIMUM_MAX_LENGTH = 32;

	//Constructor ---------------------------------------------------------
	public VPMGUIInput(String strName) 
	{
		super(strName);

		strValue = null;
		strDefaultValue = null;
		nMaxLength = DEFAULT_MAX_LENGTH;
		isMandatory = false;
		objHelpValues = null;

		pnlMain = new JPanel();
		pnlMain.setLayout(new FlowLayout(FlowLayout.LEFT));
		
		if(ifDebugGUI)
			pnlMain.setBorder(BorderFactory.createLineBorder(Color.RED));
	}

	//Methods ---------------------------------------------------------
	public void setValue(String strUserValue)
	{
		strValue = strUserValue;
	}

	public void setDefaultValue(String strUserValue)
	{
		strDefaultValue = strUserValue;
	}

	public void setMandatory(boolean isMandt)
	{
		isMandatory = isMandt;
	}

	public void setMaxLength(int nLength)
	{
		// Clamps only the upper end, so 50 becomes 32 while zero or negative values are stored as
		// given.
		if (nLength <= MAXIMUM_MAX_LENGTH)
			nMaxLength = nLength;
		else
			nMaxLength = MAXIMUM_MAX_LENGTH;
	}

	public boolean isMandatory()
	{
		return isMandatory;
	}

	public String getValue()
	{
		return strValue;
	}

	public String getDefaultValue()
	{
		return strDefaultValue;
	}

	public void ResetValue()
	{
		// Goes through the overridable setValue so the subclass widget shows the default too.
		setValue(getDefaultValue());
	}

	
	//recursive function
	public void getValue(Hashtable hshValues)
	{
		// Hashtable rejects null keys and values, hence both checks. The call uses the overridable
		// getValue, so the widget's current content is collected. A repeated name overwrites the
		// earlier entry.
		if(getName() != null && getValue() != null)
			hshValues.put(getName(), getValue());

		for(int i = 0; i < vChildren.size(); i++)
		{
			Object objComp = vChildren.elementAt(i);

			// Children that are not inputs are skipped along with everything below them.
			if(objComp instanceof VPMGUIInput)
				((VPMGUIInput)objComp).getValue(hshValues);
		}
	}
	
	public int getMaxLength()
	{
		return nMaxLength;
	}	

	public abstract void SetEditable(boolean bIsEditable);

	public abstract boolean IsEditable();

	/**
	 * Subclasses whose widget stands alone may return it instead of this panel, as the date input
	 * does.
	 */
	public JComponent GetGUI()
	{
		return pnlMain;
	}

	protected void addToGUI(Component objComp)
	{
		pnlMain.add(objComp);
	}

	protected void addToGUI(JComponent objComp, Object objCnsGui)
	{
		pnlMain.add(objComp, objCnsGui);
	}

	protected void SetLayout(LayoutManager lmLayoutManager)
	{
		pnlMain.setLayout(lmLayoutManager);
	}
	
	public Object[] getHelpValues()
	{
		return objHelpValues;
	}

	public void setHelpValues(Object[] objValues)
	{
		objHelpValues = objValues;
	}
	
	/**
	 * The panel reference is dropped, so addToGUI or GetGUI calls made afterwards no longer reach
	 * the widgets.
	 */
	public void Clean()
	{
		strValue = null;
		strDefaultValue = null;
		objHelpValues = null;
		pnlMain = null;
	}
}
