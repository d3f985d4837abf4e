/*
 * Seeks the ChildLockHomeView's media service when the user releases the seek bar, and raises
 * userSeeking for the length of the drag.
 */
package com.lorbevo.healtheye.base.view;

import android.widget.SeekBar;

class ChildLockSeekBarListener implements SeekBar.OnSeekBarChangeListener {
final ChildLockHomeView owner;

ChildLockSeekBarListener(ChildLockHomeView owner){this.owner=owner;}

@Override
public void onStopTrackingTouch(SeekBar seekBar) {
	int duration = owner.mediaService.getDuration();
    if (duration >= 0) {
    	// Float division keeps the fraction: progress 30 of max 100 on a 200000 duration seeks to
    	// 60000.
    	int progress = (int) (duration * ((float) seekBar.getProgress() / seekBar.getMax()));
        owner.mediaService.seekTo(progress);
    }
    owner.userSeeking = false;
	
}
@Override
public void onStartTrackingTouch(SeekBar seekBar) {
	owner.userSeeking = true;
	
}
@Override
public void onProgressChanged(SeekBar seekBar, int progress,
		boolean fromUser) {
	
}
}
