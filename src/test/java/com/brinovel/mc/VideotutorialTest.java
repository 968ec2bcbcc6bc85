/*
 * Follows the video screens. The IPA row of Videotutorial opens Videotutorialdetil with jenis ipa
 * and an empty video, which hides kvideo. A row there opens Videotutorialdetil again with a video
 * id, which shows kvideo and cues that id in the player view.
 */
package com.brinovel.mc;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayerView;

import org.junit.Test;

public class VideotutorialTest extends AppTestBase {

    private static Intent click(Activity screen, int row, String title) {
        ListView list = screen.findViewById(R.id.list);
        // Each list here must hold exactly two rows, and the row is clicked with its index as both
        // position and id.
        View view = list.getAdapter().getView(row, null, list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(title, ((TextView) view.findViewById(R.id.title)).getText().toString());
        list.performItemClick(view, row, row);
        return next(screen);
    }

    @Test
    public void categoryListsItsVideosAndARowCuesTheVideo() {
        Intent detil = click(start(Videotutorial.class), 1, "IPA");
        assertEquals(Videotutorialdetil.class.getName(), detil.getComponent().getClassName());
        assertEquals("ipa", detil.getStringExtra("jenis"));
        assertEquals("", detil.getStringExtra("video"));

        Videotutorialdetil list = start(Videotutorialdetil.class, detil);
        assertEquals(View.GONE, list.findViewById(R.id.kvideo).getVisibility());
        Intent video = click(list, 1, "Gaya");
        assertEquals("ipa", video.getStringExtra("jenis"));
        assertEquals("ipaVideo002", video.getStringExtra("video"));

        Videotutorialdetil screen = start(Videotutorialdetil.class, video);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.kvideo).getVisibility());
        YouTubePlayerView player = screen.findViewById(R.id.youtube_view);
        // The YouTubePlayerView here shows the cued id as text in its first child, so this reads
        // what cueVideo received.
        assertEquals("ipaVideo002", ((TextView) player.getChildAt(0)).getText().toString());
    }
}
