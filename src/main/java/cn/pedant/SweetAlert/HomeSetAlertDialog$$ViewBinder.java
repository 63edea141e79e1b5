/*
 * Wires HomeSetAlertDialog's five bound fields to the home_change_rg group and the kind1 to kind4
 * buttons. bind looks up each one by id and casts it to the field's type, and unbind nulls them
 * again. No listeners are attached here; the dialog sets its own on the group.
 */
package cn.pedant.SweetAlert;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.pridelio.avatas.R;

public class HomeSetAlertDialog$$ViewBinder<T extends HomeSetAlertDialog> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so the dialog's layout must hold all five ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_change_rg, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.home_change_rg, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.kind1, "field 'kind1'");
    target.kind1 = finder.castView(view, R.id.kind1, "field 'kind1'");
    view = finder.findRequiredView(source, R.id.kind2, "field 'kind2'");
    target.kind2 = finder.castView(view, R.id.kind2, "field 'kind2'");
    view = finder.findRequiredView(source, R.id.kind3, "field 'kind3'");
    target.kind3 = finder.castView(view, R.id.kind3, "field 'kind3'");
    view = finder.findRequiredView(source, R.id.kind4, "field 'kind4'");
    target.kind4 = finder.castView(view, R.id.kind4, "field 'kind4'");
  }

  @Override public void unbind(T target) {
    target.radioGroup = null;
    target.kind1 = null;
    target.kind2 = null;
    target.kind3 = null;
    target.kind4 = null;
  }
}
