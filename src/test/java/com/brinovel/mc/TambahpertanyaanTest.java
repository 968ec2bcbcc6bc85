/*
 * A typed question must land under one new key of tanya, together with the asker's name and phone
 * and a zero comment count, and an image chooser must then be started. Returning a PNG from that
 * chooser must add a foto link under the same key, toast Uploaded and open Menuchat. Empty text
 * must store nothing and start nothing, while Back opens Menuchat.
 */
package com.brinovel.mc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

public class TambahpertanyaanTest extends AppTestBase {

    @Test
    public void postsTheQuestionThenUploadsThePickedImageAndOpensMenuchat() throws Exception {
        login("081200000004", "siswa1");
        Tambahpertanyaan screen = start(Tambahpertanyaan.class);
        ((EditText) screen.findViewById(R.id.etambahartikel)).setText("Apa itu fotosintesis?");
        screen.findViewById(R.id.tkirimartikel).performClick();

        Map<?, ?> tanya = (Map<?, ?>) LombaTest.read("tanya");
        assertEquals(1, tanya.size());
        // The node has exactly one child, so its only key is the new question's id, which is
        // reused below to build the foto path.
        String id = (String) tanya.keySet().iterator().next();
        Map<?, ?> q = (Map<?, ?>) tanya.get(id);
        assertEquals("Apa itu fotosintesis?", q.get("pertanyaan"));
        assertEquals("Dewi Anggraini", q.get("nama"));
        assertEquals("081200000004", q.get("idpenanya"));
        // The count must be a Long, because assertEquals compares with equals and an Integer 0
        // would not equal 0L.
        assertEquals(0L, q.get("jumlahkomentar"));
        ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        // The started Intent is a chooser, and the actual GET_CONTENT image request travels inside
        // it as EXTRA_INTENT.
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        // A real 8 by 8 PNG is written to disk so that the stored foto can later be checked for a
        // non-zero length.
        File png = File.createTempFile("foto", ".png");
        png.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        idle();
        String foto = (String) LombaTest.read("tanya/" + id + "/foto");
        File uploaded = new File(Uri.parse(foto).getPath());
        assertTrue(uploaded.length() > 0);
        uploaded.delete();
        assertEquals("Uploaded", toast());
        assertEquals(Menuchat.class.getName(), next(screen).getComponent().getClassName());
    }

    @Test
    public void emptyTextPostsNothingAndBackOpensMenuchat() {
        login("081200000004", "siswa1");
        Tambahpertanyaan screen = start(Tambahpertanyaan.class);
        screen.findViewById(R.id.tkirimartikel).performClick();
        idle();
        assertNull(next(screen));
        assertNull(LombaTest.read("tanya"));

        screen.onBackPressed();
        assertEquals(Menuchat.class.getName(), next(screen).getComponent().getClassName());
    }
}
