/*
 * Shows the activity_select_input layout and wires its btnSelect button to open the system
 * input-method picker, from which the user switches the active keyboard.
 */
package com.lantavel.alienkeyboard.ui;

import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.btsv.keyboardtheme.R;

/** The screen where the user chooses this keyboard as the input method. */
public class SelectInputActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_input);
        findViewById(R.id.btnSelect).setOnClickListener(view -> ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showInputMethodPicker());
    }
}
