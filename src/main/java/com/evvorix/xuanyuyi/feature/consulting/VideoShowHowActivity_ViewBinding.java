/*
 * Fills the two view fields of VideoShowHowActivity from the given root view and clears them on
 * unbind. Each lookup throws if its id is missing or the view has another type.
 */
package com.evvorix.xuanyuyi.feature.consulting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.google.android.exoplayer2.ui.PlayerView;

public class VideoShowHowActivity_ViewBinding implements Unbinder {
    public VideoShowHowActivity_ViewBinding(VideoShowHowActivity target, View source) {
        this.target = target;

        target.playerView = Utils.findRequiredViewAsType(source, R.id.player_view, "field 'playerView'", PlayerView.class);
        target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar_view, "field 'titleBarView'", TitleBarView.class);
    }

    @Override
    public void unbind() {
        VideoShowHowActivity target = this.target;
        // Calling unbind a second time throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is dropped before the fields, so afterwards the binding holds no reference to the
        // activity.
        this.target = null;

        target.playerView = null;
        target.titleBarView = null;
    }

    private VideoShowHowActivity target;
}
