/*
 * Shows a menu whose five buttons each open another screen, with buka tying one button id to one
 * activity class.
 */
package com.brinovel.mc;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class Menubimbel extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menubimbel);
        buka(R.id.tadmin, Menuadmin.class);
        buka(R.id.tvideo, Bimbelvideokelas.class);
        buka(R.id.ttutorial, Videotutorial.class);
        buka(R.id.tlomba, Lomba.class);
        buka(R.id.tchat, Menuchat.class);
    }

    // A button that opens a screen
    void buka(int tombol, final Class<?> layar) {
        // The id must exist in the layout set above, since the listener is attached directly to
        // the view found; the class is final so the listener can still use it later.
        findViewById(tombol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Menubimbel.this, layar));
            }
        });
    }
}
