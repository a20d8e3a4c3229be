/*
 * Base activity that, on creation, builds a system bar tint manager and tints the navigation bar
 * with the system_bar color. Subclasses reach the manager through the protected field.
 */
package com.teldelor.pixel;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.readystatesoftware.systembartint.SystemBarTintManager;

public class BaseActivity extends ActionBarActivity {

    protected SystemBarTintManager systemUi;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        systemUi = new SystemBarTintManager(this);
        systemUi.setNavigationBarTintEnabled(true);
        systemUi.setNavigationBarTintResource(R.color.system_bar);
    }
}
