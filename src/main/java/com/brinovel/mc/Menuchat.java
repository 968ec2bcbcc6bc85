/*
 * Lists every entry under the Firebase "tanya" node, read once when the screen is created, and has
 * a button to add a new one. Each child is mapped to Tanyadetil, and the whole list goes into a
 * new Rvtanya adapter. The add button opens Tambahpertanyaan and finishes this screen, so the list
 * is only read again when Menuchat is started anew.
 */
package com.brinovel.mc;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class Menuchat extends AppCompatActivity {

    RecyclerView recyclerView;
    List<Tanyadetil> listtanya = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menuchat);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        findViewById(R.id.ttanya).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Menuchat.this, Tambahpertanyaan.class));
                // Finishing here means Back from Tambahpertanyaan does not return to this list.
                finish();
            }
        });

        // The single-value listener reads the node once; entries added later appear only after the
        // screen is created again.
        FirebaseDatabase.getInstance().getReference("tanya")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        listtanya.clear();
                        for (DataSnapshot tanyaSnapshot : dataSnapshot.getChildren()) {
                            // No ordering is requested, so children arrive in the node's key
                            // order.
                            listtanya.add(tanyaSnapshot.getValue(Tanyadetil.class));
                        }
                        recyclerView.setAdapter(new Rvtanya(Menuchat.this, listtanya));
                    }

                    // A cancelled read is ignored and leaves the RecyclerView with no adapter.
                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                    }
                });
    }
}
