// Stand-in for the SweetAlert library's animation loader, written from this app's calls.
package cn.pedant.SweetAlert;

import android.content.Context;
import android.content.res.Resources;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class OptAnimationLoader {

    /**
     * Loads an anim resource through the framework; a set root comes back as an AnimationSet.
     */
    public static Animation loadAnimation(Context context, int id) throws Resources.NotFoundException {
        return AnimationUtils.loadAnimation(context, id);
    }
}
