package com.lorbevo.healtheye.recipe.activity.exercise;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import pl.droidsonroids.gif.GifImageView;

/**
 * Guide page of an exercise: a picture (a GIF when "isgif") and a line of text ("info").
 */
public class ExerciseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        ImageView image = args.getBoolean("isgif") ? new GifImageView(getActivity()) : new ImageView(getActivity());
        image.setImageResource(args.getInt("drawableId"));
        layout.addView(image);
        TextView text = new TextView(getActivity());
        text.setGravity(Gravity.CENTER);
        text.setText(args.getString("info"));
        layout.addView(text);
        return layout;
    }
}
