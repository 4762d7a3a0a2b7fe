// Stand-in replacement for DKVideoPlayer's StandardVideoController: the platform MediaController.
package com.dueeeke.videocontroller;

import android.content.Context;
import android.widget.MediaController;

public class StandardVideoController extends MediaController {
    public StandardVideoController(Context context) {
        super(context);
    }

    /** The title and live flag of the player's default controls; the platform controls show neither. */
    public void addDefaultControlComponent(String title, boolean isLive) {
    }
}
