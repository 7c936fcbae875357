/*
 * Shows one editable swatch per look-and-feel color setting and keeps the chosen colors in memory
 * until they are saved. The constructor calls readColors to size the parallel arrays and load the
 * saved colors from VPMLandFSettings, then builds one row per color, each with a swatch, a
 * localized label and a chooser button, plus a reset button below. actionPerformed changes only
 * the swatches and storedColors. Nothing is saved or applied to UIManager until a caller runs
 * writeColors. A caller can reload the saved colors with readColors and then repaint the swatches
 * with resetColors.
 */
package com.lanvebex.vpm1.gui;

import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLanguage;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

public class VPMColorSettingsPanel extends JPanel implements ActionListener {
    
    /**
     * Uses the same trace channel name as VPMLandFSettings, so the output of the panel and of the
     * settings store is grouped together.
     */
    private static Trace trace = Trace.getInstance("VPM1-Settings");

    private Color backGroundColor;
    /**
     * Zero means the arrays have not been allocated yet, and readColors checks this before it
     * allocates them.
     */
    private int nbColors;

    private String l_ColorTitle;
    private String l_ColorChooser;
    private String l_ColorChooserFor;
    private String l_ColorReset;

    /**
     * buttonColors, panelColors and storedColors are parallel arrays indexed by setting index,
     * which is also the grid row. Index i of each array matches index i of the VPMLandFSettings
     * tables.
     */
    private CATOvalButton[] buttonColors;
    private CATOvalButton resetColors;
    private JPanel[] panelColors;
    private Color[] storedColors;

