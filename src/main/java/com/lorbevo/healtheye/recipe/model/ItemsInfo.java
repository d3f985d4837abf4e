package com.lorbevo.healtheye.recipe.model;

import java.util.List;

/**
 * Server summary of one item type ("recipe", "test" or "train"), grouped by project type.
 */
public class ItemsInfo {
    private String type;
    private List<ProjectType> pTypeList;

    public String getType() {
        return type;
    }

    public List<ProjectType> getpTypeList() {
        return pTypeList;
    }
}
