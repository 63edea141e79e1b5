/*
 * Connects FunctionDialog's annotated fields and its check-change handler to the views of its
 * layout. bind looks up each view by id in the given source, casts it to the field's type and
 * stores it on the dialog. For the five kind buttons and the device switch, bind also installs a
 * listener that forwards each check change to the dialog's onCheckedChanged. unbind nulls the same
 * ten fields.
 */
package cn.pedant.SweetAlert;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import butterknife.ButterKnife;

import com.pridelio.avatas.R;

public class FunctionDialog$$ViewBinder<T extends FunctionDialog> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs once the dialog's content view is set, because each lookup is required and a missing id
   * stops binding with an error naming the quoted field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view variable is reused for every lookup, and castView gives the stored value its field
    // type, here RadioGroup.
    view = finder.findRequiredView(source, R.id.home_change_rg, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.home_change_rg, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.rg_1, "field 'rg1'");
    target.rg1 = finder.castView(view, R.id.rg_1, "field 'rg1'");
    view = finder.findRequiredView(source, R.id.rg_2, "field 'rg2'");
    target.rg2 = finder.castView(view, R.id.rg_2, "field 'rg2'");
    view = finder.findRequiredView(source, R.id.rg_3, "field 'rg3'");
    target.rg3 = finder.castView(view, R.id.rg_3, "field 'rg3'");
    // The quoted text names both the field and the handler because this one view feeds kind1 and
    // the listener below.
    view = finder.findRequiredView(source, R.id.kind1, "field 'kind1' and method 'onCheckedChanged'");
    target.kind1 = finder.castView(view, R.id.kind1, "field 'kind1'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        // Passes the real button and its new state on, so the dialog tells the buttons apart by
        // view id.
        @Override public void onCheckedChanged(CompoundButton button, boolean isChecked) {
          target.onCheckedChanged(button, isChecked);
        }
      });
    view = finder.findRequiredView(source, R.id.kind2, "field 'kind2' and method 'onCheckedChanged'");
    target.kind2 = finder.castView(view, R.id.kind2, "field 'kind2'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(CompoundButton button, boolean isChecked) {
          target.onCheckedChanged(button, isChecked);
        }
      });
    view = finder.findRequiredView(source, R.id.kind3, "field 'kind3' and method 'onCheckedChanged'");
    target.kind3 = finder.castView(view, R.id.kind3, "field 'kind3'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(CompoundButton button, boolean isChecked) {
          target.onCheckedChanged(button, isChecked);
        }
      });
    view = finder.findRequiredView(source, R.id.kind4, "field 'kind4' and method 'onCheckedChanged'");
    target.kind4 = finder.castView(view, R.id.kind4, "field 'kind4'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(CompoundButton button, boolean isChecked) {
          target.onCheckedChanged(button, isChecked);
        }
      });
    view = finder.findRequiredView(source, R.id.kind5, "field 'kind5' and method 'onCheckedChanged'");
    target.kind5 = finder.castView(view, R.id.kind5, "field 'kind5'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(CompoundButton button, boolean isChecked) {
          target.onCheckedChanged(button, isChecked);
        }
      });
    // The switch gets the same forwarding as the kind buttons, since CompoundButton covers both
    // Switch and RadioButton.
    view = finder.findRequiredView(source, R.id.function_device_guise, "field 'deviceGuiseSwitch' and method 'onCheckedChanged'");
    target.deviceGuiseSwitch = finder.castView(view, R.id.function_device_guise, "field 'deviceGuiseSwitch'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(CompoundButton button, boolean isChecked) {
          target.onCheckedChanged(button, isChecked);
        }
      });
  }

  /**
   * Drops the ten view references that bind set, so the dialog no longer holds its views.
   */
  @Override public void unbind(T target) {
    target.radioGroup = null;
    target.rg1 = null;
    target.rg2 = null;
    target.rg3 = null;
    target.kind1 = null;
    target.kind2 = null;
    target.kind3 = null;
    target.kind4 = null;
    target.kind5 = null;
    target.deviceGuiseSwitch = null;
  }
}
