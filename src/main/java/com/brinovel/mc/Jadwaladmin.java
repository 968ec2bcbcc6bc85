/*
 * Declares an activity with no code of its own beyond AppCompatActivity.
 */
package com.brinovel.mc;

import android.support.v7.app.AppCompatActivity;

public class Jadwaladmin extends AppCompatActivity {
}
