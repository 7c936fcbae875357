/*
 * Modal dialog asking the user to pick one of two refresh options, with texts from
 * VpmLanguage.GenericRefreshRB. createPanel builds an icon-and-message row above the two radio
 * buttons. The buttons share a ButtonGroup so exactly one stays selected, the first by default.
 * The three-argument constructor adds an OK listener that calls the RefreshHandler's
 * performLocalRefresh for the first option or performDatabaseRefresh for the second. The layout
 * and constraints built in createPanel are kept in fields so setWarningMessage can later add the
 * warning label as a fourth row.
 */
package com.lanvebex.vpm.base.util;

import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJRadioButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

public class GenericRefreshDialog extends OKCancelCommandDialog {

    private static final String successmsg  = VpmLanguage.GenericRefreshRB.getString("RefreshSuccess");
    private static final String failmsg     = VpmLanguage.GenericRefreshRB.getString("RefreshFailed");
    private final Image    image            = ImageLoader.loadImagefromClassRoot("Resources/doc16.gif");  
    private final String   iMsg             = VpmLanguage.GenericRefreshRB.getString("refreshInfoMsg");
    private final String   msg1             = VpmLanguage.GenericRefreshRB.getString("refreshMsg1");
    private final String   msg2             = VpmLanguage.GenericRefreshRB.getString("refreshMsg2");
	private static final String wMsg        = VpmLanguage.GenericRefreshRB.getString("refreshWarnMsg");
    /**
     * Built at field initialization so the constructor can measure the warning text's width even
     * if setWarningMessage is never called.
     */
    private CATJLabel           wrnLbl      = new CATJLabel(wMsg);
	private boolean             flag        = false;
	private boolean                refFlg	= false; 
	public  CATJRadioButton         cacheOpt;
	public  CATJRadioButton         saveOpt;
	ButtonGroup                btnGroup;
	GridBagConstraints          gbc;
	GridBagLayout               gbl;
	CATJPanel                   hiRefreshPanel;
    private RefreshHandler      handler;
    
    public GenericRefreshDialog(Component cmp,String title) {
        super(CommonSupport.getMainFrame(),title);
        System.out.println("In the GenericRefresh constructor");
		hiRefreshPanel= createPanel();
        getContentPane().add(hiRefreshPanel,BorderLayout.CENTER);
		linkToComponent( cmp);
        int  h          = 200;
        // The width fits the warning message plus 40 pixels and the height is fixed; a
        // 300-pixel-wide message gives a 340 by 200 dialog.
        setSize(SwingUtilities.computeStringWidth(wrnLbl.getFontMetrics(wrnLbl.getFont()),wMsg)+40, h);
        centerDialogNoPack();
        setModal(true);
    }
    
    public GenericRefreshDialog(Component cmp,String title, RefreshHandler handler) {
        // The panel is built by the other constructor before the handler is stored; the
        // two-argument constructor adds no OK listener, so neither refresh method is called there.
        this(cmp,title);
        this.handler = handler;
        OKButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (cacheOpt.isSelected()) {
                    GenericRefreshDialog.this.handler.performLocalRefresh();
                } else if (saveOpt.isSelected()) {
                    GenericRefreshDialog.this.handler.performDatabaseRefresh();
                }
            }
        });
    }
	 
    private CATJPanel createPanel()
	{
		CATJPanel fPanel = new CATJPanel();
		CATJLabel iLbl   = new CATJLabel(iMsg);	
		ImageIcon icon   =  new ImageIcon(image);
		CATJLabel iLbl1  =	new CATJLabel(icon);
		btnGroup         = new  ButtonGroup();
		cacheOpt         = new CATJRadioButton(msg1,true);
		btnGroup.add(cacheOpt);
		saveOpt          = new CATJRadioButton(msg2,false);
		btnGroup.add(saveOpt);
		cacheOpt.setSelected(true);
		
      	gbl = new GridBagLayout();
		fPanel.setLayout(gbl);

		CATJPanel jpnl = new CATJPanel();
		jpnl.setLayout(new FlowLayout());
		jpnl.add(iLbl1);
        jpnl.add(iLbl);
		
		// One constraints object is reused for every row; only gridy changes, so rows 0 to 2 share
		// insets, west anchor and no fill.
		gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0.00;
        gbc.weighty = 0.00;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.insets = new Insets(4,4,4,4);
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbl.setConstraints(jpnl,gbc);
		fPanel.add(jpnl);

		gbc.gridy = 1;
        gbl.setConstraints(cacheOpt,gbc);
		fPanel.add(cacheOpt);		

		gbc.gridy = 2;
        gbl.setConstraints(saveOpt,gbc);
		fPanel.add(saveOpt);		
		gbc.gridy = 3;
		 fPanel.setPreferredSize(new Dimension(450,150));
	    fPanel.revalidate();
        fPanel.repaint();
		return fPanel;
	}
	
	public void setWarningMessage()
	{
			// Needs createPanel to have run, which both constructors ensure; the label takes row 3
			// with the constraints createPanel left behind.
			gbc.gridy = 3;
		    gbl.setConstraints(wrnLbl, gbc);
			hiRefreshPanel.add(wrnLbl);
	}
  
 }
