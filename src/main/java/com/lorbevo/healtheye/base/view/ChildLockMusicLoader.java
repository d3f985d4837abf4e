/*
 * Loads the music list for a ChildLockHomeView and plays a random track, or shows a no-songs title
 * when the list is empty.
 */
package com.lorbevo.healtheye.base.view;

import com.lorbevo.healtheye.base.db.DataManager;
import com.lorbevo.healtheye.base.model.Music;

import java.util.List;

class ChildLockMusicLoader implements Runnable {
final ChildLockHomeView owner;

ChildLockMusicLoader(ChildLockHomeView owner){this.owner=owner;}
@Override
public void run() {
	List<Music> result = DataManager.getInstance(owner.getContext()).queryMusic();
	if (result != null) {
		owner.playlist = result;
	}
    if (owner.playlist.size() > 0) {
        // Math.random() is below 1, so 5 songs and 0.73 give index 3.
        owner.currentIndex = (int)(Math.random() * owner.playlist.size());
        owner.playCurrent();
    } else {
        owner.mediaTitle.setText("暂无歌曲");
    }
	
}
}
