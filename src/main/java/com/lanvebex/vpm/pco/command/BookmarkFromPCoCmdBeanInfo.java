/*
 * Bean info that inherits all descriptors from the bookmark command's bean info.
 */
package com.lanvebex.vpm.pco.command;

import com.lanvebex.vpm.command.BookmarkCmdBeanInfo;

public class BookmarkFromPCoCmdBeanInfo extends BookmarkCmdBeanInfo {
	
	public BookmarkFromPCoCmdBeanInfo () {
	}
}
