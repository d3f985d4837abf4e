package com.lorbevo.healtheye.recipe.model;

import java.util.List;

/**
 * Knowledge of a recipe: "what causes it" and "how to do it" pages and banner pictures.
 */
public class RecipeBanner {
    private String rUrl;
    private String dUrl;
    private List<BannerItem> pictureList;

    public String getrUrl() {
        return rUrl;
    }

    public String getdUrl() {
        return dUrl;
    }

    public List<BannerItem> getPictureList() {
        return pictureList;
    }

    public static class BannerItem {
        private String pictureUrl;
        private String title;
        private String jumpUrl;

        public String getPictureUrl() {
            return pictureUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }
    }
}
