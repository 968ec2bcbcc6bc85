/*
 * Uses the "namatutor" intent extra as its title and sets no layout.
 */
package com.brinovel.mc;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class Profiltutor extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("namatutor"));
    }
}
