/*
 * Once the rotation first repeats, sets its start offset to 2000 ms. Start and end events are
 * ignored.
 */
package com.pk.taxiclient.modules.main.main

import android.view.animation.Animation
import android.view.animation.RotateAnimation

class RepeatOffsetListener(private val rotateAnimation: RotateAnimation) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation?) {}

    override fun onAnimationRepeat(animation: Animation?) {
        rotateAnimation.startOffset = 2000
    }
}
