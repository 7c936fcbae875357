/*
 * Exports the selected objects one URL at a time. Each portal URL is resolved to an XNode, and
 * `exportIPDDriver.runPPRHub` is called at once for ordinary objects. A product root class object
 * instead gets a modal dialog for choosing a full or an incremental export. Before any export, a
 * multiselection is checked so that every resolvable object has the first object's type; a
 * mismatch shows a message and exports nothing. The dialog's OK handler reads `objectUUID`, which
 * is set just before that dialog opens. In incremental mode it first sends the chosen date to the
 * server and runs the export only if that succeeds.
 */
package com.lanvebex.enovipdintegrationui.sendtomh.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.swing.CATButtonGroup;
import com.lanvebex.catweb.base.swing.CATJCalendarTextField;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJRadioButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.exportIPD.exportIPDDriver;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.util.EnoviaURL;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

/**
 * This Catlet represents a ExportIPD Command.
 **/
public class ExportIPDCommand extends Command implements PortalURLHandler,ActionListener
{
    /**
     * One static trace channel shared by every instance; all diagnostics below go to it except the
     * exception banner in `handlePortalURL`.
     */
    protected static Trace exportIPDTrace = Trace.getInstance("ExportIPD");

    protected XNode [] selectedData;
    /**
     * Built once by `createPanel` and then added to the content pane of each new dialog, so its
     * widgets keep their state from one root to the next.
     */
    private CATJPanel thePanel = null;
    /**
     * Replaced for each product root met in `handlePortalURL`; `actionPerformed` compares event
     * sources with this dialog's buttons, so it always refers to the newest dialog.
     */
    private OKCancelCommandDialog theDialog = null;
    private CATJRadioButton rbFull = null;
    private CATJRadioButton rbInc = null;
    private CATJLabel labelDate = null;
    private CATJCalendarTextField textDate = null;
    /**
     * String form of the product root's UUID, written just before its dialog is shown and read by
     * the OK branch as the object to export.
     */
    private String objectUUID = null;


    /**
     * Constructor.
     */

    public ExportIPDCommand()
    {
        super();

        exportIPDTrace.println("ExportIPD - constructor");
    }

    /**
     * Initializes the Catlet. Does nothing.
     */

    public void initialize()
    {
    }

    /**
     * Starts the Catlet.
     */

    public void start()
    {
         exportIPDTrace.println("ExportIPD - start");

    }
    /**
         * Stops the Catlet. Does nothing.
         */

    public void stop()
    {
    }

    /**
         * Cleans up the Catlet after termination. Does nothing.
         */

    public void cleanup()
    {
    }

    /**
         * Suspends the Catlet. Does nothing.
         */

    public void suspend()
    {
    }
    /**
         * Resumes a stopped or suspended Catlet. Does nothing.
         */

    public void resume()
    {
    }

