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
import com.google.android.exoplayer2.f0;
import com.google.android.exoplayer2.j;
import com.google.android.exoplayer2.m0.d_2;
import com.google.android.exoplayer2.m0.f_2;
import com.google.android.exoplayer2.o0.a_2;
import com.google.android.exoplayer2.o0.c_2;
import com.google.android.exoplayer2.p0.k;
import com.google.android.exoplayer2.p0.m;
import com.google.android.exoplayer2.q0.x;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Plays a fixed help video. The player is built once in onCreate, stopped in onPause, given the
 * media again in onResume and released in onDestroy.
 */
public class VideoShowHowActivity extends BaseActivity {
    @BindView(R.id.player_view)
    PlayerView playerView;
    @BindView(R.id.title_bar_view)
    TitleBarView titleBarView;

    private f_2 mediaSource;
    private f0 player;


    private void initPlayer() {
        k bandwidthMeter = new k();

        a_2.a_3 trackFactory = new a_2.a_3(bandwidthMeter);
        c_2 trackSelector = new c_2(trackFactory);

        // The player and mediaSource are created only here. The lifecycle methods check for null
        // because initPlayer runs only from onCreate.
        player = j.a(this, trackSelector);
        playerView.setPlayer(player);

        String videoProxyUrl = "https://resource.example/help/operateVideo/receiptConfigDoctor.mp4";
        // bandwidthMeter is shared with the track factory above.
        m dataSourceFactory = new m(
                this,
                x.v(context, "ExoPlayer"), bandwidthMeter
        );
        Uri vodUri = Uri.parse(videoProxyUrl);
        mediaSource = new d_2.b_2(dataSourceFactory).a(vodUri);

        player.n(mediaSource);
        player.c(true);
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

        // The back button only finishes the activity; release happens in onDestroy.
        titleBarView.setOnLeftBtnClickListener(this::finish);

        initPlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            // The same instance is used across pause and resume and is let go only here.
            player.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            // onPause stopped the player, so resume hands it the same mediaSource again.
            player.a(mediaSource, false, false);
        }
    }
}
