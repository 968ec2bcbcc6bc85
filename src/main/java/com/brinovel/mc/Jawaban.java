/*
 * Shows one question passed in through the launch intent and lists its answers, read once from the
 * Firebase "jawaban" node. The "id" extra is matched against each answer's idtanya; the asker's
 * name, question text and optional picture come from the other extras. When the query returns, the
 * list is rebuilt from the snapshot and a new Rvjawaban adapter is set on the RecyclerView. A
 * cancelled query is ignored and leaves the RecyclerView without an adapter.
 */
package com.brinovel.mc;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class Jawaban extends AppCompatActivity {

    RecyclerView recyclerView;
    List<Jawabandetil> listjawaban = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jawaban);

        // getExtras is null when the intent carries no extras, so this screen must be started with
        // them.
        Bundle extras = getIntent().getExtras();
        String id = extras.getString("id");
        String fotoartikel = extras.getString("fotoartikel");
        ((TextView) findViewById(R.id.bnama)).setText(extras.getString("namapenanya"));
        ((TextView) findViewById(R.id.bartikel)).setText(extras.getString("artikel"));
        ImageView ifoto = (ImageView) findViewById(R.id.ifoto);
        // A null or empty picture URL hides the image view instead of loading anything.
        if (TextUtils.isEmpty(fotoartikel)) {
            ifoto.setVisibility(View.GONE);
        } else {
            // Glide first shows a thumbnail at a tenth of full size and caches both the source and
            // the resized image on disk.
            Glide.with(this).load(fotoartikel).thumbnail(0.1f).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(ifoto);
        }

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // orderByChild with equalTo picks only answers whose idtanya equals this question's id;
        // the single-value listener reads them once and does not follow later changes.
        FirebaseDatabase.getInstance().getReference("jawaban").orderByChild("idtanya").equalTo(id)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        listjawaban.clear();
                        for (DataSnapshot jawabanSnapshot : dataSnapshot.getChildren()) {
                            // Each child is mapped to Jawabandetil by field name, in the order
                            // given by the idtanya ordering.
                            listjawaban.add(jawabanSnapshot.getValue(Jawabandetil.class));
                        }
                        recyclerView.setAdapter(new Rvjawaban(Jawaban.this, listjawaban));
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                    }
                });
    }
}