    /**
         * Handle the given portal URLs.
         */
    public void handlePortalURL(PortalURL [] t_UrlArray)
    {
        // Any exception ends the whole loop, so URLs after the failing one are neither checked nor
        // exported.
        try
        {
            // Multiselection is only allowed when all selected objects have the same type
            boolean multiSelectError = false;
            // With a single URL the type check is skipped and the export loop runs directly.
            if (t_UrlArray.length > 1)
            {
                exportIPDTrace.println("Multiselection case - Retrieving first object type");
                byte[] uuidRefFirst = EnoviaURL.getUUID(t_UrlArray[0]);
                String str_uuidFirst = UUIDObject.seqToString(uuidRefFirst);
                XNode xnodeFirst = new AttributsCustoModel(CommonSupport.getClientId(), CommonSupport.getServerHost()).getXNode(uuidRefFirst, "");
                // If the first object cannot be resolved, no type comparison happens and every URL
                // goes on to the export loop.
                if(xnodeFirst != null && xnodeFirst.Name !=null) {
                    String firstType = xnodeFirst.Type;
                    // Objects whose XNode cannot be resolved are only logged; they never count as
                    // a mismatch.
                    for (int i = 1; i < t_UrlArray.length; i++) {
			byte[] uuidRef = EnoviaURL.getUUID(t_UrlArray[i]);
			String str_uuid = UUIDObject.seqToString(uuidRef);
			XNode xnode = new AttributsCustoModel(CommonSupport.getClientId(), CommonSupport.getServerHost()).getXNode(uuidRef, "");
                        if(xnode != null && xnode.Name !=null){
                            String objectType = xnode.Type;
                            // The comparison is exact and case-sensitive, so any difference in the
                            // type string is a mismatch.
                            if (objectType.compareTo(firstType) != 0) {
                                exportIPDTrace.println("Multiselection case - Different object types are selected");
                                multiSelectError = true;
                                // The first mismatch shows the message and stops the check;
                                // because the flag is set, nothing at all is exported.
                                CommonSupport.sendNonAckMessage(1, VpmLanguage.ExportIpdRB.getString("MultiSelectError"));
                                break;
                            }
                        }
                        else{
                            exportIPDTrace.println("Failed to get XNode");
                        }
                    }
                }
                else {
                     exportIPDTrace.println("Failed to get the first selected object type");
                }
            }

            if (!multiSelectError)
            {
		// Every URL is resolved again here, independently of the check loop above.
		for (int i = 0; i < t_UrlArray.length; i++)
		{
                    byte[] uuidRef = EnoviaURL.getUUID(t_UrlArray[i]);
                    String str_uuid = UUIDObject.seqToString(uuidRef);
                    exportIPDTrace.println("str_uuid : " + str_uuid);

                    XNode xnode = new AttributsCustoModel(CommonSupport.getClientId(), CommonSupport.getServerHost()).getXNode(uuidRef, "");
                    if(xnode != null && xnode.Name !=null){
                        String objectType = xnode.Type;
                        exportIPDTrace.println("objectType : " + objectType);

                        // Only an exact match on this class name opens the export-mode dialog;
                        // every other type is exported at once in the else branch.
                        if (objectType.compareTo("ENOVIA_VPMProductRootClass") == 0)
                        {
                            // objectUUID is the value the OK handler of this root's dialog
                            // exports.
                            objectUUID = str_uuid;

                            // Creation panel
                            createPanel();

                            // Dialog
                            String dialogTitle = VpmLanguage.ExportIpdRB.getString("ExportIpdDialog.Title");
                            // A fresh dialog is made for each root and listened to by this
                            // instance, so `actionPerformed` must tell OK and Cancel apart by
                            // event source.
                            theDialog = new OKCancelCommandDialog(CommonSupport.getMainFrame(), dialogTitle);

                            theDialog.OKButton.addActionListener(this);
                            theDialog.cancelButton.addActionListener(this);

                            theDialog.cancelButton.setEnabled(true);
                            theDialog.cancelButton.setVisible(true);

                            Container contentPane = theDialog.getContentPane();
                            contentPane.add(thePanel);
                            theDialog.centerDialog();
                            theDialog.setSize(new Dimension(400, 150));

                            // This must follow the creation of `theDialog`, because the click runs
                            // `actionPerformed`, which reads `theDialog.OKButton`. The click
                            // selects full mode, clears the date and hides its label, so each
                            // dialog starts in full mode even after an earlier incremental choice.
                            rbFull.doClick();
                            // setModal is called before show, so show blocks until the dialog is
                            // closed and the next product root gets its dialog only then.
                            theDialog.setModal(true);
                            theDialog.show();
                        }
                        else
                        {
                            boolean refresh = false;
                            // Ordinary objects get the same fixed option and empty refresh
                            // arguments as the OK handler uses for roots.
                            String option = "EnoviaV5DELMIA";
                            exportIPDTrace.println("Launching runPPRHub ...");
                            String refreshOperation="";
                            String refreshNode= "";
                            exportIPDDriver.runPPRHub(str_uuid, option, refreshOperation, refreshNode);
                        }
                    }
                    else{
                        exportIPDTrace.println("Failed to get XNode");
                    }
                }

            }
        }
        catch (Exception e)
        {
            // Errors are printed to standard output here, not to the trace channel.
            System.out.println(" **** ExportIPD - EXCEPTION ***");
            e.printStackTrace();
        }
    }


