package com.lorbevo.healtheye.recipe.model;

import java.util.List;

/**
 * A group of items with their server counts.
 */
public class ProjectType {
    private String pTypeName;
    private List<ProjectInfo> pInfoList;

    public String getpTypeName() {
        return pTypeName;
    }

    public List<ProjectInfo> getpInfoList() {
        return pInfoList;
    }

    public static class ProjectInfo {
        private String pNumber;
        /** people who finished the item */
        private String count;
        /** "-1" for a plain recipe, otherwise a plan task */
        private String mark;

        public String getpNumber() {
            return pNumber;
        }

        public String getCount() {
            return count;
        }

        public String getMark() {
            return mark;
        }
    }
}
