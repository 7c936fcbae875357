/*
 * Swing panel that edits the filter of a configuration handler. It offers a domain combo box
 * filled from CfgMngDomains.query, a combo box of four filtering modes mapped to codes by
 * FILTER_MODES, a 150% check box, and a CfgViewNormalValues table for the configurable view's
 * UUID. fillFilterInView loads a FilterValue into these controls, and the getters read them back.
 * An item listener on the mode box enables the 150% box only for codes 2 and 16.
 */
package com.lanvebex.enovia.variant.category.command.view;

import com.lanvebex.vpm.config.command.view.CfgViewNormalValues;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.services.CfgMngDomains;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Filter of a configuration handler of a variability space: the domain, the normal values
 * (ranges, dates, specifications) of the configurable view, the filtering mode and the 150%
 * option, read back by the command that writes the handler.
 */
public class VSCHView extends JPanel implements ItemListener
{
    /**
     * Filtering modes in the order of the mode list: default, exact, partial, reverse.
     */
    private static final int[] FILTER_MODES = { 2, 4, 8, 16 };

    private Node cvNode;
    private JComboBox domainBox;
    private JComboBox modeBox;
    private JCheckBox filter150Box;
    private CfgViewNormalValues normalValues;

    /**
     * @param cvNode node of the configurable view the filter applies to
     * @param isModifiable whether the values can be edited
     */
    public VSCHView(Node cvNode, boolean isModifiable)
    {
        super(new BorderLayout());
        this.cvNode = cvNode;

        String[] domains = CfgMngDomains.query();
        // A null domain list gives an empty combo box rather than a NullPointerException.
        domainBox = new JComboBox(domains == null ? new String[0] : domains);
        modeBox = new JComboBox(new String[] {
            CfgNLS.getNLS("FILTER_MODE_DEFAULT"), CfgNLS.getNLS("FILTER_MODE_EXACT"),
            CfgNLS.getNLS("FILTER_MODE_PARTIAL"), CfgNLS.getNLS("FILTER_MODE_REVERSE") });
        // The listener is added before any selection is made in fillFilterInView, so programmatic
        // mode changes also update the 150% box.
        modeBox.addItemListener(this);
        filter150Box = new JCheckBox(CfgNLS.getNLS("FILTER_150"));

        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(new JLabel(CfgNLS.getNLS("DOMAIN")));
        top.add(domainBox);
        top.add(new JLabel(CfgNLS.getNLS("FILTER_MODE")));
        top.add(modeBox);
        top.add(filter150Box);
        add(top, BorderLayout.NORTH);

        // A null cvNode passes a null UUID to the table.
        normalValues = new CfgViewNormalValues(cvNode == null ? null : cvNode.UUID, true, isModifiable);
        add(normalValues, BorderLayout.CENTER);

        // itemStateChanged takes modeBox.isEnabled() into account, so a read-only view keeps the
        // 150% box disabled.
        domainBox.setEnabled(isModifiable);
        modeBox.setEnabled(isModifiable);
        filter150Box.setEnabled(isModifiable);
    }

    /**
     * Shows a filter read from the server.
     */
    public void fillFilterInView(FilterValue filter)
    {
        if (filter == null)
            return;
        if (filter.domain != null)
            domainBox.setSelectedItem(filter.domain);
        // A mode code that is not in FILTER_MODES leaves the current selection as it is.
        for (int i = 0; i < FILTER_MODES.length; i++) {
            if (FILTER_MODES[i] == filter.getFilterMode())
                modeBox.setSelectedIndex(i);
        }
        // getFilterMode reads the index selected just above. For example, a server filter with
        // mode 4 and the 150% flag set still shows the box unchecked.
        filter150Box.setSelected(filter.getFilter150Mode() && (getFilterMode() == 2 || getFilterMode() == 16));
        if (filter.validatedEffectivities != null)
            normalValues.fillTable(filter.validatedEffectivities);
    }

    /**
     * False when a value of the table is not valid.
     */
    public boolean checkValues()
    {
        return normalValues.checkValues();
    }

    public NormalValue[] getNVData()
    {
        return normalValues.getNormalValues();
    }

    public String getDomain()
    {
        Object domain = domainBox.getSelectedItem();
        return domain == null ? "" : domain.toString();
    }

    public int getFilterMode()
    {
        int index = modeBox.getSelectedIndex();
        // With no selection, index -1 maps to the default code 2 instead of going outside the
        // array.
        return index < 0 ? FILTER_MODES[0] : FILTER_MODES[index];
    }

    public boolean getFilter150()
    {
        return filter150Box.isSelected();
    }

    public Node getCVNode()
    {
        return cvNode;
    }

    /**
     * The 150% option only goes with the default and reverse modes.
     */
    public void itemStateChanged(ItemEvent e)
    {
        int mode = getFilterMode();
        // Switching to code 4 or 8 disables and unchecks the box, so getFilter150 then returns
        // false.
        boolean allowed = (mode == 2 || mode == 16);
        filter150Box.setEnabled(allowed && modeBox.isEnabled());
        if (!allowed)
            filter150Box.setSelected(false);
    }
}
