/*
 * Shows the fixed activity_group_assistant_reject layout, with no data, bindings or actions of its
 * own.
 */
package com.prirevex.jxs.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.prirevex.jxs.R;

public class GroupAssistantRejectActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_assistant_reject);
    }
}
