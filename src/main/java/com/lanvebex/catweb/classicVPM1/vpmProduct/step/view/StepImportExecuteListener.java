/*
 * Callback interface with four methods: open a file, execute with indices and two flags, close,
 * and set a configuration.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.step.view;

public abstract interface StepImportExecuteListener {
	public abstract void okOpenPSN(String file);

	public abstract void okExecute(int index, int[] selectedIndices, String targetProduct, boolean boolCmaAssemblies,
			boolean boolReplace);

	public abstract void dialogExecuteClose();

	public abstract void setConfigurationCommitCB(int index);
}
