/*
 * Shows a combo for picking an environment above a scrollable one-column table of environments.
 * Both kinds of user action are passed on to this view's own listeners with the view as source.
 * The table starts hidden; setResult loads rows into it, shows it and re-attaches the view's
 * listeners. setEnvChooser fills the combo and always appends an empty entry that means no choice.
 * On each table action the view stores the sheet's current selection, and on each combo action it
 * stores the chosen name, so getSelected and getChoseEnv return the state at the last such event.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.step.view;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.classicVPM1.vpmProduct.step.VPM1StepLanguage;

import java.awt.AWTEventMulticaster;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class VPM1EnvironmentView extends JPanel implements ActionListener, AdjustmentListener
{

    // trace
    private static Trace trace = Trace.getInstance("VPM1-STEP");


    /**
     * Chain of registered listeners built with AWTEventMulticaster; it is null while none are
     * registered, which is why every forward checks it first.
     */
    private ActionListener actionListeners = null;


    /**
     * Scroll pane around the sheet's panel; setResult revalidates it so its scroll bars match the
     * newly loaded rows.
     */
    private JScrollPane scrollPanel = null;

    private VPM1ExchangeBasicSheet sheet  = null;

    	// constraints used for the sheet
	private GridBagConstraints gbcSheet;
	// Insets
	private Insets insets_2 = new Insets(2,2,2,2);


	private String b_environmentList = VPM1StepLanguage.getWidgetsString("b_environmentList");
	private String b_environmentTitle = VPM1StepLanguage.getWidgetsString("b_environmentTitle");
	private String b_envname = VPM1StepLanguage.getWidgetsString("b_envname");
	private String c_environment = VPM1StepLanguage.getWidgetsString("c_environment");

    /**
     * The prototype text sets the combo's width instead of the widest item, so refilling the list
     * does not resize the combo.
     */
    private String defaultDisplay = "STRING_FOR_DISPLAY";
    private JComboBox choiceEnv = null;

	/**
	 * Name picked in the combo, or null while the empty entry is selected; it is set only in
	 * actionPerformed.
	 */
	private String _envToSave = null;

    /**
     * Rows copied from the sheet at its last action, each a Vector of cell strings; null when
     * nothing was selected or after resetSelected. It is a snapshot, not the live table selection.
     */
    private Vector _selected = null;


    public VPM1EnvironmentView()
    {

        trace.println("VPM1EnvironmentView::Ctor'");


        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder())) ;
        add(panel);

        GridBagLayout gblout  = new GridBagLayout();
        GridBagConstraints gbcout = new GridBagConstraints();


        gbcout.fill = GridBagConstraints.BOTH;
        // BOTH fill with weights of 1.0 lets the inner panel take all the room this view gets.
        buildConstraints(gbcout, GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 1.0, 1.0);
        gbcout.insets = insets_2;

        panel.setLayout(gblout);
        gblout.setConstraints(panel, gbcout);

        setLayout(gblout);

        JPanel panelResult =  new JPanel();
        panelResult.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), b_environmentTitle));

        JPanel sheetPanel = new JPanel();
        sheetPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), b_environmentList));

		// Panel contenant la combo
		buildConstraints(gbcout, 0, 0, 0, 1, 1.0, 0.0);
        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the combo panel fills row 0 to the
        // end; weighty 0.0 keeps it at its preferred height and leaves spare height to the table
        // below. setConstraints stores a copy, so reusing gbcout for the next component leaves
        // this one unchanged.
        gblout.setConstraints(panelResult, gbcout);
        panel.add(panelResult);

		// ScrollPanel avec le sous-panel contenant le tableau
        buildConstraints(gbcout, 0, 1, 1, 1, 1.0, 1.0);
        // Row 1 with weighty 1.0 takes the extra height, and scroll bars appear only when the
        // table outgrows the visible area.
        scrollPanel = new JScrollPane(sheetPanel);
        scrollPanel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPanel.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        gblout.setConstraints(scrollPanel, gbcout);
        panel.add(scrollPanel);




        JPanel panelCombos = new JPanel();
        FlowLayout fl = new FlowLayout();
		fl.setAlignment(FlowLayout.LEFT);

        panelResult.setLayout(fl);
        // Both panels share one left-aligned FlowLayout.
        panelCombos.setLayout(fl);

        JLabel envname = new JLabel(b_envname);

		choiceEnv = new JComboBox();
		choiceEnv.setEnabled(true);
		choiceEnv.setPrototypeDisplayValue(defaultDisplay);
		// Registered here and again in setEnvChooser, which detaches it while refilling.
		choiceEnv.addActionListener(this);

		panelCombos.add(envname);
		panelCombos.add(choiceEnv);

		panelResult.add(panelCombos);

        // Contraintes GridBagLayout pour le tableau
        GridBagLayout gblres  = new GridBagLayout();
        sheetPanel.setLayout(gblres);
        GridBagConstraints gbcres = new GridBagConstraints();
        gbcres.fill = GridBagConstraints.BOTH;
		gbcres.insets = insets_2;

		// Entete du tableau
        Vector entete = new Vector();
        entete.addElement(c_environment);

        // The single header entry becomes the table's only column.
        sheet = new VPM1ExchangeBasicSheet(entete);

        buildConstraints(gbcres, GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 1.0, 1.0);
        gblres.setConstraints(sheet, gbcres);
        sheetPanel.add(sheet);

		// La vue est avertie des actions sur la sheet
		sheet.addActionListener(this);
        gbcSheet = gbcres;

		// Tant que pas de donnees chargees, le tableau n'est pas affiche
		sheet.setVisible(false);

		validate();

    }

    synchronized public void addActionListener(ActionListener l){
        trace.println("VPM1EnvironmentView::addActionListener");
        // AWTEventMulticaster.add returns the other argument when one is null, so the first add
        // just stores l; synchronized keeps concurrent adds and removes from losing each other's
        // updates.
        actionListeners = AWTEventMulticaster.add(actionListeners, l);
    }

    synchronized public void removeActionListener(ActionListener l) {
        trace.println("VPM1EnvironmentView::removeActionListener");
        actionListeners = AWTEventMulticaster.remove(actionListeners, l);
    }


    /**
     * Sets position, span and weights in one call and zeroes internal padding; fill and insets
     * keep whatever the caller set.
     */
    private static void buildConstraints(GridBagConstraints gbc, int gx, int gy,
                                        int gw, int gh, double wx, double wy){

        gbc.gridx = gx;
        gbc.gridy = gy;
        gbc.gridwidth = gw;
        gbc.gridheight = gh;
        gbc.weightx = wx;
        gbc.weighty = wy;
        gbc.ipadx = 0; // internal padding
        gbc.ipady = 0;
    }


    public void setEnvChooser(String[] listEnvs)
	{
		trace.println("VPM1EnvironmentView::setEnvChooser");

		// Detached during the refill because removeAllItems, addItem and setSelectedItem can fire
		// action events, which would otherwise reach actionPerformed, overwrite _envToSave and
		// notify listeners mid-refill.
		choiceEnv.removeActionListener(this);
		choiceEnv.removeAllItems();

        if(listEnvs != null)
        {
			for(int i=0;i<listEnvs.length;i++)
			{
				choiceEnv.addItem(listEnvs[i]);
			}
		}
		// The empty entry is always added last and selected, so a fresh list starts with no
		// environment chosen; for example {"A","B"} gives items A, B and "", and a null or empty
		// listEnvs gives a combo holding only "".
		choiceEnv.addItem("");
		choiceEnv.setSelectedItem("");

		// Re-attached only after the empty entry is selected, so _envToSave keeps any earlier pick
		// until the next combo event.
		choiceEnv.addActionListener(this);
	}


    public void setResult(Vector output)
	{
		trace.println("VPM1EnvironmentView::setResult");

        // deactivate current listeners

        sheet.getScrollerBar().removeAdjustmentListener(this);
        // Both listeners are taken off so that loading rows raises no events here; removing before
        // adding them back below also keeps this view registered only once.
        sheet.removeActionListener(this);

		// Nettoyage du tableau
		sheet.clear();

		// Affichage du resultat
		sheet.setResult(output,false);

		// reactivate current listeners
		sheet.setVisible(true);
		// Listeners return only after the rows are in, and the sheet is shown for the first time
		// after the constructor hid it.
		sheet.getScrollerBar().addAdjustmentListener(this);
		sheet.addActionListener(this);
		// Columns are packed after the sheet is visible and filled, because packColumn measures
		// the rows and the scroll pane's current width.
		sheet.packColumns();
		sheet.repaint();

		// MAJ des barres de defilement
		scrollPanel.validate();
		// This view is validated as well so the enclosing layout takes the table's new preferred
		// size into account.
		validate();

    }

	public Vector getSelected()
	{
		trace.println("VPM1EnvironmentView::getSelected");
		// Returns the snapshot taken at the last sheet action, not a fresh read of the table.
		return _selected;
	}

	public void resetSelected()
	{
		trace.println("VPM1EnvironmentView::resetSelected");
		if(sheet != null)
			sheet.clearSelection();
		// Clearing the table selection does not pass through actionPerformed, so the snapshot must
		// be dropped here as well.
		_selected = null;
	}
	public String getChoseEnv()
	{
		trace.println("VPM1EnvironmentView::getChoseEnv");
		// Null while the empty entry is selected or before any combo action.
		return _envToSave;
	}

	public void resetChoseEnv()
	{
		trace.println("VPM1EnvironmentView::resetChoseEnv");
        // With this view listening on the combo, selecting the empty entry goes through
        // actionPerformed, which sets _envToSave to null and notifies listeners.
        if(choiceEnv != null)
        	choiceEnv.setSelectedItem("");
	}



    public void actionPerformed(ActionEvent e)
	{
        trace.println("VPM1EnvironmentView::actionPerformed");

		// Events from the sheet and from the combo are told apart by their source; any other
		// source is only traced.
		if(e.getSource() == sheet)
		{
			trace.println(" -----------------");
			trace.println(" ----- SHEET -----");
			trace.println(" -----------------");

			// Copied before notifying, so listeners that call getSelected see the rows selected at
			// this event, or null if none.
			_selected = sheet.getSelected();

            ActionEvent ae = null;
			if(actionListeners != null)
			{
				if(ae == null)
					ae = new ActionEvent(this,e.getModifiers(),e.getActionCommand());
				actionListeners.actionPerformed(ae);
			}
		}
		else if(e.getSource() == choiceEnv)
		{
			trace.println(" -----------------------");
			trace.println(" ----- ENV CHOOSER -----");
			trace.println(" -----------------------");
			String envName = (String)choiceEnv.getSelectedItem();

			// The empty entry added by setEnvChooser stands for no choice and is stored as null.
			if(envName.length() != 0)
			{
				_envToSave = envName;
			}
			else
			{
				_envToSave = null;
			}

            ActionEvent ae = null;
			if(actionListeners != null)
			{
				if(ae == null)
					ae = new ActionEvent(this,e.getModifiers(),e.getActionCommand());
				// Forwarded the same way as sheet events, after _envToSave has been updated.
				actionListeners.actionPerformed(ae);
			}
		}
		else
		{
			trace.println(" ---------------------");
			trace.println(" ------- OTHER -------");
			trace.println(" ---------------------");

		}
	}


    /**
     * Takes itself off the vertical scroll bar while handling the event and re-attaches only if
     * the sheet is visible. While the sheet is hidden it stays detached until setResult adds it
     * again.
     */
    public synchronized void adjustmentValueChanged(AdjustmentEvent e)
    {
        trace.println("VPM1EnvironmentView::adjustmentValueChanged");
		// Desactivation de la gestion d'ecoute du slider
        sheet.getScrollerBar().removeAdjustmentListener(this);

		if(e.getSource() == sheet.getScrollerBar())
		{
			int valueScroll = sheet.getScrollerBar().getValue();
		}

		// reactivation de la gestion d'ecoute sur le slider
		if(sheet.isVisible() == true)
			sheet.getScrollerBar().addAdjustmentListener(this);
    }


}
