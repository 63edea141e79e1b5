/*
 * Binds HomeChangeDialog's radio group and its four radio buttons to their fields by id, and
 * routes a debounced click on confirm_button to target.onClick. Each lookup is required, so a
 * layout missing any of these ids stops binding with the quoted description, and castView converts
 * each view to its field's type. unbind nulls the five view fields; the confirm button has no
 * field, so its listener stays attached.
 */
package com.pridelio.avatas.view.dialog;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pridelio.avatas.R;

/** <pre>
 *     desc   : 为 HomeChangeDialog 绑定视图与点击事件
 * </pre>
 */
public class HomeChangeDialog$$ViewBinder<T extends HomeChangeDialog> implements ButterKnife.ViewBinder<T> {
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
     view = finder.findRequiredView(source, R.id.confirm_button, "method 'onClick'");
     view.setOnClickListener(new DebouncingOnClickListener() {
       @Override public void doClick(View p0) {
         target.onClick(p0);
       }
     });
   }

   @Override public void unbind(T target) {
     target.radioGroup = null;
     target.kind1 = null;
     target.kind2 = null;
     target.kind3 = null;
     target.kind4 = null;
   }
}
