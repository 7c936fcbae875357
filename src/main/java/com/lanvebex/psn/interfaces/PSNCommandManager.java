/*
 * Supplies the commands offered for a given selection of tree nodes.
 */
package com.lanvebex.psn.interfaces;

public interface PSNCommandManager {

	public PSNTreeNodeCmd[] getCommands(PSNTreeNode[] nodes);
}
