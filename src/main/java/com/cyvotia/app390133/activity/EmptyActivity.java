/*
 * Minimal activity that only installs the fortestsonly layout on BaseActivity's untitled window.
 */
package com.cyvotia.app390133.activity;

import android.os.Bundle;

import com.cyvotia.app390133.R;

public class EmptyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fortestsonly);
    }
}
