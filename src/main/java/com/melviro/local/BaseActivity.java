package com.melviro.local;

/**
 * Base of the app's screens with an action bar: an OriActivity, so each of them takes part in the
 * foreground and background tracking.
 */
public class BaseActivity extends OriActivity {
}
