/*
 * Reuses the bookmark command's bean metadata unchanged for the search-result variant.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.vpm.command.BookmarkCmdBeanInfo;

public class BookmarkFromSearchCmdBeanInfo extends BookmarkCmdBeanInfo
{
}
