package com.lorbevo.healtheye.recipe.activity.exercise;

/**
 * Intro page of an exercise, with the same arguments as ExerciseFragment.
 */
public class ExerciseIntroFragment extends ExerciseFragment {
}
