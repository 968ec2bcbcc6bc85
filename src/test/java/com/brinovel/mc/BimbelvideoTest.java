/*
 * Checks the path from the category grid through the question list to one question screen, and
 * that screen's answer handling. Bimbelvideokelas lists two categories, and picking one passes its
 * name as "jenis" to Bimbelvideodaftar; picking there passes an "idsoal" on to Bimbelvideo. A
 * right and a wrong answer are shown differently, and an unknown idsoal sends the user to
 * Koneksigagal.
 */
package com.brinovel.mc;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayerView;

import org.junit.Test;

public class BimbelvideoTest extends AppTestBase {

    private static Bimbelvideo open(String idsoal) {
        // Starts a new Bimbelvideo with only the idsoal extra, as the list screen sends it.
        return start(Bimbelvideo.class, new Intent().putExtra("idsoal", idsoal));
    }

    // clicks a grid cell, returns the screen it opens
    private static Intent click(AdapterView<?> grid, int cell, String title) {
        View view = grid.getAdapter().getView(cell, null, grid);
        // Checking the title first makes a failure point at the wrong cell rather than at the
        // wrong next screen.
        assertEquals(title, ((TextView) view.findViewById(R.id.title)).getText().toString());
        grid.performItemClick(view, cell, cell);
        // Robolectric records the started intent instead of opening it, so the test starts the
        // next screen itself from that intent.
        return next((android.app.Activity) grid.getContext());
    }

    @Test
    public void categoryQuestionRightAnswerAndVideo() {
        Bimbelvideokelas kelas = start(Bimbelvideokelas.class);
        AdapterView<?> grid = kelas.findViewById(R.id.simpleGridView);
        assertEquals(2, grid.getAdapter().getCount());
        Intent daftar = click(grid, 1, "Bahasa Inggris");
        assertEquals(Bimbelvideodaftar.class.getName(), daftar.getComponent().getClassName());
        assertEquals("Bahasa Inggris", daftar.getStringExtra("jenis"));

        // The intent from the grid is passed on unchanged, so Bimbelvideodaftar gets exactly the
        // extras the grid set.
        grid = start(Bimbelvideodaftar.class, daftar).findViewById(R.id.simpleGridView);
        assertEquals(2, grid.getAdapter().getCount());
        Intent soal = click(grid, 0, "Simple Past");
        assertEquals(Bimbelvideo.class.getName(), soal.getComponent().getClassName());

        Bimbelvideo screen = open(soal.getStringExtra("idsoal"));
        screen.findViewById(R.id.tombolA).performClick();
        assertEquals("Anda Benar", text(screen, R.id.bjawab));
        // A right answer hides the buttons, and the video section stays hidden until bbahas is
        // clicked.
        assertEquals(View.GONE, screen.findViewById(R.id.btombol).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.bvideo).getVisibility());
        screen.findViewById(R.id.bbahas).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bvideo).getVisibility());
        YouTubePlayerView player = screen.findViewById(R.id.youtube_view);
        // The YouTube view's first child is read as text to see which video id it was given.
        assertEquals("vidIng0201", ((TextView) player.getChildAt(0)).getText().toString());
    }

    @Test
    public void wrongAnswerAndUnknownQuestion() {
        // For question 101, answer A is wrong: the answer view shows and the buttons hide.
        Bimbelvideo screen = open("101");
        screen.findViewById(R.id.tombolA).performClick();
        assertEquals("Masih Salah", text(screen, R.id.bjawab));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bjawaban).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.btombol).getVisibility());

        screen = open("999");
        // An idsoal with no question makes Bimbelvideo open Koneksigagal.
        assertEquals(Koneksigagal.class.getName(), next(screen).getComponent().getClassName());
    }
}