    /**
         * Create the panel
         */
    public void createPanel()
    {
        exportIPDTrace.println("ExportIpdView - createPanel");

        // The widgets are built only on the first call; later calls leave the existing panel and
        // fields unchanged.
        if (thePanel == null)
        {
            // The `GridLayout` given here is replaced at once by the `GridBagLayout` set below.
            thePanel = new CATJPanel(new GridLayout(1, 1));

            GridBagLayout gridbag = new GridBagLayout();
            thePanel.setLayout(gridbag);

            GridBagConstraints c = new GridBagConstraints();

            c.fill = GridBagConstraints.HORIZONTAL;
            // These insets are overwritten a few lines later before any component is added, so
            // every cell uses 5-pixel insets.
            c.insets = new Insets(20, 30, 20, 30); 
            c.gridwidth = 1;
            c.gridheight = 1;
            c.anchor = GridBagConstraints.WEST;
            c.insets = new Insets(5, 5, 5, 5); 


            // Row 0 holds the full and incremental buttons in columns 0 and 1; row 1 holds the
            // date label and the date field.
            c.gridx = 0;
            c.gridy = 0;
            String rbFullLabel = VpmLanguage.ExportIpdRB.getString("ExportIpdDialog.fullRadioLabel");
            rbFull = new CATJRadioButton(rbFullLabel);
            rbFull.addActionListener(this);
            thePanel.add(rbFull, c);

            c.gridx = 1;
            c.gridy = 0;
            String rbIncLabel = VpmLanguage.ExportIpdRB.getString("ExportIpdDialog.incRadioLabel");
            rbInc = new CATJRadioButton(rbIncLabel);
            rbInc.addActionListener(this);
            thePanel.add(rbInc, c);

            // Grouping makes the two buttons exclusive, so the OK handler can treat "not
            // incremental" as full.
            CATButtonGroup buttonGroup = new CATButtonGroup();
            buttonGroup.add(rbFull);
            buttonGroup.add(rbInc);

            c.gridx = 0;
            c.gridy = 1;
            labelDate = new CATJLabel(VpmLanguage.ExportIpdRB.getString("ExportIpdDialog.dateLabel"));
            thePanel.add(labelDate, c);

            c.gridx = 1;
            c.gridy = 1;
            textDate = new CATJCalendarTextField();
            textDate.setDateStyle(2);
            thePanel.add(textDate, c);

        }
    }

         /**
          * Handling the action performed.
          */

