package com.lanvebex.vpm1.psnfilter.view;

import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.vpm1.psnfilter.model.NLSMapper;
import com.lanvebex.vpm1.psnfilter.model.NLSObject;
import com.lanvebex.vpm1.psnfilter.model.NLSObjectComboModel;
import com.lanvebex.vpm1.psnfilter.model.NLSObjectListModel;
import com.lanvebex.vpm1.psnfilter.model.Part;
import com.lanvebex.vpm1.psnfilter.model.PartBBox;
import com.lanvebex.vpm1.psnfilter.model.PredefZone;
import com.lanvebex.vpm1.psnfilter.model.Utils;
import com.lanvebex.vpm1.psnfilter.model.Volume;
import com.lanvebex.vpm1.psnfilter.model.VolumeAlgorithm;
import com.lanvebex.vpm1.psnfilter.model.VolumeMode;
import com.lanvebex.vpm1.psnfilter.model.VolumeUnit;
import com.lanvebex.vpm1.psnfilter.model.Zone;
import com.lanvebex.vpm1.psnfilter.view.form.OButton;
import com.lanvebex.vpm1.psnfilter.view.form.TitlePane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.InputVerifier;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
* Manages the zones GUI.
*/

public class VolumeMgr extends BasicMgr implements
    ActionListener, ChangeListener, ListSelectionListener
{
    protected static final String XML_TAG              = "VolumeFilter";
    protected static final String MIN_TAG              = "min";
    protected static final String MAX_TAG              = "max";
    protected static final String MODE_TAG             = "mode";
    protected static final String ALGORITHM_TAG        = "algorithm";
    protected static final String UNIT_TAG             = "unit";
    protected static final String SELECTED_UNIT_TAG    = "selected_unit";
    protected static final String WOBB_TAG             = "exclude_if_no_bbox";
    protected static final String CLEARANCE_TAG        = "clearance";
    protected static final String SELECTED_TAG         = "selected";
    protected static final String SELECTED_VALUE       = "1";

	protected static String m_invalidVolumeMode;
	protected static String m_invalidVolumeAlgo;
	protected static String m_invalidVolumeUnit;
	protected static String m_invalidVolumeClr;
	protected static String m_invalidElement;
	protected static String m_invalidZone;
	protected static String m_invalidNumberOfTags;

    protected JList             _zoneList;
    protected JComboBox         _modeCombo;
    protected JComboBox         _algoCombo;
    protected JComboBox         _unitCombo;
    protected JCheckBox         _wobbCheckBox;
    protected JTextField        _clearanceText;
    protected VolumeSpinner     _volSpin;
    protected OButton           _pasteVolButton;
    protected OButton           _pasteSpmButton;
    protected OButton           _clearVolButton;
    protected VolumeUnit        _unitSelected;
    protected boolean           _listenersDisabled;
    protected Vector            _clipParts;             // Vector<PELeaf>
    protected Vector            _clipZones;             // Vector<Zone>
    protected boolean           _clipHasSpacemap;
    protected Zone[]            _predefZones;
    protected Vector            _volumeZones;           // Vector<Zone>
    protected NLSObjectListModel _zoneListModel;
    protected NLSObjectComboModel _unitListModel;
    protected NLSObjectComboModel _algoListModel;
    protected NLSObjectComboModel _modeListModel;

    /**
    * Constructor.
    * @param form
    *       The form this manager belongs to
    * @param navigPane
    *       The left-hand side navigation pane
    * @param containerPane
    *       The container for my CardLayout panel
    * @param zoneList
    *       The list of volume zones
    * @param modeCombo
    *       The combo box containing the mode values
    * @param algoCombo
    *       The combo box containing the algo values
    * @param unitCombo
    *       The combo box containing the units
    * @param clearanceText
    *       The text field containing the clearance value
    * @param minXSpin
    *       Min X value of the selected bbox
    * @param maxXSpin
    *       Max X value of the selected bbox
    * @param minYSpin
    *       Min Y value of the selected bbox
    * @param maxYSpin
    *       Max Y value of the selected bbox
    * @param minZSpin
    *       Min Z value of the selected bbox
    * @param maxZSpin
    *       Max Z value of the selected bbox
    * @param pasteVolButton
    *       Paste volume button
    * @param pasteSpmButton
    *       Paste spacemap button
    * @param clearVolButton
    *       Clear volume button
    * @param wobbCheckBox
    *       Exclude parts without bounding box
    */
    public VolumeMgr(
        JPanel form, TitlePane navigPane, JPanel containerPane,
        JList zoneList, JComboBox modeCombo, JComboBox algoCombo,
        JComboBox unitCombo, JTextField clearanceText,
        JSpinner minXSpin, JSpinner maxXSpin,
        JSpinner minYSpin, JSpinner maxYSpin,
        JSpinner minZSpin, JSpinner maxZSpin,
        OButton pasteVolButton, OButton pasteSpmButton, OButton clearVolButton,
        JCheckBox wobbCheckBox
    )
    {
        super(form, navigPane, containerPane, true, false);

        // 1. Widgets
        _zoneList = zoneList;
        _modeCombo = modeCombo;
        _algoCombo = algoCombo;
        _unitCombo = unitCombo;
        _wobbCheckBox = wobbCheckBox;
        _clearanceText = clearanceText;
        _pasteVolButton = pasteVolButton;
        _pasteSpmButton = pasteSpmButton;
        _clearVolButton = clearVolButton;
        _listenersDisabled = false;

        // 2. Values from the clipboard
        _clipParts = new Vector();
        _clipZones = new Vector();
        _clipHasSpacemap = false;

        // 3. Various
        _predefZones = null;
        _volumeZones = new Vector();

        // 4. Custom widgets
        _volSpin = new VolumeSpinner(
            minXSpin, maxXSpin, minYSpin, maxYSpin, minZSpin, maxZSpin,            
            VolumeUnit.DEFAULT
        );

        // 5. Models
        _unitListModel = new NLSObjectComboModel(VolumeUnit.TABLE);
        _unitListModel.setSelectedItem(VolumeUnit.DEFAULT);
        _unitSelected = VolumeUnit.DEFAULT;
        _modeListModel = new NLSObjectComboModel(VolumeMode.TABLE);
        _algoListModel = new NLSObjectComboModel(VolumeAlgorithm.TABLE);
        _zoneListModel = new NLSObjectListModel();

        // 6. Widgets initialization
        _modeCombo.setModel(_modeListModel);
        _algoCombo.setModel(_algoListModel);
        _unitCombo.setModel(_unitListModel);
        _zoneList.setModel(_zoneListModel);
        _volSpin.setChangeListener(this);
        // The field starts at "0", the same default that decodeSettings and decodeDefinition
        // restore.
        _clearanceText.setText("0");
        _clearanceText.setInputVerifier(new ClearanceVerifier());
        // This is called before listeners are attached, so the initial enabled state of the
        // clearance field and spinners matches the default algorithm without firing an event.
        algoSelected();

        // 7. Listeners
        _unitCombo.addActionListener(this);
        _algoCombo.addActionListener(this);
        _zoneList.addListSelectionListener(this);
        _pasteVolButton.addActionListener(this);
        _pasteSpmButton.addActionListener(this);
        _clearVolButton.addActionListener(this);
    }

    /**
    * When the current selection in the zone list changes.
    */
    public void valueChanged(ListSelectionEvent event)
    {
        // Intermediate drag events and programmatic changes made during decodeSettings are
        // ignored.
        if (_listenersDisabled || event.getValueIsAdjusting())
        {
            return;
        }

        // Get the selected zones and set the volume

        Object[] selection = _zoneList.getSelectedValues();

        // An empty selection keeps the current volume instead of zeroing it.
        if (selection.length > 0)
        {
            setVolumeParams(new Vector(Arrays.asList(selection)), null, false);
        }
    }

    /**
    * Called by the spinner (one of its state fields changed).
    */
    public void stateChanged(ChangeEvent event)
    {
        // The selected zones no longer make up the volume
        _volumeZones.clear();
        volumeChanged();
    }

    /**
    * Overridden from BasicMgr.
    */
    public void actionPerformed(ActionEvent event)
    {
        Object source = event.getSource();

        if (source == _pasteVolButton)
        {
            pasteVolume();
        }
        else if (source == _pasteSpmButton)
        {
            pasteSpacemap();
        }
        else if (source == _unitCombo)
        {
            unitSelected();
        }
        else if (source == _algoCombo)
        {
            algoSelected();
        }
        else if (source == _clearVolButton)
        {
            clearVolume();
        }
        else
        {            
            super.actionPerformed(event);
        }
    }

    /**
    * Called when _algoCombo changes.
    */
    protected void algoSelected()
    {
        VolumeAlgorithm algo = (VolumeAlgorithm)_algoCombo.getSelectedItem();

        if (algo == VolumeAlgorithm.SPACEMAP)
        {
            _clearanceText.setEnabled(true);
            _volSpin.setEnabled(false);
        }
        else if (algo == VolumeAlgorithm.VOLUME)
        {
            _clearanceText.setEnabled(false);
            _volSpin.setEnabled(true);
        }
    }

    /**
    * Called when _unitCombo changes.
    */
    protected void unitSelected()
    {
        VolumeUnit selected = (VolumeUnit) _unitListModel.getSelectedItem();

        if (selected == null)
        {
            return;
        }

        // Reselecting the current unit is ignored, so the spinner values are not converted twice.
        if (selected == _unitSelected)
        {
            return;
        }

        if (_unitSelected == null)
        {
            // First selection: only remember it

            _unitSelected = selected;
            return;
        }

        _unitSelected = selected;
        _volSpin.setUnit(_unitSelected);
    }

    /**
    * Sets/Adds the zones to the Zones list.
    * @param zones (read-only)
    *       The zones to set
    * @param clear
    *       If true, the list is emptied before the zones are added
    */
    protected void setZones(Zone[] zones, boolean clear)
    {
        if (clear)
        {
            _zoneListModel.clear();
        }

        if (zones != null)
        {
            for (int i = 0; i < zones.length; i++)
            {
                _zoneListModel.addElement(zones[i]);
            }
        }
    }

    /**
    * Sets a new set of predefined zones, replacing the existing ones, if any.
    * @param zones (read-only)
    *       The zones to set
    */
    protected void setPredefZones(Zone[] zones)
    {
        // Remove the predefined zones, if any
        for (int i = _zoneListModel.size() - 1; i >= 0; i--)
        {
            if (_zoneListModel.getElementAt(i) instanceof PredefZone)
            {
                _zoneListModel.removeElementAt(i);
            }
        }

        // Set the new predefined zones, if any
        setZones(zones, false);
    }

    /**
    * Selects items in my zone list
    * @param selected
    *       The zones to set
    */
    protected void selectZones(Vector selected)   // Vector<Zone>
    {
        if (selected == null || selected.size() == 0)
        {
            _zoneList.clearSelection();
            return;
        }

        int[] indices = new int[selected.size()];

        for (int i = 0; i < selected.size(); i++)
        {
            // If any zone is missing from the list model, the whole selection is abandoned and the
            // current selection is left as it is.
            indices[i] = _zoneListModel.indexOf((NLSObject)selected.get(i));

            if (indices[i] == -1)
            {
                return;
            }
        }

        _zoneList.setSelectedIndices(indices);
        _zoneList.ensureIndexIsVisible(indices[0]);
    }

    /**
    * Sets several volume values: min, max, algorithm.
    * @param zones (read-only)
    *        An array of zones containing the values to set.
    * @param algo
    *       The algorithm. Ignored if null.
    * @param clear
    *       If true, the list selection is cleared
    */
    protected void setVolumeParams(Vector zones, VolumeAlgorithm algo, boolean clear) // Vector<Zone>
    {
        if (zones == null || zones.size() == 0)
        {
            return;
        }

        // Accumulate the volumes of all selected zones

        Zone zone = (Zone) zones.get(0);
        // A copy is made so that combining does not modify the first zone's own volume.
        Volume volume = new Volume(zone.getVolume());

        for (int i = 1; i < zones.size(); i++)
        {
            volume.combineWith(((Zone) zones.get(i)).getVolume());
        }

        // _volumeZones records which zones make up the current volume. The Volume overload and
        // stateChanged empty it, because a hand-set volume has no source zones.
        _volumeZones.clear();           // Remember the zones making up the volume
        _volumeZones.addAll(zones);
        _setVolumeParams(volume, algo, clear);
    }

    /**
    * Sets several volume values: min, max, algorithm.
    * @param volume (read-only)
    *        A volume containing the values to set.
    * @param algo
    *       The algorithm. Ignored if null.
    * @param clear
    *       If true, the list selection is cleared
    */
    protected void setVolumeParams(Volume volume, VolumeAlgorithm algo, boolean clear)
    {
        _volumeZones.clear();           // No zones make up the volume any more
        _setVolumeParams(volume, algo, clear);
    }

    /**
    * Commodity method
    */
    protected void _setVolumeParams(Volume volume, VolumeAlgorithm algo, boolean clear)
    {
        _volSpin.setVolume(volume);

        if (algo != null)
        {
            _algoListModel.setSelectedItem(algo);
        }

        if (clear)
        {
            _zoneList.clearSelection();
            _containerPane.requestFocusInWindow();
        }

        volumeChanged();
    }

    /**
    * The volume changed. Update things.
    */
    protected void volumeChanged()
    {
        boolean nonZeroVolume = !_volSpin.isZero();

        // The manager counts as modified only while the volume is non-zero, matching
        // encodeSettings, which writes nothing for a zero volume.
        setModified(nonZeroVolume);
        _clearVolButton.setEnabled(nonZeroVolume);
    }

    /**
    * Paste the clipboard zones with the volume algorithm.
    */
    protected void pasteVolume()
    {
        // Paste does nothing until activated() has cached at least one clipboard zone.
        if (_clipZones.size() > 0)
        {
            setVolumeParams(_clipZones, VolumeAlgorithm.VOLUME, true);
        }
    }

    /**
    * Paste the clipboard zones with the spacemap algorithm.
    */
    protected void pasteSpacemap()
    {
        // Spacemap paste additionally requires that the box query reported a spacemap as
        // available.
        if (_clipZones.size() > 0 && _clipHasSpacemap)
        {
            setVolumeParams(_clipZones, VolumeAlgorithm.SPACEMAP, true);
        }
    }

    /**
    * Clear the current volume values.
    */
    protected void clearVolume()
    {
        setVolumeParams(Volume.ZERO, null, true);
    }

    /**
    * Encode my settings into an existing XML document. Gets them from GUI fields.
    * @param document
    *        The document (used to create XML elements)
    * @param parent
    *        The parent element to append my settings to
    */
    public void encodeSettings(Document document, Element parent)
    {
        if (!isEnabled())
        {
            return;
        }

        Volume volume = _volSpin.getVolume();

        // A zero volume means no filter, so nothing at all is written, not even the VolumeFilter
        // tag.
        if (volume.equals(Volume.ZERO))
        {
            return;
        }

        // <VolumeFilter>

        Element volumeTag = document.createElement(XML_TAG);
        parent.appendChild(volumeTag);

        // <Volume>

        Element vol = document.createElement("Volume");
        volumeTag.appendChild(vol);
        volume.encode(vol);

        VolumeMode mode = (VolumeMode) _modeListModel.getSelectedItem();

        if (mode != null)
        {
            vol.setAttribute(MODE_TAG, mode.getID());
        }

        VolumeAlgorithm algo = (VolumeAlgorithm) _algoListModel.getSelectedItem();

        if (algo != null)
        {
            vol.setAttribute(ALGORITHM_TAG, algo.getID());
        }

        VolumeUnit unit = (VolumeUnit) _unitListModel.getSelectedItem();

        if (unit != null)
        {
            vol.setAttribute(SELECTED_UNIT_TAG, unit.getID());
        }

        Utils.encodeBoolean(vol, WOBB_TAG, _wobbCheckBox.isSelected());

        // Clearance is written only while the spacemap algorithm is active, because algoSelected
        // enables the text field only for SPACEMAP.
        if (_clearanceText.isEnabled())
        {
            vol.setAttribute(CLEARANCE_TAG, _clearanceText.getText());
        }

        // The zones that built the volume are stored with it. This lets decodeSettings rebuild the
        // volume from them and restore the list selection. The list is empty once the spinners
        // were edited by hand.
        for (int i = 0; i < _volumeZones.size(); i++)
        {
            Zone z = (Zone) _volumeZones.get(i);
            Element ze = document.createElement(z.getTagName());
            vol.appendChild(ze);
            z.encode(ze);
        }
    }

    /**
    * Decode my settings from the parent XML element.
    * @param parent
    *        The parent element
    * @throws ParseException
    *         If an invalid value or element is found
    */
    public void decodeSettings(Element parent) throws ParseException
    {
        if (!isEnabled())
        {
            return;
        }

        // Existing values are reset first, so a document with no VolumeFilter element leaves a
        // zero volume rather than stale settings.
        clear();

        // <VolumeFilter>

        Element volumeTag = Utils.getRootElement(parent, XML_TAG);

        if (volumeTag == null)
        {
            return;         // no default
        }

        // <Volume>

        NodeList volumes = volumeTag.getElementsByTagName("Volume");
        Volume volume = null;
        VolumeMode mode = VolumeMode.DEFAULT;
        VolumeAlgorithm algo = VolumeAlgorithm.DEFAULT;
        VolumeUnit unit = VolumeUnit.DEFAULT;
        boolean wobb;
        String clearance = "0";
        Vector zones = null;            // Vector<Zone>

        // Zero Volume elements mean an empty filter. More than one is rejected, because only a
        // single volume can be shown.
        if (volumes.getLength() == 1)
        {
            Element v = (Element) volumes.item(0);

            // Volume (required)
            volume = Volume.decode(v);

            // VolumeMode (required)
            String id = v.getAttribute(MODE_TAG);
            mode = VolumeMode.findByID(id);

            if (mode == null)
            {
                throw new ParseException(m_invalidVolumeMode + id, 0);
            }

            // VolumeAlgorithm (required)
            id = v.getAttribute(ALGORITHM_TAG);
            algo = VolumeAlgorithm.findByID(id);

            if (algo == null)
            {
                throw new ParseException(m_invalidVolumeAlgo + id, 0);
            }

            // VolumeUnit (required)
            id = v.getAttribute(SELECTED_UNIT_TAG);
            unit = VolumeUnit.findByID(id);

            if (unit == null)
            {
                throw new ParseException(m_invalidVolumeUnit + id, 0);
            }

            // WOBB
            wobb = Utils.decodeBoolean(v, WOBB_TAG);
            _wobbCheckBox.setSelected(wobb);

            // Clearance (optional)
            String clr = v.getAttribute(CLEARANCE_TAG);

            if (clr.length() > 0)
            {
                try
                {
                    Double.parseDouble(clr);
                    clearance = clr;
                }
                catch (NumberFormatException e)
                {
                    throw new ParseException(m_invalidVolumeClr + clr, 0);
                }
            }

            // <Zone> and <PartBBox> is optional

            NodeList zoneElements = v.getElementsByTagName("*");

            // The "*" query returns every descendant element, not only direct children. Any nested
            // element other than Zone or PartBBox therefore makes the whole decode fail.
            if (zoneElements.getLength() > 0)
            {
                zones = new Vector(zoneElements.getLength());

                for (int i = 0; i < zoneElements.getLength(); i++)
                {
                    Element ze = (Element) zoneElements.item(i);
                    String t = ze.getTagName();
                    Zone zone;

                    if (t.equals("Zone"))
                    {
                        zone = Zone.decode(ze);
                    }
                    else if (t.equals("PartBBox"))
                    {
                        zone = PartBBox.decode(ze);
                    }
                    else
                    {
                        throw new ParseException(m_invalidElement + t, 0);
                    }

                    zones.add(zone);
                }
            }
        }
        else if (volumes.getLength() == 0)
        {
            volume = Volume.ZERO;
        }
        else
        {
            throw new ParseException(m_invalidNumberOfTags + volumes.getLength(), 0);
        }

        // Listeners are muted while the combos and list are set programmatically. Otherwise
        // valueChanged and unitSelected would react to the restore and overwrite _volumeZones or
        // rescale the volume.
        _listenersDisabled = true;
        _modeCombo.setSelectedItem(mode);
        _algoCombo.setSelectedItem(algo);

        if (zones != null)
        {
            setVolumeParams(zones, algo, true);
            Zone zone = (Zone) zones.get(0);

            // PartBBox zones come from the clipboard and never appear in the zone list, so only
            // Zone selections are restored. The first element stands in for the whole vector.
            if (!(zone instanceof PartBBox))
            {
                selectZones(zones);
            }
        }
        else
        {
            setVolumeParams(volume, algo, true);
        }

        // The unit is set after the volume, while listeners are still disabled, so the decoded
        // volume is not converted into the restored unit.
        _unitCombo.setSelectedItem(unit);
        _clearanceText.setText(clearance);
        _listenersDisabled = false;
    }

    /**
    * Decode the filter definition (predefined zones)
    * @param parent
    * @param nls (read-only)
    * @throws ParseException
    *         If something goes wrong
    */
    public void decodeDefinition(Element parent, NLSMapper nls) throws ParseException
    {
        Element filterTag = Utils.getRootElement(parent, XML_TAG);

        if (filterTag == null)
        {
            // A definition without a VolumeFilter tag disables this manager, and
            // encode/decodeSettings then return immediately.
            setEnabled(false);
            return;
        }

        setEnabled(true);

        NodeList zoneElements = filterTag.getElementsByTagName("Zone");
        int zones = zoneElements.getLength();
        // The selected array and j are never read in this method.
        Zone[] tab = new Zone[zones];
        int[] selected = new int[zones];
        int j = 0;

        for (int i = 0; i < zones; i++)
        {
            Element zel = (Element) zoneElements.item(i);
            tab[i] = Zone.decode(zel);
            tab[i].localize(nls);
        }

        setZones(tab, true);
        _unitListModel.setSelectedItem(VolumeUnit.DEFAULT);
        _modeListModel.setSelectedItem(VolumeMode.DEFAULT);
        _clearanceText.setText("0");
        _wobbCheckBox.setSelected(false);
        // This resets to a zero volume with the default algorithm and clears the list selection,
        // so the new definition starts empty.
        setVolumeParams(Volume.ZERO, VolumeAlgorithm.DEFAULT, true);
    }

    private class NamedVolume     // Used by parseVolume()
    {
        public String name;
        public Volume volume;

        public NamedVolume(String name, Volume volume)
        {
            this.name = name;
            this.volume = volume;
        }
    }

    /**
    * Parse a volume data string. Its first character is the field separator.
    * @param volStr
    *       The volume string
    * @return
    *       The volume
    * @exception ParseException
    *       If the volume string does not contain appropriate data
    */
    private NamedVolume parseVolume(String volStr) throws ParseException
    {
        // The first character of volStr is used as the split delimiter, so token[0] is always the
        // empty string before it. split takes a regex, so a separator that is a regex
        // metacharacter such as "|" or "." would not split as a literal character.
        String[] token = volStr.split(volStr.substring(0, 1));

        // Exactly 8 tokens are expected: the empty lead, a name, then min and max for X, Y and Z
        // interleaved. Trailing empty fields are dropped by split, so a string whose last field is
        // empty fails this check.
        if (token.length != 8)
        {
            throw new ParseException(m_invalidZone + volStr, 0);
        }

        // Tokens alternate min/max per axis (2,3 = X; 4,5 = Y; 6,7 = Z), which is why the
        // arguments are regrouped here as the three mins followed by the three maxes.
        Volume volume = Volume.fromString(
            token[2], token[4], token[6],
            token[3], token[5], token[7]
        );
        return new NamedVolume(token[1], volume);
    }

    /**
    * Check if we need to update the Part and Zone arrays.
    * @param newParts
    *       The new parts in the clipboard
    * @return
    *       If different from my stored parts
    */
    private boolean areNewParts(PELeaf[] newParts)
    {
        // With an empty cache, any non-null array counts as new, even an empty one.
        if (_clipParts.size() == 0)
        {
            return newParts != null;
        }

        if (newParts == null || _clipParts.size() != newParts.length)
        {
            return true;
        }

        for (int i = 0; i < _clipParts.size(); i++)
        {
            // Parts are compared by reference, so equal but distinct PELeaf objects are treated as
            // a change and cause a reload.
            if (_clipParts.get(i) != newParts[i])
            {
                return true;
            }
        }

        return false;
    }

    /**
    * Overridden from BasicMgr
    */
    public void setPartToOpen(PartInfo info) throws ParseException
    {
        // If the part is the same, we don't need to retrieve the predefined zones

        if (_partToOpen != info.part)
        {
            // The predefined zones are reloaded only when a different part is opened. For the same
            // part, the cached _predefZones are reapplied below without another tree query.
            super.setPartToOpen(info);
            String[] pz = vpmTreeServices.getPredefinedZone2(_rootPart);
            _predefZones = null;

            if (pz != null && pz.length > 1)
            {
                // The length check above guarantees at least one real zone here. With pz.length ==
                // 1, only the reserved entry exists and _predefZones stays null.
                _predefZones = new Zone[pz.length - 1]; // One reserved

                String rootUUID = _rootPart.getUuid().toFullString();

                for (int i = 1; i < pz.length; i++) // element 0 is reserved
                {
                    NamedVolume v = parseVolume(pz[i]);
                    _predefZones[i - 1] = new PredefZone(
                        rootUUID, v.name, v.volume
                    );
                }
            }
        }

        // This runs even when the part is unchanged, because the list model may have been rebuilt
        // by decodeDefinition since the last call.
        if (_predefZones != null)
        {
            setPredefZones(_predefZones);
        }
    }

    /**
    * Overridden from BasicMgr
    */
    public void clear()
    {
        clearVolume();
    }

    /**
    * Empties the parts, the zones and the spacemap clipboard caches.
    */
    private void clearClip()
    {
        _clipParts.clear();
        _clipZones.clear();
        _clipHasSpacemap = false;
    }

    /**
    * Overridden from BasicMgr
    */
    public void activated() throws ParseException
    {
        // 1. Retrieve the clipboard contents, taking care of selection changes among the same parts

        PELeaf[] clipParts = getClipboardParts();

        if (areNewParts(clipParts))
        {
            clearClip();

            if (clipParts != null)
            {
                // This is a new set of parts. Update the cached data

                for (int i = 0; i < clipParts.length; i++)
                {
                    _clipParts.add(clipParts[i]);
                }

                vpmTreeServices.GetBoxValue gbv =
                    vpmTreeServices.getBoxFromSelection(_clipParts, true);

                // The box array must hold one entry per clipboard part plus entry 0 for the root.
                // Any other length leaves _clipZones empty, which disables both paste buttons
                // below.
                if (gbv != null
                    && gbv.box != null
                    && gbv.box.length == _clipParts.size() + 1)
                {
                    // One additional entry for the root

                    _clipHasSpacemap = gbv.spaceMapAvailable;

                    for (int i = 0; i < _clipParts.size(); i++)
                    {
                        // The offset of 1 skips the root entry, so part i maps to gbv.box[i + 1].
                        NamedVolume v = parseVolume(gbv.box[i + 1]);
                        PELeaf root = vpmTreeServices.getRootNode(clipParts[i]);
                        String clinks =
                            vpmTreeServices.getClinkArrayAsString(clipParts[i]);
                        Part part = new Part(clipParts[i]);
                        PartBBox zone = new PartBBox(
                            part, v.volume, root.getUuid().toFullString(), clinks,
                            gbv.spaceMapAvailable
                        );
                        _clipZones.add(zone);
                    }
                }
            }
        }

        // The buttons are refreshed on every activation, even when the cached clipboard data was
        // reused.
        _pasteVolButton.setEnabled(_clipZones.size() > 0);
        _pasteSpmButton.setEnabled(_clipZones.size() > 0 && _clipHasSpacemap);
    }

	/**
	 * Focus is never blocked. An unparsable clearance is blanked instead, and an empty string
	 * fails decodeSettings' length check, which falls back to "0".
	 */
	protected static class ClearanceVerifier extends InputVerifier
    {
        public boolean shouldYieldFocus(JComponent component)
        {
            boolean valid = verify(component);
            if (!valid)
            {
                ((JTextField)component).setText("");
            }
            return true;
        }
    
        public boolean verify(JComponent component)
        {
            JTextField field = (JTextField)component;
            
            try
            {
                double clearance = Double.parseDouble(field.getText());
                return true;
            }
            catch (NumberFormatException e)
            {
                // The string cannot be converted to a double
                return false;
            }
        }
    }
    
	/**
	 * The message prefixes are static, so this must run before any ParseException is built. Until
	 * then the prefixes are null and the messages start with "null".
	 */
	public static void localize(NLSMapper nls)
	{
		m_invalidVolumeMode = nls.getMessageStr("m_invalidVolumeMode");
		m_invalidVolumeAlgo = nls.getMessageStr("m_invalidVolumeAlgo");
		m_invalidVolumeUnit = nls.getMessageStr("m_invalidVolumeUnit");
		m_invalidVolumeClr = nls.getMessageStr("m_invalidVolumeClr");
		m_invalidElement = nls.getMessageStr("m_invalidElement");
		m_invalidZone = nls.getMessageStr("m_invalidZone");
		m_invalidNumberOfTags = nls.getMessageStr("m_invalidNumberOfTags");
	}
}
