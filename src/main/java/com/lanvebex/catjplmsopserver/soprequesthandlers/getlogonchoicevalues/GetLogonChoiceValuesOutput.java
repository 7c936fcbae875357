/*
 * Output for the logon-choice request; setChoiceValues stores the returned array under the
 * "ChoiceValues" parameter of the inherited output data.
 */
package com.lanvebex.catjplmsopserver.soprequesthandlers.getlogonchoicevalues;

import com.lanvebex.catjplmsopserver.soprequesthandlers.XmlOutputData;

/**
 * Class representing output data for getLogonChoiceValues request.
 *
 */
public class GetLogonChoiceValuesOutput extends XmlOutputData 
{
  public void setChoiceValues(String[] choiceValues) 
  {
	setParameter("ChoiceValues", choiceValues);
  }
}
