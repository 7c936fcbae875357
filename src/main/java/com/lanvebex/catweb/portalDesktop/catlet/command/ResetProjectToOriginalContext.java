/*
 * Offers to reset a workbook to its original context, through a dialog started from the
 * constructor. When the project has no stored original data, it only shows an information message.
 * Otherwise it asks a yes/no question with this object as the answer source, and the reset runs
 * only on a yes.
 */
package com.lanvebex.catweb.portalDesktop.catlet.command;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.QuestionSourceWithDefault;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.catweb.portalDesktop.catlet.model.TabInfo;
import com.lanvebex.catweb.portalDesktop.catlet.util.DSWebtopLanguage;

import java.text.MessageFormat;

public class ResetProjectToOriginalContext implements QuestionSourceWithDefault {
   protected TabInfo tabInfo;

   public ResetProjectToOriginalContext(TabInfo tab) {
      super();
      tabInfo = tab;

      Object[] arguments = new Object[1];
      arguments[0] = tabInfo.getLabel();

      // check if project has original serialized data to reset
      boolean canReset = true;
   
      // Both null and empty original data mean there is nothing to reset to.
      String originalSerializedData = tabInfo.getOriginalSerializedData();
      if (originalSerializedData == null || originalSerializedData.length() < 1) {
	 canReset = false;
      }
      if (canReset == false) {
	 // Project CAN NOT be reset
	 String translatedMessage = DSWebtopLanguage.getMessagesString("Message_11");
	 // Both messages are formatted with the project label as argument 0.
	 CommonSupport.sendNonAckMessage(0, MessageFormat.format(translatedMessage, arguments));
      } else {
	 // Ask for confirmation
	 String translatedMessage = DSWebtopLanguage.getMessagesString("Message_12");
	 // Passing this makes userAnswered and getDefaultAction receive the user's reply.
	 CommonSupport.sendAckMessage(0, MessageFormat.format(translatedMessage, arguments),ApplicationController.WIDGET_YES, ApplicationController.WIDGET_NO, this);
      }
   }


   public void userAnswered(String id) {
      // Only the yes answer resets; any other id leaves the project unchanged.
      if (id.compareTo(ApplicationController.WIDGET_YES) == 0) {
	 ApplicationController.getInstance().resetProjectToOriginalContext(tabInfo);
      }
   }

   /**
    * No is the default, so the project is kept unless the user explicitly agrees.
    */
   public String getDefaultAction()
   {
      return ApplicationController.WIDGET_NO;
   }

}
