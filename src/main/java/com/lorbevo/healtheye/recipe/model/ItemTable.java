package com.lorbevo.healtheye.recipe.model;

/**
 * One item of the item table: icon, name and the activity that runs it.
 */
public class ItemTable {
    private int imgid;
    private String name;
    private Class cls;

    public ItemTable(int imgid, String name, Class cls) {
        this.imgid = imgid;
        this.name = name;
        this.cls = cls;
    }

    public int getImgid() {
        return imgid;
    }

    public String getName() {
        return name;
    }

    public Class getCls() {
        return cls;
    }
}
