package com.baijiayun.videoplayer.ui.playback;

import androidx.appcompat.app.AppCompatDialogFragment;

/**
 * Base of the player's dialogs, which BaseActivity.showDialogFragment shows.
 */
public class BaseDialogFragment extends AppCompatDialogFragment {
}
