/*
 * Opens the configuration-rule dialog for the corporate dictionary and, when a reference is given,
 * for that reference's own dictionary, using a server picked by a type name. One shared instance
 * is created on first use and passed to the dialog as both the operation manager and the object
 * checker. Its check and apply callbacks forward to the server held in _server and report failures
 * through a single message box. After a successful apply they tell the dialog which dictionary
 * changed. _server is set at the start of _editRulesOf and cleared in its finally block, so the
 * callbacks reach a server only while that call is running.
 */
package com.lanvebex.vpm1.rulemgr;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.vpm1.rulemgr.model.CfgObjectChecker;
import com.lanvebex.vpm1.rulemgr.model.CfgOperationMgr;
import com.lanvebex.vpm1.rulemgr.server.RuleMgrServer;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgDictionary;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgObject;
import com.lanvebex.vpm1.rulemgr.view.CfgMessageDialog;
import com.lanvebex.vpm1.rulemgr.view.RuleMgrDialog;

import java.awt.Frame;

/**
 * This class is the service entry point to edit the configuration rules of a VPM1Reference.
 */
public class ConfigRuleManager implements CfgOperationMgr, CfgObjectChecker {

    /**
     * Edit the configuration rules of the Corporate database.
     */
    public static void editCorpRules() {
        // The first call creates the instance; later calls reuse its dialog, message box and
        // loaded messages.
        if (instance == null) {
            instance = new ConfigRuleManager();
        }
        // A null reference makes _editRulesOf load only the corporate dictionary.
        instance._editRulesOf("Classic VPM1", null);
    }

    /**
     * Edit the configuration rules of the database containing the given VPM1Reference.
     */
    public static void editRulesOf(PELeaf reference) {
        if (instance == null) {
            instance = new ConfigRuleManager();
        }
        // The name of the object returned by getFrom() is the key used to choose the server.
        String refType = reference.getFrom().getName();
        instance._editRulesOf(refType, reference);
    }

    /* ------------------- Config Operation Manager methods ------------------- */

    public boolean checkOperation(VPM1CfgDictionary dictionary,
                                  int op,
                                  VPM1CfgObject[] objects) {
        boolean isOK = false;
        try {
            // A server exception shows its own message and returns false. A plain false result
            // shows the generic refusal message instead, so the user sees one error either way.
            isOK = _server.checkOperation(dictionary, op, objects);
        } catch (RuleMgrServer.ExecException e) {
            displayError(e.getMessage());
            return false;
        }
        if (!isOK) {
            displayError(m_operationNotAllowed);
        }
        return isOK;
    }

    public boolean applyOperation(VPM1CfgDictionary dictionary,
                                  int op,
                                  boolean isCfg,
                                  VPM1CfgObject[] objects,
                                  VPM1CfgObject[] component) {
        try {
            // The dialog is told about the update only when the server reports success. An
            // exception shows the error and returns false without notifying the dialog.
            boolean result = _server.applyOperation(dictionary, op, isCfg, objects, component);
            if (result) {
                _dialog.dictionaryUpdated(dictionary);
            }
            return result;
        } catch (RuleMgrServer.ExecException e) {
            displayError(e.getMessage());
            return false;
        }
    }

    /* ------------------- Config Operation Manager methods ------------------- */

    public boolean applyOperation(VPM1CfgDictionary dictionary,
                                  int op,
                                  VPM1CfgObject object,
                                  VPM1CfgObject[] context,
                                  VPM1CfgObject[] component) {
        try {
            // Same flow as the array overload, but for one object together with its context
            // objects.
            boolean result = _server.applyOperation(dictionary, op, object, context, component);
            if (result) {
                _dialog.dictionaryUpdated(dictionary);
            }
            return result;
        } catch (RuleMgrServer.ExecException e) {
            displayError(e.getMessage());
            return false;
        }
    }

    public boolean checkObjectName(VPM1CfgDictionary dictionary, VPM1CfgObject current, String newName) {
        // The lookup uses the runtime class of current, so only objects of that exact class can
        // clash. Keeping an object's own name passes because the match is then current itself.
        VPM1CfgObject object = dictionary.getClassObject(current.getClass(), newName);
        if (object != null && object != current) {
            displayError(m_nameAlreadyUsed);
            return false;
        }
        return true;
    }

