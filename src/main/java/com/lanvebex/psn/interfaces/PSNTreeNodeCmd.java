/*
 * Command on selected tree nodes, given by setNodes; implementations read that selection in
 * isEnabled, getCmdURL or run.
 */
package com.lanvebex.psn.interfaces;

import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOparameters;

public interface PSNTreeNodeCmd {

	public String getAlias();

	public boolean isEnabled();

	public String[] getPath();

	public String getCmdURL();

	public BOparameters getParameters();

	public void run();

	public void setNodes(PSNTreeNode[] nodes);
}