    public VPMColorSettingsPanel() {
        
        trace.println("VPMColorSettingsPanel::VPMColorSettingsPanel");
        
        backGroundColor = PortalColors.getColor("Dialog.Background");

        nbColors = 0;
 
        l_ColorTitle = VPM1QueryLanguage.getWidgetsString("l_ColorTitle");
        l_ColorChooser = VPM1QueryLanguage.getWidgetsString("l_ColorChooser");
        l_ColorChooserFor = VPM1QueryLanguage.getWidgetsString("l_ColorChooserFor");
        l_ColorReset = VPM1QueryLanguage.getWidgetsString("l_ColorReset");

        buttonColors = null;
        resetColors = null;
        panelColors = null;
        storedColors = null;

        // Must run before the row loop, because the arrays stay null until readColors allocates
        // them.
        readColors();

        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), l_ColorTitle));
        panel.setBackground(backGroundColor);
        add(panel);
        GridBagLayout layout1 = new GridBagLayout();
        GridBagConstraints gbc1 = new GridBagConstraints();
        gbc1.insets = new Insets(1, 1, 1, 1);

        panel.setLayout(layout1);

        JPanel panel1 = new JPanel();
        panel1.setBorder(BorderFactory.createEtchedBorder());
        JPanel panel2 = new JPanel();
        panel2.setBorder(BorderFactory.createEtchedBorder());

        buildConstraints(gbc1, 0, 0, 1, 1, 1, 1);
        gbc1.fill = GridBagConstraints.BOTH;
        layout1.setConstraints(panel1, gbc1);
        panel.add(panel1);

        buildConstraints(gbc1, 0, 1, 1, 1, 1, 1);
        gbc1.fill = GridBagConstraints.BOTH;
        layout1.setConstraints(panel2, gbc1);
        panel.add(panel2);

        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(2, 2, 2, 2);
        panel1.setLayout(layout);
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.WEST;

        String[] settings = VPMLandFSettings.getSettingLabels();

        // Row i places the swatch at gridx 0, the label at gridx 1 and the chooser button at gridx
        // 5. GridBagLayout gives the empty columns between them no width, so the button sits right
        // after the label.
        for (int i = 0; i < nbColors; i++) {
            panelColors[i] = new JPanel();
            buildConstraints(gbc, 0, i, 1, 1, 1, 1);
            panelColors[i].setOpaque(true);
            panelColors[i].setBackground(storedColors[i]);
            
            trace.println( " > background color: " + storedColors[i].toString() );
            
            panelColors[i].setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
            layout.setConstraints(panelColors[i], gbc);
            panel1.add(panelColors[i]);
            JLabel label = new JLabel(VPM1QueryLanguage.getWidgetsString(settings[i]));
            buildConstraints(gbc, 1, i, 1, 1, 1, 1);
            layout.setConstraints(label, gbc);
            panel1.add(label);
            buttonColors[i] = new CATOvalButton(l_ColorChooser, false);
            buildConstraints(gbc, 5, i, 1, 1, 1, 1);
            layout.setConstraints(buttonColors[i], gbc);
            panel1.add(buttonColors[i]);
            buttonColors[i].addActionListener(this);
        }
        resetColors = new CATOvalButton(l_ColorReset, false);
        panel2.setLayout(layout);
        gbc.fill = GridBagConstraints.CENTER;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.insets = new Insets(5, 5, 5, 5);
        buildConstraints(gbc, 0, 0, 1, 1, 1, 1);
        layout.setConstraints(resetColors, gbc);
        panel2.add(resetColors);
        resetColors.addActionListener(this);

        validate();

    }

    /**
     * The constraints object is reused for every component, so each call overwrites all geometry
     * fields and clears ipadx and ipady.
     */
    private void buildConstraints(GridBagConstraints gbc, int x, int y, int w, int h, int wx, int wy) {
        gbc.gridx = x;
        gbc.gridy = y;
        gbc.gridwidth = w;
        gbc.gridheight = h;
        gbc.weightx = wx;
        gbc.weighty = wy;
        gbc.ipadx = 0;
        gbc.ipady = 0;
    }

    /**
     * Can be called more than once. Only the first call allocates the arrays, and later calls just
     * reload storedColors from the repository, which returns the default color for a missing or
     * unparseable value.
     */
    public void readColors() {
        
        trace.println("VPMColorSettingsPanel::readColors");
        
        if (nbColors == 0) {
            nbColors = VPMLandFSettings.getNbData();
            storedColors = new Color[nbColors];
            buttonColors = new CATOvalButton[nbColors];
            panelColors = new JPanel[nbColors];
        }
        
        trace.println( " > nbcolors: " + nbColors );
        
        for (int i = 0; i < nbColors; i++) {
            storedColors[i] = VPMLandFSettings.getColorAtIndex(i);
        }
        
    }

    /**
     * Saves each storedColors entry under the setting key at the same index. writeSettingColor
     * also puts the color into UIManager when the write succeeds.
     */
    public void writeColors() {
        
        trace.println("VPMColorSettingsPanel::writeColors");
        
        for (int i = 0; i < nbColors; i++) {
            VPMLandFSettings.writeSettingColor(VPMLandFSettings.getSettingAtIndex(i), storedColors[i]);
        }  
    }

    /**
     * Copies storedColors back into the swatches without reading the repository. Calling
     * readColors first therefore reverts the swatches to the last saved values.
     */
    public void resetColors() {
        
        trace.println("VPMColorSettingsPanel::resetColors");
        
        for (int i = 0; i < nbColors; i++) {
            panelColors[i].setBackground(storedColors[i]);
        }
    }

    public void actionPerformed(ActionEvent e) {
        // Reset replaces both the swatches and storedColors with the built-in defaults, which are
        // decimal ARGB strings decoded by Color.decode. The defaults are not saved until
        // writeColors runs.
        if (e.getSource() == resetColors) {
            String[] defaultSettings = VPMLandFSettings.getDefaultSettings();
            for (int i = 0; i < nbColors; i++) {
                Color col = Color.decode(defaultSettings[i]);
                panelColors[i].setBackground(col);
                storedColors[i] = col;
            }
        } else { // one of the color chooser buttons was clicked
            // Finds the chooser button that fired the event by comparing sources, and returns
            // right after handling the first match.
            for (int i = 0; i < nbColors; i++) {
                if (e.getSource() == buttonColors[i]) {
                    int index = i;
                    try {
                        Color color = storedColors[index];
                        String labelColor = VPMLandFSettings.getLabelAtIndex(index);
                        // The dialog opens on the current pending color and returns null on
                        // cancel. In that case the swatch and storedColors stay unchanged.
                        color = JColorChooser.showDialog(this, l_ColorChooserFor + " "
                                + VPM1QueryLanguage.getWidgetsString(labelColor), color);
                        if (color != null) {
                        	
                        	trace.println( " Color Choice: " + color.toString() );
                        	
                            panelColors[index].setBackground(color);
                            storedColors[index] = color;
                        }
                    } catch (HeadlessException exc) {
                    	
                    	trace.println( "Chooser Color not accessible" );
                    	
                    }
                    return;
                }
            }
        }
    }
}
