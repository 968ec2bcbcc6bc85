/*
 * Declares an activity that inherits everything from AppCompatActivity.
 */
package com.brinovel.mc;

import android.support.v7.app.AppCompatActivity;

public class Keuangan extends AppCompatActivity {
}
