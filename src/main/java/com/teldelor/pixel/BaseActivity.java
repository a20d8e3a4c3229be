package com.teldelor.pixel;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.a.a.a_2;

public class BaseActivity extends ActionBarActivity {

    protected a_2 systemUi;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set up before subclasses run their onCreate, which use systemUi.
        systemUi = new a_2(this);
        systemUi.b(true);
        systemUi.b();
    }
}
