/*
 * Rules screen whose view setup does nothing beyond the inherited toolbar activity setup.
 */
package com.just.dpn.ui.activity;

import android.os.Bundle;

/**
 * 规则页面
 */

public class RegulationsActivity extends ToolbarMenuActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);


    }
}
