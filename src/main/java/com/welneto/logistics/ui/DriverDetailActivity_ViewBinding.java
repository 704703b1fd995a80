/*
 * Connects DriverDetailActivity's annotated view fields and its back-button click handler to the
 * views in a layout, and undoes that connection on unbind. The constructor looks up each required
 * view by id, casts it to the field's type and assigns it to the target; unbind clears those
 * fields and the click listener and may be called only once.
 */
package com.welneto.logistics.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welneto.logistics.R;

public class DriverDetailActivity_ViewBinding implements Unbinder {
  private DriverDetailActivity target;

  private View buttonBackView;

  @UiThread
  public DriverDetailActivity_ViewBinding(DriverDetailActivity target) {
    // Without an explicit source view, lookups search the whole window from its decor view, so the
    // activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DriverDetailActivity_ViewBinding(final DriverDetailActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised when this required
    // view is missing.
    view = Utils.findRequiredView(source, R.id.button_back, "field 'buttonBack' and method 'onClick'");
    target.buttonBack = Utils.castView(view, R.id.button_back, "field 'buttonBack'", Button.class);
    buttonBackView = view;
    // DebouncingOnClickListener suppresses repeated clicks in quick succession, so rapid taps
    // reach onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.imageViewDriverAvatar = Utils.findRequiredViewAsType(source, R.id.imageView_driver_avatar, "field 'imageViewDriverAvatar'", SimpleDraweeView.class);
    target.textViewDriverName = Utils.findRequiredViewAsType(source, R.id.textView_driver_name, "field 'textViewDriverName'", TextView.class);
    target.textViewDriverStar = Utils.findRequiredViewAsType(source, R.id.textView_driver_star, "field 'textViewDriverStar'", TextView.class);
    target.textViewCarNumber = Utils.findRequiredViewAsType(source, R.id.textView_car_number, "field 'textViewCarNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DriverDetailActivity target = this.target;
    // A second call throws instead of silently doing nothing, because the first call set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonBack = null;
    target.imageViewDriverAvatar = null;
    target.textViewDriverName = null;
    target.textViewDriverStar = null;
    target.textViewCarNumber = null;

    // The click listener holds a reference to the target, so removing it releases that reference
    // along with the cleared fields.
    buttonBackView.setOnClickListener(null);
    buttonBackView = null;
  }
}
