package com.lanvebex.catweb.catlet.util;

import java.util.StringTokenizer;

/**
 * Class for storing broken links info in a PartNameInfo structure. 
 */
class PartNameInfo
{
	private String token = "[";
	
	private String partName;
	
	private String fileName;
	
	public PartNameInfo(String partFileInfo)
	{
		// "[" is the delimiter: text before the first "[" is the part name and the next token,
		// minus a trailing "]", is the file name. For example "Bolt[bolt.model]" gives "Bolt" and
		// "bolt.model".
		StringTokenizer st = new StringTokenizer(partFileInfo,token);
		int i = 0;
		while(st.hasMoreTokens())
		{
			if (i == 0) 
			{
				partName = st.nextToken();
				i++;
			} 
			else
			{
				String temp = st.nextToken();
				if(temp.endsWith("]"))
				{
					temp = temp.substring(0,temp.length()-1);
				}
				// With no "[" in the input, the file name stays null.
				fileName = temp;
				break;
			}
		}
	}
	
	/**
	 * Access part name of the broken link.
	 */
	public String getPartName()
	{
		return partName;
	}
	
	/**
	 * Access file name of the broken link.
	 */
	public String getFileName()
	{
		return fileName;
	}
};
