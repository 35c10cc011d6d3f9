/*
 * Robolectric tests for the intro video that AppActivity.setAttachVideoPlayer lays over the game
 * view. They check which raw resource plays for the locale and that playback starts. They also
 * check that the skip button or completion removes the layout and sends the movie-complete script
 * exactly once. launcherVideoView is static, so it is cleared before each new activity.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    private static final String MOVIE_COMPLETE = "cc.find('Canvas').getComponent('Main').onNativeInMovieComplete();";

    private AppActivity activity;
    private ViewGroup content;

    @Before
    public void setUp() {
        AppActivity.launcherVideoView = null;
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        content = activity.findViewById(android.R.id.content);
    }

    @Test
    public void koreanVideoPlaysUntilTheSkipButton() {
        AppActivity.setAttachVideoPlayer("ko");

        VideoView video = activity.findViewById(R.id.vdVw);
        assertEquals(2, content.getChildCount());
        // The URI embeds a raw resource id, and the next line ties that number to R.raw.intro_ko,
        // so a changed generated id fails here rather than silently.
        assertEquals("android.resource://org.cocos2dx.javascript/2131427329", shadowOf(video).getVideoURIString());
        assertEquals(R.raw.intro_ko, 2131427329);
        // Playback is expected to start as soon as the layout is attached.
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());

        activity.findViewById(R.id.skipBtn).performClick();

        // Skipping removes the layout, leaving the GL view as the only child. It also stops the
        // video and sends one script.
        assertEquals(1, content.getChildCount());
        assertNull(activity.findViewById(R.id.vdVw));
        assertEquals(ShadowVideoView.STOP, shadowOf(video).getCurrentVideoState());
        assertEquals(Arrays.asList(MOVIE_COMPLETE), AppActivityTest.scripts());
    }

    @Test
    public void otherVideoShowsOnceAndEndsByItself() {
        AppActivity.setAttachVideoPlayer("en");
        View layout = AppActivity.launcherVideoView;
        // With the layout already attached, a repeat call keeps the same layout and adds no child.
        AppActivity.setAttachVideoPlayer("en");

        VideoView video = activity.findViewById(R.id.vdVw);
        assertEquals(2, content.getChildCount());
        assertEquals(layout, AppActivity.launcherVideoView);
        assertEquals("android.resource://org.cocos2dx.javascript/2131427328", shadowOf(video).getVideoURIString());
        assertEquals(R.raw.intro, 2131427328);

        // The completion listener is called directly with a null player to simulate the end of
        // playback.
        shadowOf(video).getOnCompletionListener().onCompletion(null);

        assertEquals(1, content.getChildCount());
        assertEquals(Arrays.asList(MOVIE_COMPLETE), AppActivityTest.scripts());

        // Once the video has ended, a new call attaches the layout again.
        AppActivity.setAttachVideoPlayer("en");
        assertEquals(2, content.getChildCount());
    }
}
