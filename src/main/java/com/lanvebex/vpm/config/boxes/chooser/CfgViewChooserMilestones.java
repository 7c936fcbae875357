package com.lanvebex.vpm.config.boxes.chooser;

import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.impl.CfgTraces;
import com.lanvebex.vpm.config.services.CfgMngMilestones;
import com.lanvebex.vpm.infra.CfgSOMilestone;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 마일스톤을 선택할 수 있는 Swing 양식 클래스
 *
 */
public class CfgViewChooserMilestones extends CfgViewChooser implements ActionListener {
    /**
     * 마일스톤을 찾을 수 없는 경우 표시하는 NLS
     */
    private static final String _no_milestones_for_criteria =
            CfgNLS.getNLS("no_milestones_for_criteria");

    /**
     * 사용 가능한 마일스톤 NLS
     */
    private static final String _milestones = CfgNLS.getNLS("Milestones");

    /**
     * 변경 가능한 UUID
     */
    private static byte[] _uuid = null;

    /**
     * 이 인스턴스의 UUID
     */
    private byte[] _ownUuid = null;

    /**
     * 마일스톤 찾기 쿼리 문자열
     */
    private static String querytxt = "";

    /**
     * 임시 UUID
     */
    private static byte[] tmpuuid = null;

    /**
     * 임시 타입
     */
    private static byte tmptype;

    /**
     * trace utility
     */
    private CfgTraces cfgTraces = CfgTraces.getInstance("CfgViewChooserMilestones");

    /**
     * query button
     */
    private CATJOvalButton _queryButton = null;

    /**
     * 검색 필드 앞에 표시하는 라벨
     */
    private JLabel _queryText = null;

    /**
     * 마일스톤을 찾기위한 검색 필드
     */
    private JTextField _queryField = null;

    /**
     * 찾고자 하는 마일스톤 타입
     */
    private byte _type = 2;

    /**
     * 간단한 마일스톤 선택 UI를 생성한다.
     *
     */
    public CfgViewChooserMilestones() {
        this(null);
    }

    public CfgViewChooserMilestones(byte[] uuid) {
        this(uuid, (byte) 2);
    }

    /**
     * 마일스톤을 선택하도록 검색 UI를 만든다.
     *
     * @param uuid UUID
     * @param type 마일스톤 타입
     */
    public CfgViewChooserMilestones(byte[] uuid, byte type) {
        _type = type;
        setMonoSelectMode(true);
        setObjectsName(_milestones);
        setAvailableTitle(CfgNLS.getNLS("AvailableMilestones"));
        setSelectedTitle(CfgNLS.getNLS("SelectedMilestones"));
        _queryButton = new CATJOvalButton(CfgNLS.getNLS("Search"));
        _queryButton.addActionListener(this);
        _queryText = new JLabel(CfgNLS.getNLS("Searchwith"));
        _queryField = new JTextField(20);
        JPanel panel = new JPanel();
        panel.add(_queryText, BorderLayout.EAST);
        panel.add(_queryField, BorderLayout.CENTER);
        panel.add(_queryButton, BorderLayout.WEST);
        initView(panel);
        // UUID가 바뀌었으면 사용 가능한 목록을 비운다.
        try {
            // The loop ends only by exception. Running past the end of either array raises
            // ArrayIndexOutOfBoundsException, which counts as "unchanged", so arrays agreeing on
            // their common prefix (e.g. {1,2} and {1,2,3}) keep the list. A null on either side
            // raises NullPointerException, which lands in the generic catch and clears the list.
            for (int i = 0; ; i++) {
                if (_uuid[i] != uuid[i]) {
                    throw new Exception();
                }
            }
        }
        catch (ArrayIndexOutOfBoundsException e) {
        }
        catch (Exception e) {
            setAvailable(new Vector());
        }
        // Static, so the new UUID becomes the reference for all later instances, not just this
        // one.
        _uuid = uuid;
        _ownUuid = uuid;
        // A surviving list means the UUID matched the static one from an earlier instance, so the
        // last search is re-run with the static UUID, text and this instance's type to refresh it.
        if (0 < getAvailableVector().size()) {
            Vector found = CfgMngMilestones.retrieve(tmpuuid, querytxt, _type);
            setAvailable(null != found ? found : new Vector());
        }
    }

