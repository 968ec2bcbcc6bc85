package com.brinovel.mc;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;

public class JawabanTest extends AppTestBase {

    @Test
    public void listsTheQuestionsAnswersAndEnlargesAPhoto() {
        answer("j1", "t1", "Proses membuat makanan di daun.", "");
        answer("j2", "t1", "", "http://img.example/j2.png");
        answer("j3", "t2", "Pi r kuadrat.", "");
        Jawaban jawaban = start(Jawaban.class, new Intent().putExtra("id", "t1").putExtra("artikel", "Apa itu fotosintesis?")
                .putExtra("fotoartikel", "").putExtra("idpenanya", "081200000004")
                .putExtra("idbasepenanya", "token-dewi-0001").putExtra("namapenanya", "Dewi Anggraini"));
        assertEquals("Dewi Anggraini", text(jawaban, R.id.bnama));
        assertEquals("Apa itu fotosintesis?", text(jawaban, R.id.bartikel));

        RecyclerView list = jawaban.findViewById(R.id.recyclerView);
        View teks = LombaTest.rowView(list, 0);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, teks.findViewById(R.id.bisichat).getVisibility());
        assertEquals("Proses membuat makanan di daun.", ((TextView) teks.findViewById(R.id.bisichat)).getText().toString());

        View foto = LombaTest.rowView(list, 1);
        assertEquals(View.VISIBLE, foto.findViewById(R.id.ifotokecil).getVisibility());
        foto.findViewById(R.id.ifotokecil).performClick();
        assertEquals(View.VISIBLE, foto.findViewById(R.id.ifotobesar).getVisibility());
        assertEquals(View.GONE, foto.findViewById(R.id.ifotokecil).getVisibility());
    }

    private static void answer(String id, String idtanya, String isichat, String foto) {
        Jawabandetil j = new Jawabandetil();
        j.id = id;
        j.idtanya = idtanya;
        j.idpenjawab = "081200000002";
        j.idbasepenjawab = "";
        j.nama = "Budi Santoso";
        j.isichat = isichat;
        j.foto = foto;
        j.fotopenjawab = "";
        j.jumlahjempol = 0;
        FirebaseDatabase.getInstance().getReference("jawaban").child(id).setValue(j);
    }
}
