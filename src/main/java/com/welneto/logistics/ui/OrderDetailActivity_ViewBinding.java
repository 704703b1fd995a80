/*
 * Looks up every view the order detail screen needs and writes each one into the matching field of
 * an OrderDetailActivity, then clears those fields again on unbind. The one-argument constructor
 * uses the activity's window decor view as the search root and passes it to the two-argument
 * constructor, which does all the lookups in one pass. unbind can succeed only once per binding:
 * it drops the activity reference before nulling the views, so a second call throws instead of
 * touching a released screen.
 */
package com.welneto.logistics.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welneto.logistics.R;

public class OrderDetailActivity_ViewBinding implements Unbinder {

    /**
     * Activity whose fields are filled in. The constructor sets it and unbind nulls it, and unbind
     * uses that null to detect a repeated call.
     */
    private OrderDetailActivity target;

    /**
     * Searches the whole window, so the activity's content view must already be set when this
     * runs. Otherwise the required lookups below cannot find their views.
     */
    @UiThread
    public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every lookup here is required. If an id is missing under source, or the view is not of the
     * given class, the ButterKnife helper throws, and the quoted field text names the field in
     * that error. Binding therefore works only with a layout that contains all of these ids.
     */
    @UiThread
    public OrderDetailActivity_ViewBinding(OrderDetailActivity target, View source) {
        this.target = target;

        target.layoutHeadImage = Utils.findRequiredViewAsType(source, R.id.layout_head_image, "field 'layoutHeadImage'", LinearLayout.class);
        target.imageViewDriverHeadImage = Utils.findRequiredViewAsType(source, R.id.imageView_driver_head_image, "field 'imageViewDriverHeadImage'", SimpleDraweeView.class);
        target.imageViewOrderHeadImage = Utils.findRequiredViewAsType(source, R.id.imageView_order_head_image, "field 'imageViewOrderHeadImage'", ImageView.class);
        target.layoutOrderStatus = Utils.findRequiredViewAsType(source, R.id.layout_order_status, "field 'layoutOrderStatus'", LinearLayout.class);
        target.layoutOrderDriver = Utils.findRequiredViewAsType(source, R.id.layout_order_driver, "field 'layoutOrderDriver'", LinearLayout.class);
        target.textViewDriverName = Utils.findRequiredViewAsType(source, R.id.textView_driver_name, "field 'textViewDriverName'", TextView.class);
        target.textViewDriverStar = Utils.findRequiredViewAsType(source, R.id.textView_driver_star, "field 'textViewDriverStar'", TextView.class);
        target.textViewCarNumber = Utils.findRequiredViewAsType(source, R.id.textView_car_number, "field 'textViewCarNumber'", TextView.class);
        target.tvTopOrderStatus = Utils.findRequiredViewAsType(source, R.id.textView_top_order_status, "field 'tvTopOrderStatus'", TextView.class);
        target.tvTopOrderStatusTip = Utils.findRequiredViewAsType(source, R.id.textView_top_order_status_tip, "field 'tvTopOrderStatusTip'", TextView.class);
        target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.textView_order_status, "field 'tvOrderStatus'", TextView.class);
        target.tvOrderCreateTime = Utils.findRequiredViewAsType(source, R.id.textView_order_create_time, "field 'tvOrderCreateTime'", TextView.class);
        target.tvOrderGoods = Utils.findRequiredViewAsType(source, R.id.textView_order_goods, "field 'tvOrderGoods'", TextView.class);
        target.tvOrderPrice = Utils.findRequiredViewAsType(source, R.id.textView_order_price, "field 'tvOrderPrice'", TextView.class);
        target.tvOrderDistance = Utils.findRequiredViewAsType(source, R.id.textView_order_distance, "field 'tvOrderDistance'", TextView.class);
        target.tvOrderTakeCode = Utils.findRequiredViewAsType(source, R.id.textView_order_take_code, "field 'tvOrderTakeCode'", TextView.class);
        target.tvOrderBaojia = Utils.findRequiredViewAsType(source, R.id.textView_order_baojia, "field 'tvOrderBaojia'", TextView.class);
        target.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.textView_order_number, "field 'tvOrderNumber'", TextView.class);
        target.tvOrderRemark = Utils.findRequiredViewAsType(source, R.id.textView_order_remark, "field 'tvOrderRemark'", TextView.class);
        target.tvOrderPickType = Utils.findRequiredViewAsType(source, R.id.textView_pick_type, "field 'tvOrderPickType'", TextView.class);
        target.tvOrderReceiveType = Utils.findRequiredViewAsType(source, R.id.textView_receive_type, "field 'tvOrderReceiveType'", TextView.class);
        target.layoutGetTime = Utils.findRequiredViewAsType(source, R.id.layout_get_time, "field 'layoutGetTime'", LinearLayout.class);
        target.tvOrderGetTime = Utils.findRequiredViewAsType(source, R.id.textView_order_get_time, "field 'tvOrderGetTime'", TextView.class);
        target.layoutDeliverTime = Utils.findRequiredViewAsType(source, R.id.layout_deliver_time, "field 'layoutDeliverTime'", LinearLayout.class);
        target.tvOrderDeliverTime = Utils.findRequiredViewAsType(source, R.id.textView_order_delivery_time, "field 'tvOrderDeliverTime'", TextView.class);
        target.tvOrderTypeImage = Utils.findRequiredViewAsType(source, R.id.imageView_order_type, "field 'tvOrderTypeImage'", ImageView.class);
        target.tvOrderType = Utils.findRequiredViewAsType(source, R.id.textView_order_type, "field 'tvOrderType'", TextView.class);
        target.layoutBaojiaEnable = Utils.findRequiredViewAsType(source, R.id.layout_baojia_enables, "field 'layoutBaojiaEnable'", LinearLayout.class);

        // The action buttons are bound as Button, so a layout that uses an unrelated view class
        // for any of these ids fails the cast while binding, not later on click.
        target.buttonCancelOrder = Utils.findRequiredViewAsType(source, R.id.button_cancel_order, "field 'buttonCancelOrder'", Button.class);
        target.buttonPay = Utils.findRequiredViewAsType(source, R.id.button_pay, "field 'buttonPay'", Button.class);
        target.buttonContactDriver = Utils.findRequiredViewAsType(source, R.id.button_contact_driver, "field 'buttonContactDriver'", Button.class);
        target.buttonNotifyReceiver = Utils.findRequiredViewAsType(source, R.id.button_notify_receiver, "field 'buttonNotifyReceiver'", Button.class);
        target.buttonService = Utils.findRequiredViewAsType(source, R.id.button_service, "field 'buttonService'", Button.class);
        target.buttonReorder = Utils.findRequiredViewAsType(source, R.id.button_reorder, "field 'buttonReorder'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The reference is copied to a local and the field is cleared before any view is released.
        // A second call then finds null and throws IllegalStateException instead of nulling the
        // fields again.
        OrderDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After unbind, the activity no longer holds any view in the hierarchy through these
        // fields. Activity code that reads them afterwards gets null.
        target.layoutHeadImage = null;
        target.imageViewDriverHeadImage = null;
        target.imageViewOrderHeadImage = null;
        target.layoutOrderStatus = null;
        target.layoutOrderDriver = null;
        target.textViewDriverName = null;
        target.textViewDriverStar = null;
        target.textViewCarNumber = null;
        target.tvTopOrderStatus = null;
        target.tvTopOrderStatusTip = null;
        target.tvOrderStatus = null;
        target.tvOrderCreateTime = null;
        target.tvOrderGoods = null;
        target.tvOrderPrice = null;
        target.tvOrderDistance = null;
        target.tvOrderTakeCode = null;
        target.tvOrderBaojia = null;
        target.tvOrderNumber = null;
        target.tvOrderRemark = null;
        target.tvOrderPickType = null;
        target.tvOrderReceiveType = null;
        target.layoutGetTime = null;
        target.tvOrderGetTime = null;
        target.layoutDeliverTime = null;
        target.tvOrderDeliverTime = null;
        target.tvOrderTypeImage = null;
        target.tvOrderType = null;
        target.layoutBaojiaEnable = null;

        // Buttons are released the same way as the other views. Every field assigned in the
        // constructor needs a matching null assignment in this method.
        target.buttonCancelOrder = null;
        target.buttonPay = null;
        target.buttonContactDriver = null;
        target.buttonNotifyReceiver = null;
        target.buttonService = null;
        target.buttonReorder = null;
    }
}
