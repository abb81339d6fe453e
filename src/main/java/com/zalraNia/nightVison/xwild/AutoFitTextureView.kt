package com.zalraNia.nightVison.xwild

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView

/**
 * The phone camera's preview view on the camera screens (picture-in-picture); Camera2Helper draws
 * into it and the screens only place, turn and show it.
 */
class AutoFitTextureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextureView(context, attrs, defStyleAttr)
