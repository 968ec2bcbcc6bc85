/*
 * Checks the answers screen. Answers written to the "jawaban" node of the Realtime Database are
 * filtered by the question id passed as an extra, shown in a RecyclerView, and a photo answer's
 * thumbnail enlarges on tap. The last part rebinds one view holder to other positions. It checks
 * that every view's visibility and the profile image are reset, not left from the earlier bind.
 */
package com.brinovel.mc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;

public class JawabanTest extends AppTestBase {

    @Test
    public void listsTheQuestionsAnswersAndEnlargesAPhoto() {
        // Two answers belong to question t1: a text answer, and a photo answer whose author has a
        // profile photo.
        answer("j1", "t1", "Proses membuat makanan di daun.", "", "");
        answer("j2", "t1", "", "http://img.example/j2.png", "http://img.example/budi.png");
        // j3 belongs to t2 and must be filtered out, which leaves 2 rows.
        answer("j3", "t2", "Pi r kuadrat.", "", "");
        Jawaban jawaban = start(Jawaban.class, new Intent().putExtra("id", "t1").putExtra("artikel", "Apa itu fotosintesis?")
                .putExtra("fotoartikel", "").putExtra("idpenanya", "081200000004")
                .putExtra("idbasepenanya", "token-dewi-0001").putExtra("namapenanya", "Dewi Anggraini"));
        assertEquals("Dewi Anggraini", text(jawaban, R.id.bnama));
        assertEquals("Apa itu fotosintesis?", text(jawaban, R.id.bartikel));

        RecyclerView list = jawaban.findViewById(R.id.recyclerView);
        // rowView lays out the list first so that its holders exist.
        View teks = LombaTest.rowView(list, 0);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, teks.findViewById(R.id.bisichat).getVisibility());
        assertEquals("Proses membuat makanan di daun.", ((TextView) teks.findViewById(R.id.bisichat)).getText().toString());

        View foto = LombaTest.rowView(list, 1);
        assertEquals(View.VISIBLE, foto.findViewById(R.id.ifotokecil).getVisibility());
        // Tapping the thumbnail swaps it for the large image: the large view becomes visible and
        // the small one gone.
        foto.findViewById(R.id.ifotokecil).performClick();
        assertEquals(View.VISIBLE, foto.findViewById(R.id.ifotobesar).getVisibility());
        assertEquals(View.GONE, foto.findViewById(R.id.ifotokecil).getVisibility());

        // the photo row recycled for the text answer, whose author has no profile photo, then back
        Rvjawaban.ViewHolder holder = (Rvjawaban.ViewHolder) list.getChildViewHolder(foto);
        holder.ifotoprofil.setImageDrawable(new ColorDrawable(Color.RED)); // the photo Glide put there
        ((Rvjawaban) list.getAdapter()).onBindViewHolder(holder, 0);
        // Position 0 is the text answer with an empty fotopenjawab. Binding it must clear the red
        // drawable and hide both photo views; a bind that only set what is present would leave the
        // earlier photo showing.
        assertEquals(View.VISIBLE, holder.bisichat.getVisibility());
        assertEquals(View.GONE, holder.ifotokecil.getVisibility());
        assertEquals(View.GONE, holder.ifotobesar.getVisibility());
        assertNull(holder.ifotoprofil.getDrawable());
        ((Rvjawaban) list.getAdapter()).onBindViewHolder(holder, 1);
        // Binding back to the photo answer must hide the text view again.
        assertEquals(View.GONE, holder.bisichat.getVisibility());
    }

    /**
     * Writes one answer with fixed answerer fields. An empty foto makes it a text answer, an empty
     * fotopenjawab means no profile photo, and jumlahjempol starts at 0. The write is keyed by id,
     * so reusing an id replaces the record.
     */
    private static void answer(String id, String idtanya, String isichat, String foto, String fotopenjawab) {
        Jawabandetil j = new Jawabandetil();
        j.id = id;
        j.idtanya = idtanya;
        j.idpenjawab = "081200000002";
        j.idbasepenjawab = "";
        j.nama = "Budi Santoso";
        j.isichat = isichat;
        j.foto = foto;
        j.fotopenjawab = fotopenjawab;
        j.jumlahjempol = 0;
        FirebaseDatabase.getInstance().getReference("jawaban").child(id).setValue(j);
    }
}
