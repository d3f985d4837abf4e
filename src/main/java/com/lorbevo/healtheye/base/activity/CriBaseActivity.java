package com.lorbevo.healtheye.base.activity;

import com.lorbevo.android.activity.DisplayParentActivity;

public class CriBaseActivity extends DisplayParentActivity {
}
