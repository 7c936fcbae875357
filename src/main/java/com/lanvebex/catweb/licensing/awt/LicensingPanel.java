/*
 * Builds one LicenseWidget per license returned by a CORBA license manager and writes the user's
 * choices back to it. The manager either comes from LicensingServices or is resolved from a host
 * and a marker. init then fetches the license array and lays the widgets out in a single GridBag
 * column. applyModifications gathers the widgets in the requested state, asks each for its updated
 * LicenseORB, and sends that array through setLicensingInfo. setBackground picks black or white
 * text from the average brightness and applies it to every widget.
 */
package com.lanvebex.catweb.licensing.awt;

import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.catlet.model.CATLicenseManagerORB;
import com.lanvebex.catweb.base.catlet.model.LicenseORB;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.licensing.util.LicensingServices;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;

import org.omg.CORBA.SystemException;

/**
 * licensing panel
 */
public class LicensingPanel extends Panel {

  /**
   * Null when resolution failed; init then never runs, and both arrays stay null.
   */
  private CATLicenseManagerORB manager;
  private LicenseWidget[]      licenseWidgetList;
  /**
   * Index i here matches index i in licenseWidgetList, because widget i is built from license i.
   */
  private LicenseORB[]         licensesList;
  private Trace                trace = Trace.getInstance("Licensing");

  /**
   * licensing panel constructor
   */
  public LicensingPanel() {
    manager = LicensingServices.getInstance().getLicenseManagerORB();
    init();
  }

  /**
   * licensing panel constructor
   */
  public LicensingPanel(String server1, String server2) {
    // The marker goes first and the host second, the reverse of this constructor's parameter
    // order.
    manager = (CATLicenseManagerORB) ServerConnectionServices.resolveCorbaObject(server2, server1, "com.lanvebex.catweb.base.catlet.model.CATLicenseManagerORB");
    if (manager == null) {
      trace.println("Can't bind on CATLicenseManagerORB on " + server1);
      return;
    }
    init();
  }

  /**
   * initialize the panel content: get the licenseORBs from the license
   * manager and build the licenses widget list
   */
  private void init() {

    // get the list and return if it is null
    licensesList = null;

    // A CORBA SystemException leaves licensesList null and the panel empty.
    try {
      licensesList = manager.getLicensingInfo();
    } catch (SystemException we) {
      trace.println("Can't licensing info");
      if (trace.getActive())
        we.printStackTrace();
      return;
    }

    if (licensesList == null) {
      trace.println("No licensing information available");
      return;
    }

    int nbLicenses = licensesList.length;
    licenseWidgetList = new LicenseWidget[nbLicenses];

    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.anchor = GridBagConstraints.WEST;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.weightx = 0;
    constraints.weighty = 1;
    setLayout(gridbag);

    trace.println("Reveived " + nbLicenses + " products and licenses");

    for (int i = 0; i < nbLicenses; i++) {

      licenseWidgetList[i] = new LicenseWidget(licensesList[i]);
      licenseWidgetList[i].setForeground(PortalColors.getColor("Text"));
      constraints.gridx = 0;
      constraints.gridy = i;
      gridbag.setConstraints(licenseWidgetList[i], constraints);
      add(licenseWidgetList[i]);

      if (licensesList[i].requested) {
        trace.println("Product " + licensesList[i].id + " is requested");
      }
    }

    validate();
  }

  /**
   * canceling modification, meaning no changes at all in licensing server
   */
  public void cancelModifications() {
    // Only valid after init has loaded the list; each widget restores its checkbox from its
    // license's requested flag.
    for (int i = 0; i < licensesList.length; i++) {
      licenseWidgetList[i].resetState();
    }
  }

  /**
   * applying licensing modifications
   */
  public void applyModifications() {
    // Null when init returned early, in which case nothing is sent to the manager.
    if (licenseWidgetList == null) {
      return;
    }
    // The first pass counts requested widgets so the array can be sized exactly. With 5 licenses
    // of which 1 and 3 are requested, the array holds those two in that order.
    int nbSelectedLicences = 0;
    for (int i = 0; i < licenseWidgetList.length; i++) {
      if (licenseWidgetList[i].getState()) {
        nbSelectedLicences++;
        // getLicense sets requested to true on the license and copies each instance widget's state
        // into its instance's flag, so the array sent carries those flags.
        trace.println("User requests " + licenseWidgetList[i].getLicense().id);
      }
    }

    LicenseORB[] tab = new LicenseORB[nbSelectedLicences];

    int j = 0;
    for (int i = 0; i < licensesList.length; i++) {
      if (licenseWidgetList[i].getState()) {
        tab[j++] = licenseWidgetList[i].getLicense();
      }
    }

    if (manager != null) {
      try {
        // When nothing is selected, an empty array is still sent.
        manager.setLicensingInfo(tab);
      } catch (SystemException we) {
        trace.println("Can't set licensing info");
        if (trace.getActive())
          we.printStackTrace();
      }
    }
  }

  /**
   * no-op
   */
  public void selectAll() {
  }

  /**
   * no-op
   */
  public void unselectAll() {
  }

  /**
   * set color for background and change foreground color for contrast
   * @param background
   */
  public void setBackground(Color background) {
    super.setBackground(background);
    if (background != null) {
      // The sum is divided as an int before it becomes a float; (200+100+50)/3 gives 116, which is
      // not above 125, so white text is chosen.
      float med = (background.getRed() + background.getBlue() + background.getGreen()) / 3;
      if (med > 125) {
        trace.println("Black color selected");
        setForeground(Color.black);
        // The widget list is null until init builds it, so in that case only the panel itself is
        // recoloured.
        if (licenseWidgetList != null)
          for (int i = 0; i < licenseWidgetList.length; i++)
            licenseWidgetList[i].setForeground(Color.black);
      } else {
        trace.println("White color selected");
        setForeground(Color.white);
        if (licenseWidgetList != null)
          for (int i = 0; i < licenseWidgetList.length; i++)
            licenseWidgetList[i].setForeground(Color.white);
      }
    } else {
      trace.println("Color is null");
    }
  }

  /**
   * reapplies the contrasting foreground before the peer is created
   */
  public void addNotify() {
    // Recolours widgets added since the last setBackground call; with no background available,
    // getBackground can return null and only the trace line is written.
    setBackground(getBackground());
    super.addNotify();
  }

}
