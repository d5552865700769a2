package com.dallavo.dallavo.base.rx;

import android.support.v7.app.AppCompatActivity;

/**
 * Root of the app's activities.
 */
public class RxActivity extends AppCompatActivity {
}
