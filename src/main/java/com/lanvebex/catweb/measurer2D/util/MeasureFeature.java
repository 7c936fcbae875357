package com.lanvebex.catweb.measurer2D.util;

import com.lanvebex.catweb.catlet.annot.TransferableDataOfCommand;
import com.lanvebex.catweb.visu.annot.AnnotationGroupOfLeaf;

import java.util.Vector;

/**
 * Instances of this class manage dimension measurements and connections between node
 * and its interface.
 */
public class MeasureFeature
extends AnnotationGroupOfLeaf{

	public String modelName = null;
	public String commandName = null;

	/**
	 * The two lists are parallel: entry i of names matches entry i of values.
	 */
	private Vector propertiesName = new Vector();
	private Vector propertiesValue = new Vector();


	/**
	 * Adds a new properties (New measure appended to the current measure list content).
	 */
	public void addProperty(String keyName, String value) {

		propertiesName.addElement(keyName);
		propertiesValue.addElement(value);
	}


	/**
	 * Replaces all property values with the given single value.
	 */
	public void modifyProperty(String value) {

		// Leaves one value while the names list keeps its length, so with several names
		// setTDCProperties would read past the end of the values.
		propertiesValue.removeAllElements();
		propertiesValue.addElement(value);
	}


	/**
	 * Sets all properties values onto a Transferable Data Object.
	 * @param tdc - TransferableDataOfCommand
	 */
	public void setTDCProperties(TransferableDataOfCommand tdc) {

		// Walks the names list; each name must have a value at the same index.
		for(int i = 0; i < propertiesName.size(); i++) {
			tdc.setPropertyValue((String)propertiesName.elementAt(i), (String)propertiesValue.elementAt(i));
		}
	}


	/**
	 * Sets the measurement command and context names
	 * @param commandKey
	 * @param c2D
	 */
	public void setAnnotTreeNodeName(String commandKey, boolean c2D) {

		commandName = StringTools.WidgetString(commandKey);
		// The context label depends only on the 2D flag; commandKey is looked up as a localized
		// widget string.
		if(c2D)
			modelName = StringTools.WidgetString("2DContext");
		else
			modelName = StringTools.WidgetString("3DContext");
	}


	/**
 	* Gets this instance features values.
 	* @return
 	*/
	public String[] getFeatureValues() {

		// Snapshot copy; later property changes do not alter the returned array.
		String[] valuesList = new String[propertiesValue.size()];
	
		for(int i = 0; i < propertiesValue.size(); i++) {
			valuesList[i] = (String)propertiesValue.elementAt(i);
		}
		return valuesList;
	}

	/**
	* Disposes node
	*/
	public void dispose() {

		modelName = null;
		commandName = null;

		// Null checks let dispose be called more than once.
		if(propertiesName != null) {
			propertiesName.removeAllElements();
			propertiesName = null;
		}
		if(propertiesValue != null) {
			propertiesValue.removeAllElements();
			propertiesValue = null;
		}
		super.dispose();
	}
}
