/*
 * Shows AlbumData entries as preview pages, choosing a photo or a video layout for each entry from
 * its imgUrl. The delegate set in init turns each entry into a view type, the same type ids pick
 * the layouts, and convert binds each holder by that type. Photos load through GlideUtil when the
 * URL is remote and from a local file otherwise. Videos get a new controller and start playing as
 * soon as they are bound. Listeners added when a holder is created then tie playback to the page
 * being attached to the window.
 */
package com.zalraNia.nightVison.main.adapter

import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalraNia.nightVison.R
import com.zalraNia.nightVison.bean.AlbumData
import com.zalraNia.nightVison.main.baseTools.GlideUtil
import com.zalraNia.nightVison.video.StandardVideoController
import com.luck.picture.lib.photoview.PhotoView
import java.io.File
import xyz.doikki.videoplayer.player.VideoView

public class AlbumPreviewAdapter(data: MutableList<AlbumData>?) :
    BaseDelegateMultiAdapter<AlbumData, BaseViewHolder>(data) {
    /**
     * PHOTO and VIDEO are the type ids that getItemType returns and that the layouts are
     * registered under, so the two values must stay different.
     */
    private val PHOTO = 1
    private val VIDEO = 2
    protected var isPlay = false

    init {
        // Passing 0 only turns item animations off and never looks up an AnimationType.
        this.setAdapterAnimation(0)
        setMultiTypeDelegate(
            object : BaseMultiTypeDelegate<AlbumData>() {
                // imgUrl is force-unwrapped, so every entry must have a non-null imgUrl here or
                // this throws a NullPointerException.
                override fun getItemType(
                    data: List<AlbumData>,
                    position: Int
                ): Int {
                    // Entries pointing at an .mp4 file are shown as videos
                    return if (!data[position].imgUrl!!.contains(".mp4")) {
                        PHOTO
                    } else {
                        VIDEO
                    }
                }
            })
        // This registration must cover both ids that the delegate can return, or binding an
        // unregistered type has no layout.
        getMultiTypeDelegate()?.let {
            it.addItemType(PHOTO, R.layout.item_preview_photo)
            it.addItemType(VIDEO, R.layout.item_preview_video)
        }
    }

    override fun convert(helper: BaseViewHolder, item: AlbumData) {
        if (helper.itemViewType == PHOTO) {
            // The same view is cast to ImageView for Glide and to PhotoView for files, so the
            // photo layout's photoView must be a PhotoView.
            val photoView = helper.getView<View>(R.id.photoView)
            // Any imgUrl containing "http" is treated as remote and gets a placeholder. Anything
            // else, such as "/sdcard/a.jpg", is read as a file path through Uri.fromFile.
            if (item.imgUrl?.contains("http") == true) {
                item.imgUrl?.let {
                    GlideUtil.imageUrl(
                        helper.itemView.context, photoView as ImageView,
                        it
                    )
                }
            } else {
                (photoView as PhotoView).setImageURI(
                    Uri.fromFile(
                        File(
                            item.imgUrl
                        )
                    )
                )
            }
        } else if (helper.itemViewType == VIDEO) {
            // Each bind builds a fresh controller for the recycled VideoView and starts playback
            // right away.
            val videoPlayer = helper.getView<VideoView>(R.id.vVideo)
            videoPlayer.visibility = View.VISIBLE
            videoPlayer.setUrl(item.imgUrl)
            val controller = StandardVideoController(context)
            controller.addDefaultControlComponent("标题", false)
            // The fullscreen button comes from the default components, so this lookup must follow
            // addDefaultControlComponent. The !! throws if that id is absent.
            val fullscreen = controller.findViewById<ImageView>(R.id.fullscreen)!!
            fullscreen.visibility = View.INVISIBLE
            videoPlayer.setVideoController(controller)
            videoPlayer.start()
        }
    }

    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        // A video plays only while its page is in the window: paging away or leaving the screen
        // releases its player, and a page that comes back starts it again.
        viewHolder.getViewOrNull<VideoView>(R.id.vVideo)?.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) = (v as VideoView).start()
            override fun onViewDetachedFromWindow(v: View) = (v as VideoView).release()
        })
    }

    /**
     * A mode above 0 picks AnimationType.values()[mode - 1]. For example, mode 1 gives the first
     * constant, and a mode past the enum's size throws ArrayIndexOutOfBoundsException.
     */
    fun BaseQuickAdapter<*, *>.setAdapterAnimation(mode: Int) {
        if (mode == 0) {
            this.animationEnable = false
        } else {
            this.animationEnable = true
            this.setAnimationWithDefault(BaseQuickAdapter.AnimationType.values()[mode - 1])
        }
    }
}
