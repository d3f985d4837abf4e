package com.lorbevo.healtheye.base.activity;

import android.support.v4.app.Fragment;

public class CriBaseFragment extends Fragment {
}
