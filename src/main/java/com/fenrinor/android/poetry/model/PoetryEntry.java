/*
 * Holds one row of the nodes tree: its id, its parent's id, a display name, an optional resource
 * and a favorite flag. It is Serializable so it can travel as an Intent extra, as
 * ReadMathActivity's category extra does. Only favorite can change after construction.
 */
package com.fenrinor.android.poetry.model;

import java.io.Serializable;

public class PoetryEntry implements Serializable {

    private long id;
    private long parentId;
    private String name;
    private String resource;

    private boolean favorite;

    /**
     * Leaves resource null and favorite false; a null resource counts as empty under
     * TextUtils.isEmpty, so MainActivity treats such an entry as a category.
     */
    public PoetryEntry(long id, long parentId, String name) {
        this.id = id;
        this.parentId = parentId;
        this.name = name;
    }

    public PoetryEntry(long id, long parentId, String name, String resource, boolean favorite) {
        this.id = id;
        this.parentId = parentId;
        this.name = name;
        this.resource = resource;
        this.favorite = favorite;
    }

    public long getId() {
        return id;
    }

    public long getParentId() {
        return parentId;
    }

    public String getName() {
        return name;
    }

    public String getResource() {
        return resource;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    @Override
    public String toString() {
        return "Node [id=" + id + ", parentId=" + parentId + ", name=" + name
                + ", resource=" + resource + ", favorite=" + favorite + "]";
    }

}
