/*
 * Receives an object's static data and its instance data from an XML definition node, each through
 * its own setter that also takes the session.
 */
package com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsyxmlapp.CATXmlDefaultNode;

public interface MetadataDrivenDefinitionIF
{
	public void setStaticData(CATSession sCATSession,
			CATXmlDefaultNode definitionNode);
	public void setInstanceData(CATSession sCATSession,
			CATXmlDefaultNode definitionNode);
}
