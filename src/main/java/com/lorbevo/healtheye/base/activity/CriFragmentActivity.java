package com.lorbevo.healtheye.base.activity;

import com.lorbevo.android.activity.DisplayFragmentActivity;

public class CriFragmentActivity extends DisplayFragmentActivity {
}
