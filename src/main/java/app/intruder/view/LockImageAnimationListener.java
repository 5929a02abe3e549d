/*
 * Chains two animations around an icon change, the same way ImageAnimationListener does. When the
 * first animation ends, the row image becomes the lock or unlock icon according to item.locked,
 * then the second animator starts. The TextUtil reference is stored but not read.
 */
package app.intruder.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

import app.locker.core.data.model.AppLockItem;
import com.hn.prolocker.R;

class LockImageAnimationListener extends AnimatorListenerAdapter {

    final TextUtil outer;
    final View itemView;
    final AppLockItem item;
    final ObjectAnimator animator;

    LockImageAnimationListener(TextUtil outer, View itemView, AppLockItem item, ObjectAnimator animator) {
        this.outer = outer;
        this.itemView = itemView;
        this.item = item;
        this.animator = animator;
    }


    public void onAnimationEnd(Animator animation) {
        itemView.findViewById(R.id.applist_item_image).setBackgroundResource(item.locked ? R.mipmap.lock : R.mipmap.unlock);

        animator.start();
    }
}
