package com.lanravex.bossapp_shop.util;

import android.media.MediaPlayer;

import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.config.DDsingle;

public class MediaUtil {

    public static void playOrderHint(){
        // 播放订单提示音
        MediaPlayer mp = MediaPlayer.create(DDsingle.getInstance().getContext(), R.raw.order_hint);
        // MediaPlayer.create returns null if the sound cannot be prepared. Each call makes a new
        // player, released once it has played.
        mp.setOnCompletionListener(MediaPlayer::release);
        mp.start();
    }
}