     public void actionPerformed(ActionEvent event)
     {
        Object source = event.getSource();

        // OK reads the radio buttons, the date field and `objectUUID` as they stand when it is
        // pressed.
        if (source == theDialog.OKButton)
        {
            exportIPDTrace.println("ExportIpdView - actionPerformed - OK");
            try
            {
                String commandName = "INCREMENTAL_EXPORT";
                String mode = null;
                // The mode comes only from `rbInc`; any other state, including neither button
                // selected, gives `FULL`.
                if (rbInc.isSelected())
                {
                    mode = "INC";
                }
                else
                {
                    mode = "FULL";
                }
                exportIPDTrace.println("export mode : "+mode);

                // These stay 0 in full mode, which sends no date at all.
                int year=0,month=0,day=0,hour=0,minute=0,seconde=0;

                if (mode.compareTo("INC") == 0)
                {
                    // An invalid displayed date clears the field and logs the problem; no server
                    // command runs and nothing is exported.
                    if (textDate.isDisplayedDateValid())
                    {
                       java.util.Date utilDate = null;
                       utilDate = textDate.getDate();

                       java.util.Calendar cal = java.util.Calendar.getInstance();
                       cal.setTime(utilDate);
                       year = cal.get(java.util.Calendar.YEAR);
                       month = cal.get(java.util.Calendar.MONTH);
                       // `Calendar.MONTH` counts from 0, so the third month comes back as 2 and is
                       // sent as 3.
                       month = month + 1;
                       day = cal.get(java.util.Calendar.DAY_OF_MONTH);
                       // `HOUR_OF_DAY` gives the 0–23 hour, so an afternoon time is sent as 13 to
                       // 23, not as a 12-hour value.
                       hour = cal.get(java.util.Calendar.HOUR_OF_DAY);
                       minute = cal.get(java.util.Calendar.MINUTE);
                       seconde = cal.get(java.util.Calendar.SECOND);
                       // The values are joined with no separators, so the traced text cannot
                       // always be split back into its fields.
                       exportIPDTrace.println("yyyy-mm-dd.hh.MM.ss : "+year+month+day+hour+minute+seconde);

                       ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("EII_ENOVIpdCommand");
                       command.setParameter("CommandName", commandName);
                       command.setParameter("Mode", mode);
                       command.setParameter("Year", year);
                       command.setParameter("Month", month);
                       command.setParameter("Day", day);
                       command.setParameter("Hour", hour);
                       command.setParameter("Minute", minute);
                       command.setParameter("Second", seconde);

                       // The cursor is shown only on this path, but the `finally` block hides it
                       // on every path out of OK, including full mode and failures.
                       CommonSupport.showWaitingCursor();

                       // A false result shows the command's messages and skips the export; the
                       // date is sent to the server before the object is exported.
                       boolean bSuccess = command.execute();
                       if(bSuccess == false)
                       {
                          exportIPDTrace.println("Sending information to server failed");
                          VpmUtilities.displayVPMErrorDialog(command.getMessages());

                       }
                       else
                       {
                            boolean refresh = false;
                            String option = "EnoviaV5DELMIA";
                            exportIPDTrace.println("Launching runPPRHub ...");
                            String refreshOperation="";
                            String refreshNode= "";
                            // Exports the root recorded in `objectUUID`, which is the root whose
                            // dialog is currently open.
                            exportIPDDriver.runPPRHub(objectUUID, option, refreshOperation, refreshNode);
                        }
                      }
                    else
                    {
                        exportIPDTrace.println("Date format is not correct");
                        textDate.clearDateAndField();
                    }
                }
                else
                {
                    // Full mode sends no server command and exports the root straight away.
                    boolean refresh = false;
                    String option = "EnoviaV5DELMIA";
                    exportIPDTrace.println("Launching runPPRHub ...");
                    String refreshOperation="";
                    String refreshNode= "";
                    exportIPDDriver.runPPRHub(objectUUID, option, refreshOperation, refreshNode);
                 }

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            catch (Throwable t)
            {
                t.printStackTrace();
            }
            finally
            {
                CommonSupport.hideWaitingCursor();
            }

        }
        // Cancel only writes a trace line; this handler takes no other action for it.
        if (source == theDialog.cancelButton)
        {
            exportIPDTrace.println("ExportIpdView - actionPerformed - CANCEL");
        }

        // Full mode clears the date and hides its label; the field itself stays visible but
        // read-only.
        if (source == rbFull)
        {
            exportIPDTrace.println("ExportIpdView - actionPerformed - FULL");

            textDate.clearDateAndField();
            labelDate.setVisible(false);
            textDate.setEditable(false);
        }

        // Incremental mode shows the label and makes the field editable without clearing it, so a
        // date typed earlier is kept.
        if (source == rbInc)
        {
            exportIPDTrace.println("ExportIpdView - actionPerformed - INC");
            labelDate.setVisible(true);
            textDate.setEditable(true);

        }

    }
}
