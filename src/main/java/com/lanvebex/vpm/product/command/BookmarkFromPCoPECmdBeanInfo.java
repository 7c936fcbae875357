/*
 * Bean metadata for BookmarkFromPCoPECmd, inherited unchanged from BookmarkCmdBeanInfo.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.vpm.command.BookmarkCmdBeanInfo;

public class BookmarkFromPCoPECmdBeanInfo extends BookmarkCmdBeanInfo
{
}
