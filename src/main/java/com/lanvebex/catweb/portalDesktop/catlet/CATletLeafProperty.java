/*
 * Works out the JavaBeans introspection data for one catlet and for the commands in its workshop,
 * and hangs the commands under a tree node. computeCommandBeanInfos reads the workshop file named
 * by the catlet info and takes the command class of each header. It loads and introspects each
 * class, then adds one child Leaf per command bean that has properties, each carrying a
 * CommandLeafProperty. getBeanInfo loads the catlet's own class by name and introspects it.
 */
package com.lanvebex.catweb.portalDesktop.catlet;

import com.lanvebex.catweb.base.catlet.Workshop;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.CATIntrospector;
import com.lanvebex.catweb.base.util.ClassFactory;
import com.lanvebex.catweb.base.util.Leaf;
import com.lanvebex.catweb.base.util.Node;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.portalDesktop.catlet.model.CATletInfo;

import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.util.Vector;

/* -----------------------------------------------------------------------
 * PROPERTY / DATA for CATLet leaf
 * Note tht we reparse all BeanInfo again for a customized reading
 */
class CATletLeafProperty {
	private static Trace trace = Trace.getInstance("ApplicationPropertyCustomizer");
	BeanInfo catletBeanInfo;
	CATletInfo catletInfo;
	boolean catletBIComputed;
	/**
	 * Set to true at the end of computeCommandBeanInfos, so that a second call returns at once and
	 * does not add the same children to the node again.
	 */
	boolean commandsBIComputed;
	
	public CATletLeafProperty (CATletInfo catletInfo) {
		this.catletInfo = catletInfo;
		this.catletBIComputed = false;
		this.commandsBIComputed = false;
	}

	/**
	 * A missing workshop filename, a workshop that cannot be created, an unknown class or a
	 * missing BeanInfo only logs and leaves out that command. The flag is still set at the end, so
	 * a failed lookup is not retried. Example: three headers, one with no command class and one
	 * whose bean has no properties, give a single child.
	 */
	public void computeCommandBeanInfos (Node node) {
		if (commandsBIComputed)
			return;
		
		trace.println("computing Commands for CATlet: " + catletInfo.getLabel());		
		Vector vector = new Vector();
		// get the command list
		String [] allCommandnameList = null;
		String workshopFilename = catletInfo.getWorkshopFilename();
		if (workshopFilename == null) {
			trace.println("no workshop filename");
		} else {
			trace.println("workshop filename: " + workshopFilename);
			Workshop workshop = Workshop.createWorkshop(workshopFilename);
			if (workshop == null) {
				trace.println("couldn't create workshop from file " + workshopFilename);
			} else {
				CmdHeader [] cmdHeaderList = workshop.getHeaderList();
				// One slot per header, holding null where a header has no command class, so that
				// the loop below can skip those entries.
				allCommandnameList = new String[cmdHeaderList.length];
				for(int i = 0; i < cmdHeaderList.length; i++) {
					if (cmdHeaderList[i].getCommandClass() == null) 	// handle if no command
						allCommandnameList[i] = null;
					else
						allCommandnameList[i] = cmdHeaderList[i].getCommandClass().getName();
				}
			}
		}
		
		if (allCommandnameList != null && allCommandnameList.length > 0) {
			for(int m = 0; m < allCommandnameList.length; m++) {
				if (allCommandnameList[m] != null) {	// handle if no command
					Class c = ClassFactory.createClassForName(allCommandnameList[m]);
					if (c == null) {
						trace.println("WARN: command: " + allCommandnameList[m] + " not found");
					} else {
						BeanInfo bi = CATIntrospector.getBeanInfo(c);
						if (bi != null) {
							// do not show empty commands (without properties)
							PropertyDescriptor [] pdList = null;
							// An exception here leaves pdList null, so the command is skipped just
							// like one with no properties.
							try {
								pdList = bi.getPropertyDescriptors();
							} catch (Exception ex) {
								;
							}
							if (pdList != null && pdList.length > 0) {
								trace.println(" -- command added: " + bi);
								vector.addElement(bi);
							}
						} else {
							trace.println("WARN: couldn't find BeanInfo for command: " + allCommandnameList[m]);
						}
					}
				}
			}
		}

		BeanInfo [] commandBIList = new BeanInfo[vector.size()];
		vector.copyInto(commandBIList);
		for(int j = 0; j < commandBIList.length; j++) {
			// Children are added in header order, each labelled with the display name from its
			// bean descriptor.
			Leaf nodeC = new Leaf(node, commandBIList[j].getBeanDescriptor().getDisplayName());
			CommandLeafProperty commandLeafProperty = new CommandLeafProperty(commandBIList[j]);
			nodeC.setProperty(commandLeafProperty);
			node.addChild(nodeC);
		}
		commandsBIComputed = true;
	}
	
	/**
	 * Returns null when the class cannot be loaded or has no BeanInfo.
	 */
	public BeanInfo getBeanInfo () {
		if (catletBIComputed)
			return catletBeanInfo;

		trace.println("Getting BeanInfo for " + catletInfo.getLabel());
		Class c = ClassFactory.createClassForName(catletInfo.getClassname());
		if (c != null)
			catletBeanInfo = CATIntrospector.getBeanInfo(c);
		
		if (catletBeanInfo == null) {
			trace.println(" --> no BeanInfo");
		} else {
			trace.println(" --> added ("
				+ catletBeanInfo.getBeanDescriptor().getName()
				+ " / " + catletBeanInfo.getBeanDescriptor().getDisplayName()
				+ "/" + catletInfo.getClassname()
				+ "/" + catletBeanInfo + ")");
		}
		return catletBeanInfo;
	}
	
}
