/*
 * Runs two view animations. The first is a countdown badge that picks its image from the order
 * number and calls back when done. The second is a clap image that appears, plays a
 * caller-supplied animation and hides itself.
 */
package com.selrenix.shop.utils.hongbao;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.selrenix.shop.R;

public class ApplaudAnimationUtils {
    public static void startAnimation(ImageView orderIv, int order, final ApplaudAnimationListener applaudAnimationListener, Context context) {
        // 3, 2 and 1 each pick their own image, and 0 or below shows the start image; above 3 no
        // image is set, so the view keeps whatever it showed before.
        if (order>0){
            if (order==3){
                orderIv.setImageResource(R.drawable.order3);
            }else if (order==2){
                orderIv.setImageResource(R.drawable.order2);
            }else if (order==1){
                orderIv.setImageResource(R.drawable.order1);
            }
        }else {
            orderIv.setImageResource(R.drawable.order_start);
        }

        orderIv.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_num_down);
        orderIv.startAnimation(animation);
        // Only the end is reported, and the callback runs once per call, after anim_num_down
        // completes.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                applaudAnimationListener.onAnimationEndCallback();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    public static void applaudStartAnimation(final ImageView applaudIv, Animation applaudAnimation) {
        applaudIv.setVisibility(View.VISIBLE);
        applaudIv.startAnimation(applaudAnimation);
        applaudAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE rather than INVISIBLE frees the layout space once the clap finishes.
                applaudIv.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }
}
