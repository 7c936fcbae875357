/*
 * Describes one inline block by a begin marker and an end marker, where the literal strings
 * "Begin" and "End" mean that side is absent. Two partial blocks for one block can be combined
 * with merge.
 */
package com.lanvebex.enovworkflow.ewf0graphutil.objects;

public class WFInlineBlock {

    private String begin;
    private String end;
    private String desc;
    private String icon;
    private String name;

    public WFInlineBlock(String begin, String end, String desc, String icon) {
        this.begin = begin;
        this.end = end;

        this.desc = desc;
        this.icon = icon;
    }

    public String getID() {
        return getName();
    }

    public String getName() {
        // name is taken from whichever marker is not the placeholder, cached until merge
        if (this.name == null) {
            // Example: begin "B1" with end "End" gives "B1"; if both are placeholders the name
            // stays null and is derived again on each call.
            if (!"Begin".equals(this.begin))
                this.name = this.begin;
            else if (!"End".equals(this.end))
                this.name = this.end;
        }
        return this.name;
    }

    public boolean isBegin() {
        return !"Begin".equals(this.begin);
    }

    public boolean isEnd() {
        return !"End".equals(this.end);
    }

    public String getDesc() {
        return this.desc;
    }

    public String getIcon() {
        return this.icon;
    }

    public void merge(WFInlineBlock inlineBlock) {
        // A side is copied only when the other block has a real marker there, so placeholders
        // never overwrite known markers.
        if (inlineBlock.isBegin())
            this.begin = inlineBlock.begin;
        if (inlineBlock.isEnd())
            this.end = inlineBlock.end;

        this.name = null;
    }
}
