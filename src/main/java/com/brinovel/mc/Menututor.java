/*
 * Shows a menu with two buttons: tabsen opens Absenkomulatif and triwayat opens Riwayatmengajar.
 * This screen is not finished by either, so Back returns here.
 */
package com.brinovel.mc;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class Menututor extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menututor);
        findViewById(R.id.tabsen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Menututor.this, Absenkomulatif.class));
            }
        });
        findViewById(R.id.triwayat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Menututor.this, Riwayatmengajar.class));
            }
        });
    }
}
