/*
 * Copies the four views of the SafetyLockActivity layout into the activity's fields when binding,
 * and clears those fields when unbinding.
 */
package com.pridelio.avatas.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pridelio.avatas.R;

import me.zhanghai.android.patternlock.PatternView;

public class SafetyLockActivity$$ViewBinder<T extends SafetyLockActivity>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    // findRequiredView fails with the quoted field description if the id is absent from source,
    // and castView checks that the found view has the field's type before it is assigned.
    target.lockTitle = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.textFlag, "field 'lockTitle'"), R.id.textFlag, "field 'lockTitle'"));
    target.textFlag = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.password_text_flag, "field 'textFlag'"), R.id.password_text_flag, "field 'textFlag'"));
    target.mPatternView = ((PatternView)finder.castView((View)finder.findRequiredView(source, R.id.patternView_pwd, "field 'mPatternView'"), R.id.patternView_pwd, "field 'mPatternView'"));
    target.forgetPwd = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.forget_pwd, "field 'forgetPwd'"), R.id.forget_pwd, "field 'forgetPwd'"));
  }

  @Override
  public void unbind(T target)
  {
    // Nulling all four fields stops the activity from holding its views once it is unbound.
    target.lockTitle = null;
    target.textFlag = null;
    target.mPatternView = null;
    target.forgetPwd = null;
  }
}
