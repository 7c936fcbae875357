/*
 * Swing tree node for one modification operation, built either from given values or by reading
 * attributes of a spec object through CfgSOManager. Both constructors copy the UID into an array
 * owned by the node and then call initNode. initNode turns a one-letter code into a label, sets
 * the display text "label - name", and adds one DomainEffectivityTreeNode child per effectivity
 * object. The labels are loaded once, in the static block, from the resource bundle, with a fixed
 * literal used whenever a lookup throws.
 */
package com.lanvebex.vpm.config.config_tree;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.config.services.CfgSOManager;

import javax.swing.tree.DefaultMutableTreeNode;

public class OperationTreeNode extends DefaultMutableTreeNode
{
	private static final String OPERATION = "operation";
	private static final String MODIFICATION_NAME = "modificationName";
	private static final String MODIFICATION_UID = "modificationUid";
	private static final String MODIFICATION_EFFECTIVITY = "modificationEffectivity";

	public static String ADD;
	public static String CUT;
	public static String EXTEND;
	public static String CONSTRAIN;
	public static String RESET;

  static
  {
    try
    {
      ADD = VpmLanguage.VPMConfigRB.getString("Add");
    }
    catch(Exception e)
    {
      ADD = "Add";
    }

    try
    {
      CUT = VpmLanguage.VPMConfigRB.getString("Cut");
    }
    catch(Exception e)
    {
      CUT = "Cut";
    }

    try
    {
      EXTEND = VpmLanguage.VPMConfigRB.getString("Extend");
    }
    catch(Exception e)
    {
      EXTEND = "Extend";
    }

    try
    {
      CONSTRAIN = VpmLanguage.VPMConfigRB.getString("Constrain");
    }
    catch(Exception e)
    {
      CONSTRAIN =  "Constrain";
    }

    try
    {
      RESET = VpmLanguage.VPMConfigRB.getString("Rst");
    }
    catch(Exception e)
    {
      RESET = "Set";
    }
  }

	private String Operation;
	private String ModName;
	private byte[] ModUid;
	private CATISpecObject[] ModEffectivity;

	OperationTreeNode(String iOperation, String iModName, byte[] iModUid, CATISpecObject[] iModEffectivity)
	{
		super();

		Operation = iOperation;
		ModName = iModName;
		// A null effectivity array becomes an empty one, so initNode adds no children instead of
		// failing on the length.
		ModEffectivity = ((null != iModEffectivity) ? iModEffectivity : new CATISpecObject[0]);

		// iModUid must not be null; its length is read before any check, so null throws a
		// NullPointerException.
		int lLength = iModUid.length;
		ModUid = new byte[lLength];
		System.arraycopy(iModUid, 0, ModUid, 0, lLength);

		initNode();
	}

	OperationTreeNode(CATISpecObject iOperationSO)
	{
		super();

		Operation = CfgSOManager.getStringValue(iOperationSO, OPERATION);
		ModName = CfgSOManager.getStringValue(iOperationSO, MODIFICATION_NAME);

		int lListSize = CfgSOManager.getListSize(iOperationSO, MODIFICATION_EFFECTIVITY);
		ModEffectivity = new CATISpecObject[lListSize];
		// CfgSOManager list positions start at 1, so position i goes to array slot i-1; a list of
		// size 2 reads positions 1 and 2 into slots 0 and 1.
		for(int i=1; i<=lListSize; i++)
		{
			ModEffectivity[i-1] = CfgSOManager.getSOListValue(iOperationSO, MODIFICATION_EFFECTIVITY, i);
		}

		byte[] lByteArrayValue = CfgSOManager.getByteArrayValue(iOperationSO, MODIFICATION_UID);

		int lLength = lByteArrayValue.length;
		ModUid = new byte[lLength];
		System.arraycopy(lByteArrayValue, 0, ModUid, 0, lLength);

		initNode();
	}

	private void initNode()
	{
		// Operation must not be null here. A code other than A, C, E, R or S is kept as is.
		// Example: code "C" with name "M1" shows "Cut - M1" when the bundle returns "Cut".
		if(Operation.equals("A"))
		{
			Operation = ADD;
		}
		else if(Operation.equals("C"))
		{
			Operation = CUT;
		}
		else if(Operation.equals("E"))
		{
			Operation = EXTEND;
		}
		else if(Operation.equals("R"))
		{
			Operation = CONSTRAIN;
		}
		else if(Operation.equals("S"))
		{
			Operation = RESET;
		}

		// The display text is built once, so later changes to the fields would not update it.
		setUserObject(Operation + " - " + ModName);

		int lLength = ModEffectivity.length;	

		for(int i = 0; i<lLength; i++)
		{	
			add(new DomainEffectivityTreeNode(ModEffectivity[i]));
		}	
	}

	public String getOperation()
	{
		return Operation;
	}

	public byte[] getModificationUid()
	{
		// Returns the node's own array, not a copy, so changes made by a caller alter the node's
		// UID.
		return ModUid;
	}

	public String getModificationName()
	{
		return ModName;
	}

}
