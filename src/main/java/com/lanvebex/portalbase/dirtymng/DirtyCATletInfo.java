/*
 * Holds one CATlet's name with a dead flag and the date it died, in the form the dirty-CATlet
 * implementation returns in arrays.
 */
package com.lanvebex.portalbase.dirtymng;

import java.util.Date;

/**
 * Basic CATlets description (name,dead ,deathdate ) 
 * 
 */
public class DirtyCATletInfo {
    
    protected String name;
    /**
     * A CATlet built with only a name counts as alive and has a null death date, until the
     * three-argument constructor sets both.
     */
    protected boolean dead = false;
    protected Date deathDate = null;
    /**
     * Create DirtyCATletInfo using its name
     * @param name CATlet name
     */
    public DirtyCATletInfo(String name) {
        super();
        this.name = name;
    }
    /**
     * Create DirtyCATletInfo that is used in DirtyCATletManagement
     * @param name CATlet name
     * @param dead CATlet death
     * @param deathDate CATlet death date
     */
    public DirtyCATletInfo(String name, boolean dead, Date deathDate) {
        this(name);
        this.dead = dead;
        // The date is stored as given, so a null date is kept even when dead is true.
        this.deathDate = deathDate;
    }
    /**
     * return CATlet name
     * @return CATlet name
     */
    public String getName() {
        return name;
    }
    /**
     * return is CATlet is dead
     * @return is CATlet is dead 
     */
    public boolean isDead() {
        return dead;
    }
    /**
     * return CATlet death date
     * @return CATlet death date
     */
    public Date getDeathDate() {
        return deathDate;
    }
}
