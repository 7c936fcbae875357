/*
 * Bean info for the remote file driver that keeps the superclass descriptor but sets its display
 * name to "Remote File Driver" and supplies no icon.
 */
package com.lanvebex.catweb.remotefileDriver;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;

/**
* RemoteFileDriverBeanInfo
*/

public class RemoteFileDriverBeanInfo extends CommandBeanInfo {

	public Image getIcon(int iconKind) {
		return null;
	}

	public BeanDescriptor getBeanDescriptor() {
		final String BEAN_NAME = "Remote File Driver";
		BeanDescriptor bd = super.getBeanDescriptor();
		bd.setDisplayName(BEAN_NAME);
		return bd;
	}
}
