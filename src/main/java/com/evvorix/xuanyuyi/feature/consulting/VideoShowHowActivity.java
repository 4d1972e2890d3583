/*
 * Plays a single help video from a fixed URL in a player view. onCreate binds the views with
 * ButterKnife and calls initPlayer, which builds the player, attaches it to the view and starts a
 * progressive stream. The player and media source are kept in fields so onPause can stop playback,
 * onResume can prepare the same source again and onDestroy can release the player.
 */
package com.evvorix.xuanyuyi.feature.consulting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.ui.PlayerView;

public class VideoShowHowActivity extends BaseActivity {
    @BindView(R.id.player_view)
    PlayerView playerView;
    @BindView(R.id.title_bar_view)
    TitleBarView titleBarView;

    private MediaSource mediaSource;
    /**
     * Created once in initPlayer and held until onDestroy releases it.
     */
    private SimpleExoPlayer player;


    private void initPlayer() {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

        AdaptiveTrackSelection.Factory trackFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(trackFactory);

        // The track selector uses adaptive selection, which draws on the bandwidth meter's
        // throughput estimates.
        player = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).setBandwidthMeter(bandwidthMeter).build();
        playerView.setPlayer(player);

        String videoProxyUrl = "https://resource.example/help/operateVideo/receiptConfigDoctor.mp4";
        // bandwidthMeter is shared with the player above, which hands it to the track selector.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(
                this,
                Util.getUserAgent(context, "ExoPlayer"), bandwidthMeter
        );
        Uri vodUri = Uri.parse(videoProxyUrl);
        // A progressive source handles a single plain media file such as this mp4.
        mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(vodUri));

        player.setMediaSource(mediaSource);
        player.prepare();
        // playWhenReady stays true from here on, so each later prepare in onResume resumes
        // playback without setting it again.
        player.setPlayWhenReady(true);
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, VideoShowHowActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_show_how);
        ButterKnife.bind(this);

        titleBarView.setOnLeftBtnClickListener(this::finish);

        initPlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            // stop halts loading and playback, and onResume sets the source again.
            player.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            // false keeps the player's position instead of returning to the start. On first launch
            // onResume runs right after onCreate, so the source is set and prepared twice.
            player.setMediaSource(mediaSource, false);
            player.prepare();
        }
    }
}