    public void printStack() {
        StringWriter sw = new StringWriter();
        Throwable t = new Throwable();
        t.printStackTrace(new PrintWriter(sw));
        sw.toString();
    }

    /**
     * UUID를 지정한다.
     *
     * @param uuid UUID
     */
    public void setUUID(byte[] uuid) {
        cfgTraces.trace_in("setUUID -- Welcome --");
        // UUID가 바뀌었으면 사용 가능한 목록을 비운다.
        try {
            // Same exception-driven comparison as the constructor; only the available list is
            // cleared, the selected list is kept.
            for (int i = 0; ; i++) {
                if (_uuid[i] != uuid[i]) {
                    throw new Exception();
                }
            }
        }
        catch (ArrayIndexOutOfBoundsException e) {
        }
        catch (Exception e) {
            setAvailable(new Vector());
        }
        _uuid = uuid;
        _ownUuid = uuid;
        cfgTraces.trace_out();
    }

    /**
     * 선택된 마일스톤 리스트를 설정한다. null이면 빈 리스트로 설정한다.
     *
     * @param sosMilestones 마일스톤 리스트
     */
    public void setSelectedMilestones(Vector sosMilestones) {
        cfgTraces.trace_in("setSelectedMilestones -- Welcome --");
        // A null vector is replaced so the base chooser never receives null.
        if (null == sosMilestones) {
            cfgTraces.trace("attempt to set a null vector -> construct an empty vector");
            sosMilestones = new Vector();
        }
        cfgTraces.trace(sosMilestones.toString());
        setSelected(sosMilestones);
        cfgTraces.trace_out();
    }

    /**
     * JCHOOSER의 선택된 마일스톤을 가져온다.
     *
     */
    public CfgSOMilestone getSelectedMilestone() {
        cfgTraces.trace_in("getSelectedMilestones -- Welcome --");
        CfgSOMilestone sosMilestone = null;
        // In mono-select mode at most one entry is expected; null is returned when nothing is
        // selected.
        if (0 != getSelected().size()) {
            //Get the first selected
            sosMilestone = (CfgSOMilestone)getSelected().elementAt(0);
            cfgTraces.trace(sosMilestone.toString());
        }
        else {
            cfgTraces.trace("No MileStone selected.");
        }
        cfgTraces.trace_out();
        return sosMilestone;
    }

    /**
     * 마일스톤 타입을 지정한다.
     *
     * @param type 마일스톤 타입
     */
    public void setType(byte type) {
        _type = type;
    }

    /**
     * Query Button 액션 이벤트
     *
     * @param evt 이벤트
     */
    @Override
    public void actionPerformed(ActionEvent evt) {
        // The base chooser handles its own buttons first; only the search button is handled here.
        super.actionPerformed(evt);
        if (evt.getSource().equals(_queryButton)) {
            String query_str = _queryField.getText();
            if (null == query_str) {
                query_str = "";
            }
            // A trailing wildcard is always added, so "M1" becomes "M1*" and an empty field
            // becomes "*", matching every milestone.
            if (!query_str.endsWith("*")) {
                query_str = query_str + "*";
            }
            Vector sosMilestones = CfgMngMilestones.retrieve(_ownUuid, query_str, _type);
            // These statics are shared by every instance; storing the last search here lets a
            // later constructor repeat it.
            tmpuuid = _ownUuid;
            tmptype = _type;
            querytxt = query_str;
            // An empty result only shows a message and leaves the previous available list in
            // place.
            if (null == sosMilestones || 0 == sosMilestones.size()) {
                CATJOvalButtonPane.showMessageDialog(this, _no_milestones_for_criteria);
            }
            else {
                setAvailable(sosMilestones);
            }
        }
    }
}
