/*
 * Callbacks from the import execute dialog: opening a PSN, executing, closing and choosing a
 * commit setting.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.step.event;

public interface StepImportExecuteListener
{

	void okOpenPSN(String psnName);
	void okExecute(int nbCaseCreation, int[] mappingSubtypePower, String envName, boolean flag1, boolean flag2);
	void    dialogExecuteClose();
	void setConfigurationCommitCB(int choix);

}
