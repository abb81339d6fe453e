/*
 * Static helpers that push a fixed set of ijkplayer options onto a player. setVideoPlayer sets the
 * native log level, then format, player and codec options that keep buffering low. Its last step
 * calls setEnableMediaCodec to turn hardware decoding off. ijkplayer reads these options when it
 * prepares a source, so call these helpers before preparing.
 */
package tv.danmaku.ijk.media.player;

public class IjkMediaPlayerOptions {

    /**
     * Changes the given player in place and gives back nothing, so the player must be non-null.
     */
    public static void setVideoPlayer(IjkMediaPlayer mIjkPlayer){
        IjkMediaPlayer.native_setLogLevel(4);

        mIjkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 4L); // 解析最大时长
        mIjkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1L);
        // Setting packet-buffering to 0 and fflags to nobuffer keeps the player from holding data
        // before it renders, which cuts latency at some cost to smoothness.
        mIjkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0L);
        mIjkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-fps", 30L);
        mIjkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter",0);

        mIjkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 2);

        mIjkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "infbuf", 1);

        mIjkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", "fcc-rv32");


        mIjkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0); // disable the possible auto retry
        mIjkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "max-buffer-size", 0); // 0 will use the default size set in the library code

        mIjkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "min-frames", 3);
        mIjkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max_cached_duration", 1);
        mIjkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "infbuf", 1);  // 无限读

        mIjkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fflags", "nobuffer");
        mIjkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 1000000);

        // Both timeouts are in microseconds, so 2000000 gives a limit of two seconds.
        mIjkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "stimeout", 2000000);
        mIjkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "timeout", 2000000);

        mIjkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,"buffer_size",9000000L);
        mIjkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fifo_size", 9000000L);

        // This call comes last, so the decoder ends up as software, whatever the earlier options
        // set.
        setEnableMediaCodec(mIjkPlayer, false);
    }


    /**
     * Writes the same value, 1 or 0, to all three mediacodec keys, so hardware decoding, its
     * auto-rotation and its resolution-change handling always switch together.
     */
    public static void setEnableMediaCodec(IjkMediaPlayer ijkPlayer, boolean isOpen) {
        long value = isOpen ? 1 : 0;
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", value);
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", value);
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", value);
    }
}
