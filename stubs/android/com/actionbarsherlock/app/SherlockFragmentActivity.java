// Stand-in for ActionBarSherlock's SherlockFragmentActivity: a plain FragmentActivity. The library is
// served only as an apklib that does not compile against SDK 35, and the app uses no action bar.
package com.actionbarsherlock.app;

import android.support.v4.app.FragmentActivity;

/**
 * Has no getSupportActionBar, unlike the library.
 */
public class SherlockFragmentActivity extends FragmentActivity {
}
