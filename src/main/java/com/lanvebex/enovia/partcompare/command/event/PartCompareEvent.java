package com.lanvebex.enovia.partcompare.command.event;

import com.lanvebex.enovia.partcompare.catlet.view.PartCompareTreeNode;

import java.io.File;
import java.util.EventObject;

/**
 * Event fired by the part comparator, either to request a new comparison
 * or to export the results of a comparison to a file.
 */
public class PartCompareEvent extends java.util.EventObject
{
	/**
	 * Event kinds reported by GetType(); each constructor fixes one kind and nothing changes it
	 * afterwards.
	 */
	public static final int PART_COMPARE_NEW_COMPARISON   = 0;
	public static final int PART_COMPARE_EXPORT_COMPARISON = 1;

	private int nType  = PART_COMPARE_NEW_COMPARISON;
	
	/**
	 * Set only by the comparison constructor; stays null on an export event.
	 */
	private PartCompareTreeNode oPartFirst  = null;
	private PartCompareTreeNode oPartSecond = null;

	/**
	 * Set only by the export constructor; stays null on a comparison event.
	 */
	private File sFile = null;
	
	private int nCompareStatus = 0;
	
	private boolean isPartsSwappedOnServer = false;

	/**
	 * CTOR
	 */
	public PartCompareEvent(Object oPartCompareView, PartCompareTreeNode oPartFirst, PartCompareTreeNode oPartSecond,int nCompareStatus,boolean isPartsSwappedOnServer)
	{
		// The source passed in is the view that raised the event; EventObject rejects a null
		// source.
		super(oPartCompareView);

		this.oPartFirst  = oPartFirst;
		this.oPartSecond = oPartSecond;
		this.nCompareStatus = nCompareStatus;
		this.isPartsSwappedOnServer = isPartsSwappedOnServer;

		nType = PART_COMPARE_NEW_COMPARISON;
	}


	/**
	 * CTOR
	 */
	public PartCompareEvent(Object oPartCompareView, File oFile)
	{
		super(oPartCompareView);

		sFile = oFile;

		// Export events carry only the file, so parts, status and swap flag keep their defaults.
		nType = PART_COMPARE_EXPORT_COMPARISON;
	}


	/**
	 * Returns the first part.
	 */
	public PartCompareTreeNode GetFirstPart()
	{
		return oPartFirst;
	}


	/**
	 * Returns the second part.
	 */
	public PartCompareTreeNode GetSecondPart()
	{
		return oPartSecond;
	}
	
	/**
	 * Status handed in by whoever built a comparison event; always 0 on an export event.
	 */
	public int GetCompareStatus()
	{
		return nCompareStatus;
	}

	
	/**
	 * Returns the file where results of a comparison must be saved.
	 */
	public File GetFile()
	{
		return sFile;
	}


	/**
	 * Returns the type of event.
	 */
	public int GetType()
	{
		return nType;
	}

	/**
	 * Returns the isPartsSwappedOnServer value.This value to specify PartCompare successfully swapped part or not
	 */
	public boolean isPartsSwappedOnServer() {
		return isPartsSwappedOnServer;
	}

	/**
	 * Sets the isPartsSwappedOnServer value.This value to specify PartCompare successfully swapped part or not
	 */
	public void setPartsSwappedOnServer(boolean isPartsSwappedOnServer) {
		this.isPartsSwappedOnServer = isPartsSwappedOnServer;
	}
}
