/*
 * Immutable flags and title for one member attribute: whether it is used, required and updatable.
 */
package com.lv.imanara.core.module.data;

public class MemberAttributeProperty {

    private final boolean use;

    private final boolean necessary;

    private final boolean update_enable;

    private final String title;

    public MemberAttributeProperty(boolean use, boolean necessary, boolean update_enable, String title){
        this.use = use;
        this.necessary = necessary;
        this.update_enable = update_enable;
        this.title  = title;
    }

    public boolean isUse() {
        return use;
    }

    /**
     * Returns the necessary flag under this spelling, so callers use isNessesary.
     */
    public boolean isNessesary() {
        return necessary;
    }

    public boolean isUpdateEnable(){
        return update_enable;
    }

    public String getTitle() {
        return title;
    }
}
