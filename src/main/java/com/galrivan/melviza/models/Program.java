package com.galrivan.melviza.models;

import java.io.Serializable;

/**
 * A hearing aid or charging case program as listed on the program screens.
 */
public class Program implements Serializable {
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
}
