/*
 * Handles CORBA notifications about shared workbooks: a content change, an access-list change or a
 * deletion. Each handler looks for the matching SharedWorkbookInfo among the application model's
 * tabs by URL, updates it, and asks the user what to do through CommonSupport.sendAckMessage. The
 * inner question sources receive the answer and pass the chosen action to ApplicationController.
 * The workbooksToUpdate vector is shared between workbookContentChanged and UpdateSource, so a
 * workbook gets only one pending refresh question at a time.
 */
package com.lanvebex.catweb.portalDesktop.catlet.model;

import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.QuestionSource;
import com.lanvebex.catweb.base.util.QuestionSourceWithDefault;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.base.workbook.WorkbookORB;
import com.lanvebex.catweb.base.workbook._WorkbookNotificationListenerORBImplBase;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.catweb.portalDesktop.catlet.util.DSWebtopLanguage;

import java.text.MessageFormat;
import java.util.Vector;

import org.omg.CORBA.SystemException;

public class WorkbookNotificationListenerImplementation
        extends _WorkbookNotificationListenerORBImplBase {
    private static Trace trace = Trace.getInstance("WorkbookServicesImpl");
    /**
     * Holds the workbooks whose refresh question is still waiting for an answer. Access is
     * synchronized on the vector itself; entries are added in workbookContentChanged and removed
     * in UpdateSource.userAnswered, and contains and removeElement match entries by equals.
     */
    private Vector workbooksToUpdate = new Vector();

    public WorkbookNotificationListenerImplementation() throws SystemException {
        super();
    }

    public void workbookContentChanged(WorkbookORB workbook) throws SystemException {
        trace.println("Received a notification from what workbook content has changed");

        SharedWorkbookInfo sharedWorkbook = null;
        TabInfo[] tabsList = ApplicationController.getInstance().getModel().getTabInfoList();
        String workbookURL = CorbaServices.convertCorbaStringToString(workbook.url);

        // Looks for the involved workbook in the user's tab list
        for (int i = 0; i < tabsList.length; i++) {
            // Matches the first tab that is a SharedWorkbookInfo and whose URL equals the notified
            // URL exactly (compareTo is case-sensitive); a plain TabInfo with the same URL is
            // skipped.
            if (tabsList[i] instanceof SharedWorkbookInfo &&
                    tabsList[i].getURL().compareTo(workbookURL) == 0) {
                sharedWorkbook = (SharedWorkbookInfo) tabsList[i];
                break;
            }
        }
        if (sharedWorkbook == null) {
            // The involved workbook is not in the user's tab list
            trace.println("The workbook which content has changed is not in the user's selection list");
            return;
        }

        // A tab with no CATlet attached returns before being marked stale, so its upToDate flag
        // and modification data stay unchanged.
        if (sharedWorkbook.getCATlet() == null) {
            // The workbook has not yet been opened:
            trace.println("Workbook not yet openned: no need to refresh");
            return;
        }

        // Updates the tab
        sharedWorkbook.setUpToDate(false);
        // Under SSO the setter lowercases the user id, so the stored value can differ in case from
        // workbook.lastUser.
        sharedWorkbook.setModifiedByUser(workbook.lastUser);
        // The notified value is multiplied by 1000 before it is stored, e.g. 1700000000 becomes
        // 1700000000000; the long literal makes the multiplication long. The trace below prints
        // the unscaled value.
        sharedWorkbook.setLastModificationDate(workbook.lastModificationDate * 1000L);
        trace.println("Workbook last modification date: " + workbook.lastModificationDate);

        // Asks the user for updating the workbook (if he/she accepts)
        String message = MessageFormat.format(DSWebtopLanguage.getWidgetsString("ContentChanged"), sharedWorkbook.getLabel());
        String ok = BaseLanguage.getWidgetsString("Button_OK");
        String cancel = BaseLanguage.getWidgetsString("Button_Cancel");
        // The check and the add run under one lock, so a second notification for a workbook whose
        // question is still open re-marks the tab but opens no second dialog.
        synchronized (workbooksToUpdate) {
            if (!workbooksToUpdate.contains(sharedWorkbook)) {
                workbooksToUpdate.addElement(sharedWorkbook);
                // UpdateSource receives the same ok and cancel texts shown on the buttons, because
                // it identifies the answer by comparing those strings.
                CommonSupport.sendAckMessage(2, message, ok, cancel, new UpdateSource(sharedWorkbook, ok, cancel));
            }
        }
    }

    /**
     * Replaces the four access lists on the matched tab. The setters ignore null arrays, so a null
     * list in the notification keeps the previous one.
     */
    public void workbookAccessListChanged(WorkbookORB workbook) throws SystemException {
        trace.println("Received a notification from what workbook ACL has changed");
        TabInfo[] tabsList = ApplicationController.getInstance().getModel().getTabInfoList();
        String workbookURL = CorbaServices.convertCorbaStringToString(workbook.url);

        SharedWorkbookInfo sharedWorkbook = null;
        // Looks for the involved workbook in the user's tab list
        for (int i = 0; i < tabsList.length; i++) {
            if (tabsList[i] instanceof SharedWorkbookInfo && tabsList[i].getURL().compareTo(workbookURL) == 0) {
                sharedWorkbook = (SharedWorkbookInfo) tabsList[i];
                sharedWorkbook.setReadAccessUsers(workbook.readAccessUsers);
                sharedWorkbook.setReadAccessRoles(workbook.readAccessRoles);
                sharedWorkbook.setEditAccessUsers(workbook.editAccessUsers);
                sharedWorkbook.setEditAccessRoles(workbook.editAccessRoles);
                trace.println("... workbook is in current user TabInfo list");
                if (!isWorkbookAccessible(sharedWorkbook)) {
                    trace.println("..... workbook is not accessible by the user");
                    // remove from proposed workbooks list
                    removeFromProposedList(sharedWorkbook);
                    // ask the user whether to remove or unshare the workbook
                    String message = MessageFormat.format(DSWebtopLanguage.getMessagesString("SharedWorkbookNoMoreAccess"),
                            sharedWorkbook.getLabel());
                    String keep = DSWebtopLanguage.getMessagesString("SharedWorkbookKeep");
                    String remove = DSWebtopLanguage.getMessagesString("SharedWorkbookRemove");
                    // start() sends the keep-or-remove question; the loop then stops at the first
                    // matching tab.
                    new ReallyDeleteSource(sharedWorkbook, message, keep, remove).start();
                }
                break;
            }
        }
        // sharedWorkbook stays null only when no tab matched. In that case the access change may
        // have granted this user a workbook not yet in the tab list, so the controller is asked to
        // look for new ones.
        if (sharedWorkbook == null) {
            // The involved workbook is not in the user's tab list
            trace.println("... workbook is NOT in current user TabInfo list");
            trace.println("... is it a new workbook for this user?");
            ApplicationController.getInstance().checkForNewWorkbooks();
        }
    }

    private void removeFromProposedList(SharedWorkbookInfo sharedWorkbook) {
        trace.println("... workbook must be removed from proposed list");
        ApplicationController.getInstance().removeFromProposedWorkbooksList(sharedWorkbook);
    }


    /**
     * Returns true if the user has edit access or read access; edit is checked first, and read is
     * checked only when edit is denied.
     */
    private boolean isWorkbookAccessible(SharedWorkbookInfo sharedWorkbook) {
        if (WorkbookServicesImpl.getInstance().canUserEditSharedWorkbook(sharedWorkbook))
            return true;
        if (WorkbookServicesImpl.getInstance().canUserReadSharedWorkbook(sharedWorkbook))
            return true;

        return false;
    }

    /**
     * Unlike workbookContentChanged, this handler has no CATlet check, so the user is asked even
     * about a workbook that was never opened.
     */
    public void workbookDeleted(WorkbookORB workbook) throws SystemException {
        trace.println("Received a notification from what workbook has been deleted");
        SharedWorkbookInfo sharedWorkbook = null;
        TabInfo[] tabsList = ApplicationController.getInstance().getModel().getTabInfoList();
        String workbookURL = CorbaServices.convertCorbaStringToString(workbook.url);

        // Looks for the involved workbook in the user's tab list
        for (int i = 0; i < tabsList.length; i++) {
            if (tabsList[i] instanceof SharedWorkbookInfo && tabsList[i].getURL().compareTo(workbookURL) == 0) {
                sharedWorkbook = (SharedWorkbookInfo) tabsList[i];
                break;
            }
        }
        if (sharedWorkbook == null) {
            // The involved workbook is not in the user's tab list
            trace.println("The workbook which has been deleted is not in the user's selection list");
            return;
        }

        // remove the workbook from the proposed list
        removeFromProposedList(sharedWorkbook);

        // warn user that workbook has been deleted and ask whether to remove or unshare the workbook
        String message = MessageFormat.format(DSWebtopLanguage.getMessagesString("SharedWorkbookDeleted"), sharedWorkbook.getLabel());
        String keep = DSWebtopLanguage.getMessagesString("SharedWorkbookKeep");
        String remove = DSWebtopLanguage.getMessagesString("SharedWorkbookRemove");
        new ReallyDeleteSource(sharedWorkbook, message, keep, remove).start();
    }

    /**
     * Carries the answer to a content-changed question back to the controller, using the button
     * labels captured when the question was sent.
     */
    class UpdateSource implements QuestionSourceWithDefault {
        private SharedWorkbookInfo updatedWorkbook = null;
        private String okLabel = null;
        private String cancelLabel = null;

        public UpdateSource(SharedWorkbookInfo updatedWorkbook, String okLabel, String cancelLabel) {
            this.updatedWorkbook = updatedWorkbook;
            this.okLabel = okLabel;
            this.cancelLabel = cancelLabel;
        }

        /**
         * The pending entry is removed before acting and under the same lock, so a later
         * notification can ask again. Only an exact match of the OK label triggers the update; any
         * other answer, including the cancel default, just clears the entry.
         */
        public void userAnswered(String answer) {
            synchronized (workbooksToUpdate) {
                workbooksToUpdate.removeElement(updatedWorkbook);
                if (answer.compareTo(okLabel) == 0) {
                    ApplicationController.getInstance().updateSharedWorkbook(updatedWorkbook);
                }
            }
        }

        /**
         * Cancel is the default, so an unanswered question does not reload the workbook.
         */
        public String getDefaultAction() {
            return cancelLabel;
        }
    }


    /**
     * Holds the message, labels and workbook for the keep-or-remove question. The question can be
     * re-sent through start().
     */
    class ReallyDeleteSource implements QuestionSource {
        private SharedWorkbookInfo sharedWorkbook = null;
        private String message = null;
        private String keep = null;
        private String remove = null;

        public ReallyDeleteSource(SharedWorkbookInfo sharedWorkbook, String message, String keep, String remove) {
            this.sharedWorkbook = sharedWorkbook;
            this.message = message;
            this.keep = keep;
            this.remove = remove;
        }

        public void start() {
            CommonSupport.sendAckMessage(2, message, keep, remove, new KeepOrDeleteSource(this));
        }

        /**
         * When the answer equals ApplicationController.WIDGET_NO, start() sends the keep-or-remove
         * question again; any other answer ends the exchange.
         */
        public void userAnswered(String answer) {
            if (answer.equals(ApplicationController.WIDGET_NO)) {
                start();
            }
        }

        public String getKeepLabel() {
            return keep;
        }

        public String getRemoveLabel() {
            return remove;
        }

        public SharedWorkbookInfo getSharedWorkbook() {
            return sharedWorkbook;
        }
    }


    class KeepOrDeleteSource implements QuestionSourceWithDefault {
        private ReallyDeleteSource reallyDeleteSource = null;

        public KeepOrDeleteSource(ReallyDeleteSource reallyDeleteSource) {
            this.reallyDeleteSource = reallyDeleteSource;
        }

        /**
         * The keep label unshares the workbook, and the remove label deletes it, with the
         * ReallyDeleteSource passed along to deleteProject. Any other text does nothing.
         */
        public void userAnswered(String answer) {
            if (answer.compareTo(reallyDeleteSource.getKeepLabel()) == 0) {
                ApplicationController.getInstance().unshareProject(reallyDeleteSource.getSharedWorkbook());
            } else if (answer.compareTo(reallyDeleteSource.getRemoveLabel()) == 0) {
                ApplicationController.getInstance().deleteProject(reallyDeleteSource.getSharedWorkbook(), reallyDeleteSource);
            }
        }

        /**
         * Keep is the default, so an unanswered question unshares the workbook instead of deleting
         * it.
         */
        public String getDefaultAction() {
            return reallyDeleteSource.getKeepLabel();
        }
    }
}
