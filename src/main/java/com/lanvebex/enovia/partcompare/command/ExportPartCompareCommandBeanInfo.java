/*
 * Describes ExportPartCompareCommand to the bean framework: one published event set and a
 * localized display name.
 */
package com.lanvebex.enovia.partcompare.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * Class for Bean descriptor
 */
public class ExportPartCompareCommandBeanInfo extends CommandBeanInfo {

	static {
		// Loading this class creates the four part-compare trace channels, including the one the
		// command's cmdTrace field uses.
		Trace.getInstance("Part_Compare_CATlet");
		Trace.getInstance("Part_Compare_Model");
		Trace.getInstance("Part_Compare_View");
		Trace.getInstance("Part_Compare_Command");
	}

	public ExportPartCompareCommandBeanInfo() {
	}

	public EventSetDescriptor[] getPublishedEventDescriptors() {

		try {
			EventSetDescriptor[] retValue = new EventSetDescriptor[1];
			Class cl = getClass("com.lanvebex.enovia.partcompare.command.ExportPartCompareCommand");
			Class cmd = getClass("com.lanvebex.enovia.partcompare.command.event.PartCompareListener" );
			// With this constructor, java.beans expects addPartCompareListener and
			// removePartCompareListener on the command class, and it describes
			// PartCompareActionPerformed as the single listener method.
			retValue[0] = new EventSetDescriptor(cl, "PartCompare",cmd,"PartCompareActionPerformed" );
			retValue[0].setDisplayName("Part Compare activation");
			return retValue;
		} catch (IntrospectionException ex) {
			// An introspection failure is rethrown as an Error because the descriptor cannot be
			// built.
			throw new Error(ex.toString());
		}

	}

	public PropertyDescriptor[] getPropertyDescriptors() {

		return null;

	}

	public BeanDescriptor getBeanDescriptor() {

		BeanDescriptor bd = super.getBeanDescriptor();

		bd.setDisplayName(EnoviaLanguage.PartCompareRB.getString("ExportPartCompareCommand_Label"));

		return bd;

	}
}
