/*
 * Binds MoreAvatarDialog's icon, name and number views to their fields by id, and attaches a
 * debounced click listener to the number field, both step ids and confirm_button, each forwarding
 * to target.onClick, which tells them apart by view id. Every lookup is required, so a missing id
 * stops binding with the quoted description, and castView converts each view to its field's
 * declared type. unbind clears the three fields only; the listeners remain on their views.
 */
package com.pridelio.avatas.view.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pridelio.avatas.R;

/** <pre>
 *     desc   : 为 MoreAvatarDialog 绑定视图与点击事件
 * </pre>
 */
public class MoreAvatarDialog$$ViewBinder<T extends MoreAvatarDialog> implements ButterKnife.ViewBinder<T> {
   @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
     View view;
     view = finder.findRequiredView(source, R.id.more_avatar_app_icon, "field 'appIcon'");
     target.appIcon = finder.castView(view, R.id.more_avatar_app_icon, "field 'appIcon'");
     view = finder.findRequiredView(source, R.id.more_avatar_app_name, "field 'appName'");
     target.appName = finder.castView(view, R.id.more_avatar_app_name, "field 'appName'");
     // The number field is both bound and clickable, so tapping it reaches onClick, which shows
     // its cursor.
     view = finder.findRequiredView(source, R.id.show_avatar_number, "field 'number' and method 'onClick'");
     target.number = finder.castView(view, R.id.show_avatar_number, "field 'number'");
     view.setOnClickListener(new DebouncingOnClickListener() {
       @Override public void doClick(View p0) {
         target.onClick(p0);
       }
     });
     view = finder.findRequiredView(source, R.id.num_jia, "method 'onClick'");
     view.setOnClickListener(new DebouncingOnClickListener() {
       @Override public void doClick(View p0) {
         target.onClick(p0);
       }
     });
     view = finder.findRequiredView(source, R.id.num_jian, "method 'onClick'");
     view.setOnClickListener(new DebouncingOnClickListener() {
       @Override public void doClick(View p0) {
         target.onClick(p0);
       }
     });
     view = finder.findRequiredView(source, R.id.confirm_button, "method 'onClick'");
     view.setOnClickListener(new DebouncingOnClickListener() {
       @Override public void doClick(View p0) {
         target.onClick(p0);
       }
     });
   }

   @Override public void unbind(T target) {
     target.appIcon = null;
     target.appName = null;
     target.number = null;
   }
}
