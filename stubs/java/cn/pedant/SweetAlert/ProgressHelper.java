// Stand-in for the SweetAlert library's progress helper, written from this app's calls.
package cn.pedant.SweetAlert;

import com.pnikosis.materialishprogress.ProgressWheel;

/**
 * Drives the dialog's progress wheel: the wheel it is given starts spinning.
 */
public class ProgressHelper {

    public void setProgressWheel(ProgressWheel progressWheel) {
        if (progressWheel != null && !progressWheel.isSpinning()) {
            progressWheel.spin();
        }
    }
}
