// Stand-in for the YouTube Android Player API (a video renderer): the Activity that holds a player view.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
