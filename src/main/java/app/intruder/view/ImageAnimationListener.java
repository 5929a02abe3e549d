/*
 * When the first animation ends, sets the list row's image to the lock or unlock icon according to
 * item.locked. It then starts the follow-up animator it was given, so the icon swap sits between
 * two chained animations.
 */
package app.intruder.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

import app.locker.core.data.model.AppLockItem;
import com.hn.prolocker.R;

final class ImageAnimationListener extends AnimatorListenerAdapter {

    final View itemView;
    final AppLockItem item;
    final ObjectAnimator animator;

    ImageAnimationListener(View itemView, AppLockItem item, ObjectAnimator animator) {
        this.itemView = itemView;
        this.item = item;
        this.animator = animator;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        itemView.findViewById(R.id.applist_item_image).setBackgroundResource(item.locked ? R.mipmap.lock : R.mipmap.unlock);

        animator.start();
    }
}
