/*
 * Checks the question list. Questions in the "tanya" node show as rows whose detail panel opens
 * when the short text is tapped. The chat button starts Jawaban with the question's fields as
 * extras, and the delete and report buttons act on their own row. Rebinding a holder from a row
 * without photos to one with photos must show all three images.
 */
package com.brinovel.mc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;

public class MenuchatTest extends AppTestBase {

    @Test
    public void listsExpandsReportsAndOpensAnswers() {
        // t1 has a photo, used for both photo fields; t2 has none.
        ask("t1", "Apa itu fotosintesis?", "Dewi Anggraini", "081200000004", "http://img.example/t1.png");
        ask("t2", "Rumus luas lingkaran?", "Eko Prasetyo", "081200000005", "");
        Menuchat menuchat = start(Menuchat.class);
        RecyclerView list = menuchat.findViewById(R.id.recyclerView);
        View first = LombaTest.rowView(list, 0);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Apa itu fotosintesis?", ((TextView) first.findViewById(R.id.bartikelpendek)).getText().toString());
        assertEquals(View.GONE, first.findViewById(R.id.kdetil).getVisibility());
        first.findViewById(R.id.bartikelpendek).performClick();
        assertEquals(View.VISIBLE, first.findViewById(R.id.kdetil).getVisibility());

        // These extras are what Jawaban reads. "idbase-t1" is built by ask.
        first.findViewById(R.id.tchat).performClick();
        Intent jawaban = next(menuchat);
        assertEquals(Jawaban.class.getName(), jawaban.getComponent().getClassName());
        assertEquals("t1", jawaban.getStringExtra("id"));
        assertEquals("Apa itu fotosintesis?", jawaban.getStringExtra("artikel"));
        assertEquals("http://img.example/t1.png", jawaban.getStringExtra("fotoartikel"));
        assertEquals("081200000004", jawaban.getStringExtra("idpenanya"));
        assertEquals("idbase-t1", jawaban.getStringExtra("idbasepenanya"));
        assertEquals("Dewi Anggraini", jawaban.getStringExtra("namapenanya"));

        View second = LombaTest.rowView(list, 1);
        // Delete removes tanya/t2 from the database and report turns the row's short text into "Di
        // Laporkan"; t1 stays.
        second.findViewById(R.id.thapus).performClick();
        second.findViewById(R.id.tlapor).performClick();
        assertEquals("Di Laporkan", ((TextView) second.findViewById(R.id.bartikelpendek)).getText().toString());
        assertNull(LombaTest.read("tanya/t2"));
        assertNotNull(LombaTest.read("tanya/t1"));

        // the row without photos recycled for the one with them
        Rvtanya.ViewHolder holder = (Rvtanya.ViewHolder) list.getChildViewHolder(second);
        ((Rvtanya) list.getAdapter()).onBindViewHolder(holder, 0);
        // A holder last bound to t2, which has no photos, is rebound to t1. All three image views
        // must be visible again, so a bind has to set visibility both ways.
        assertEquals(View.VISIBLE, holder.ifoto.getVisibility());
        assertEquals(View.VISIBLE, holder.ifotoprofil.getVisibility());
        assertEquals(View.VISIBLE, holder.ifotoprofilpendek.getVisibility());

        menuchat.findViewById(R.id.ttanya).performClick();
        // The ask button opens the form for a new question.
        assertEquals(Tambahpertanyaan.class.getName(), next(menuchat).getComponent().getClassName());
    }

    /**
     * Builds a question record keyed by id. The photo fills two fields, idbase is "idbase-" plus
     * the id, and the counters start at 0.
     */
    private static void ask(String id, String pertanyaan, String nama, String hp, String foto) {
        FirebaseDatabase.getInstance().getReference("tanya").child(id).setValue(new Tanyadetil(id, hp, "2024, 01 Mar 10:00:00",
                nama, pertanyaan, foto, "", 0, "idbase-" + id, "1", "biasa", "7", foto, 0));
    }
}
