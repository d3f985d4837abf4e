/*
 * Advances the banner one page per run and does nothing before the dots exist. With 3 dots, page 3
 * becomes 4, the trailing placeholder, so it is reset to 1.
 */
package com.lorbevo.healtheye.base.view.banner;

/**
 *    自动滚动的任务
 */

class AutoScrollTask implements Runnable {
    final ImageCycleView owner;

    AutoScrollTask(ImageCycleView view) {
        this.owner = view;
    }
    @Override
    public void run() {
        if (owner.dots != null) {
            owner.currentPage = owner.currentPage + 1;
            if (owner.currentPage == owner.dots.length + 1) {
                owner.currentPage = 1;
            }
            owner.pager.setCurrentItem(owner.currentPage);
        }
    }

}