    public boolean checkObjectDefinition(VPM1CfgDictionary dictionary,
                                         VPM1CfgObject current,
                                         String newDef) {
        try {
            // The server validates the syntax first. The uniqueness scan below runs only if the
            // server accepts the definition.
            RuleMgrServer.CheckStatus status = _server.checkDefinition(dictionary, current, newDef);
            if (!status._isOK) {
                displayError(status._message);
                return false;
            }
        } catch (RuleMgrServer.ExecException e) {
            displayError(e.getMessage());
            return false;
        }

        // Check if the definition is already used by another object:
        VPM1CfgObject[] objects = dictionary.getClassObjects(current.getClass());
        // For example, if another object of the same class already has definition "A", setting
        // current to "A" shows m_defAlreadyUsed. newDef must not be null, because equals is called
        // on it.
        for (int i = 0; i < objects.length; ++i) {
            if (objects[i] != current &&
                    newDef.equals(objects[i].getDefinition())) {
                displayError(m_defAlreadyUsed);
                return false;
            }
        }
        return true;
    }

    public String getObjectDefStatus(VPM1CfgDictionary dictionary,
                                     VPM1CfgObject current,
                                     String newDef) {
        // Returns the server's message even when the status is OK. If the server throws, the error
        // is shown and the empty string is returned.
        String message = "";
        try {
            RuleMgrServer.CheckStatus status =
                    _server.checkDefinition(dictionary, current, newDef);
            message = status._message;
        } catch (RuleMgrServer.ExecException e) {
            displayError(e.getMessage());
        }
        return message;
    }

    public boolean checkMatrixDefinition(VPM1CfgObject matrixRoot,
                                         VPM1CfgObject[] matrix) {
        // Every matrix is accepted without inspection.
        return true;
    }

    /* -------------------------- Protected ------------------------------- */
    synchronized private void _editRulesOf(String refType, PELeaf reference) {
        // dic stays null when no reference is given.
        VPM1CfgDictionary corpDic = null;
        VPM1CfgDictionary dic = null;
        try {
            // Get the server associated with this VPM1 source:
            _server = RuleMgrServer.getInstance(refType);

            // Load the dictionaries:
            try {
                // The finally block hides the waiting cursor whether loading succeeds, fails or
                // returns early.
                CommonSupport.showWaitingCursor();
                corpDic = _server.getCorporateDictionary();
                if (reference != null) {
                    dic = _server.getDictionary(reference);
                }
            } catch (RuleMgrServer.ExecException e) {
                displayError(e.getMessage());
                // A failed load skips opening the dialog, but the outer finally still clears
                // _server.
                return;
            } finally {
                CommonSupport.hideWaitingCursor();
            }

            // Initialization of the dialog
            _dialog.setData(this, this, corpDic, dic);
            // The dialog gets the corporate dictionary and the optional reference dictionary.
            _dialog.setVisible(true);

        } catch (RuleMgrServer.ExecException e) {
            // Handles an ExecException raised by the steps outside the inner loading block.
            displayError(e.getMessage());
        } finally {
            // Clearing the server means later callbacks outside an edit session cannot use a stale
            // server.
            _server = null;
        }
    }

    protected void displayError(String msg) {
        // Every error message in this class goes through this one message box.
        _msgbox.display(msg);
    }

    /* ------------------------- Fields and construction ---------------------------- */
    protected static ConfigRuleManager instance;
    /**
     * These static strings are loaded by the constructor, so they stay null until the first
     * instance exists. A new instance would overwrite them.
     */
    protected static String m_operationNotAllowed;
    protected static String m_nameAlreadyUsed;
    protected static String m_defAlreadyUsed;
    /**
     * One dialog is built in the constructor and reused for every edit session.
     */
    protected RuleMgrDialog _dialog;
    protected RuleMgrServer _server;
    protected CfgMessageDialog _msgbox;

    protected ConfigRuleManager() {

        Frame frame = CommonSupport.getMainFrame();

        // Create the rulemanager dialog:
        _dialog = new RuleMgrDialog(frame, true);
        _dialog.setLocationRelativeTo(frame);

        _msgbox = new CfgMessageDialog(frame);
        _server = null;

        // Loaded messages
        RuleMgrLang lang = RuleMgrLang.getInstance();
        // Each string is read by key from the messages resource of RuleMgrLang.
        m_operationNotAllowed = lang._getMessagesString("m_operationNotAllowed");
        m_nameAlreadyUsed = lang._getMessagesString("m_nameAlreadyUsed");
        m_defAlreadyUsed = lang._getMessagesString("m_defAlreadyUsed");
    }
}
