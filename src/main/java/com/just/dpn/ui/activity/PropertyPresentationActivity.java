/*
 * Screen that only runs the inherited toolbar activity's creation step and adds nothing else.
 */
package com.just.dpn.ui.activity;

import android.os.Bundle;

public class PropertyPresentationActivity extends ToolbarMenuActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
