package com.galrivan.melviza.models;

import java.io.Serializable;

/**
 * A hearing aid or charging case program as listed on the program screens.
 */
public class Program implements Serializable, Cloneable {
    private final int programID;
    private final String name;
    private boolean selected;
    private boolean modified;
    private boolean loaded;

    public Program(int programID, String name) {
        this.programID = programID;
        this.name = name;
    }

    public int getProgramID() {
        return programID;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /**
     * A copy with the same id, name and flags, so a screen can keep its own list of the programs.
     */
    @Override
    public Program clone() {
        try {
            return (Program) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
