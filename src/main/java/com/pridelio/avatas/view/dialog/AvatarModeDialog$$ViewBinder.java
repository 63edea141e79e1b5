/*
 * Binds AvatarModeDialog's views by id: helpMe and mConfirmButton receive their views, and all
 * four clickable ids get a debounced listener forwarding to target.onClick, which tells them apart
 * by view id. findRequiredView stops binding with the quoted description when an id is absent from
 * the layout, and castView converts each view to the field's type. unbind clears only the two
 * fields; the listeners stay on the views.
 */
package com.pridelio.avatas.view.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pridelio.avatas.R;

/** <pre>
 *     desc   : 为 AvatarModeDialog 绑定视图与点击事件
 * </pre>
 */
public class AvatarModeDialog$$ViewBinder<T extends AvatarModeDialog> implements ButterKnife.ViewBinder<T> {
   @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
     View view;
     view = finder.findRequiredView(source, R.id.help_me, "field 'helpMe' and method 'onClick'");
     target.helpMe = finder.castView(view, R.id.help_me, "field 'helpMe'");
     view.setOnClickListener(new DebouncingOnClickListener() {
       @Override public void doClick(View p0) {
         target.onClick(p0);
       }
     });
     view = finder.findRequiredView(source, R.id.dialog_cancel, "field 'mConfirmButton' and method 'onClick'");
     target.mConfirmButton = finder.castView(view, R.id.dialog_cancel, "field 'mConfirmButton'");
     view.setOnClickListener(new DebouncingOnClickListener() {
       @Override public void doClick(View p0) {
         target.onClick(p0);
       }
     });
     // These two ids have no field; the click listener is their only binding.
     view = finder.findRequiredView(source, R.id.independent_system, "method 'onClick'");
     view.setOnClickListener(new DebouncingOnClickListener() {
       @Override public void doClick(View p0) {
         target.onClick(p0);
       }
     });
     view = finder.findRequiredView(source, R.id.dependent_system, "method 'onClick'");
     view.setOnClickListener(new DebouncingOnClickListener() {
       @Override public void doClick(View p0) {
         target.onClick(p0);
       }
     });
   }

   @Override public void unbind(T target) {
     target.helpMe = null;
     target.mConfirmButton = null;
   }
}
