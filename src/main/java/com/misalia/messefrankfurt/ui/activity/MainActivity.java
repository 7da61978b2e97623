package com.misalia.messefrankfurt.ui.activity;

import androidx.fragment.app.FragmentActivity;

/**
 * The launcher activity, also opened from push and beacon notifications.
 */
public class MainActivity extends FragmentActivity {
}
