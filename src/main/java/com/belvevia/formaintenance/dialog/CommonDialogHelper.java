/*
 * Builds and shows the app's modal dialogs and drop-down pop-ups, and reports each user choice
 * back through a small callback interface. An instance is configured once through Builder, which
 * supplies the context, texts, color and listeners used by the prompt dialogs. Each show method
 * inflates its layout, wires its views, shows the window and returns it, so the caller can close
 * it later. The discount dialog shares the isMoney field with its own listeners. The two setting
 * pop-ups share one static popupWindow slot across all instances, so a second call toggles the
 * open pop-up closed.
 */
package com.belvevia.formaintenance.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.adapter.DiscountServiceIndateAdapter;
import com.belvevia.formaintenance.adapter.DiscountServiceProjectAdapter;
import com.belvevia.formaintenance.adapter.KilometerAdapter;
import com.belvevia.formaintenance.adapter.MaterialCategoryAdapter;
import com.belvevia.formaintenance.util.GuiHelper;
import com.belvevia.formaintenance.util.NumberUtils;
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountServiceBean;
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountServiceProjectBean;
import com.belvevia.formaintenance.v4.base.repository.service.goods.MaterialProductKt;
import com.belvevia.formaintenance.v4.base.repository.service.goods.ShopProductCategory;
import com.belvevia.formaintenance.v4.base.repository.service.maintain.KilometerBean;
import com.belvevia.formaintenance.view.divider.BaseDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jallalor.arch.common.extension.EditTextKt;
import com.jallalor.utils.toast.ToastUtils;

import java.math.BigDecimal;
import java.util.List;

/**
 * Instances are normally made through builder(); the settings passed in are read again on every
 * show call, so one helper can show several dialogs.
 */
public class CommonDialogHelper {

    /**
     * True while the amount mode is chosen in showMaintainDiscountDialog, false in the discount
     * mode. The field lives on the instance, so each call of that method resets it from its
     * isDiscount argument before the user acts.
     */
    private boolean isMoney = true;

    private Context mContext;
    private String titleWords;
    private String contentWords;
    private String leftWords;
    private String rightWords;
    private boolean isContentWordsInCenter;
    private OnLeftClickListener mOnLeftClickListener;
    private OnRightClickListener mOnRightClickListener;
    /**
     * Color resource id, not a color value: showAuthDialog resolves it with ContextCompat.getColor
     * and treats 0 as "keep the layout's color".
     */
    private int rightWordsColor;

    /**
     * Static, so showMaintainSettingPop and showWashSettingPop share one slot across every helper
     * instance: whichever pop-up is open is the one a later call of either method closes.
     */
    private static DropDownPopWindow popupWindow;

    /**
     * Takes the Builder's values as they stand; none are checked here, so mContext must be set
     * before any show method that inflates from it.
     */
    public CommonDialogHelper(Context mContext, String titleWords, String contentWords, String leftWords, String rightWords, boolean isContentWordsInCenter, OnLeftClickListener mOnLeftClickListener, OnRightClickListener mOnRightClickListener, int rightWordsColor) {
        this.mContext = mContext;
        this.titleWords = titleWords;
        this.contentWords = contentWords;
        this.leftWords = leftWords;
        this.rightWords = rightWords;
        this.isContentWordsInCenter = isContentWordsInCenter;
        this.mOnLeftClickListener = mOnLeftClickListener;
        this.mOnRightClickListener = mOnRightClickListener;
        this.rightWordsColor = rightWordsColor;
    }

    public interface OnLeftClickListener {
        void onLeftClick();
    }

    public interface OnRightClickListener {
        void onRightClick();
    }

    /**
     * isMoney tells the receiver how to read value: true means an amount typed in edtMoney, false
     * a rate typed in edtDiscount.
     */
    public interface OnDiscountSetResult {
        void onSetResult(boolean isMoney, String value);
    }

    public interface OnWithResultClickListener {
        void onResult(String value);
    }

    /**
     * Receives the clicked list item itself; showMaintianCategoryList passes a ShopProductCategory
     * that the receiver must cast.
     */
    public interface OnWithObjResultClickListener {
        void onResult(Object object);
    }

    public interface OnEidtResultListener {
        void onResult(String value);
    }

    /**
     * Fluent setter chain; each with method stores one value and returns the same Builder, and
     * build copies the current values into a new helper.
     */
    public static class Builder {

        private Context mContext;
        /**
         * Defaults stand unless overridden: the title and both button labels have preset texts,
         * while the content text, listeners and color stay null, false or 0.
         */
        private String titleWords = "提示";
        private String contentWords;
        private String leftWords = "取消";
        private String rightWords = "确定";

        private boolean isContentWordsInCenter;
        private OnLeftClickListener mOnLeftClickListener;
        private OnRightClickListener mOnRightClickListener;
        /**
         * A value of 0 leaves the right button's color as the layout sets it.
         */
        private int rightWordsColor;

        public Builder withContext(Context context) {
            this.mContext = context;
            return this;
        }

        public Builder withTitleWords(String titleWords) {
            this.titleWords = titleWords;
            return this;
        }

        public Builder withContentWords(String contentWords) {
            this.contentWords = contentWords;
            return this;
        }

        public Builder withLeftWords(String leftWords) {
            this.leftWords = leftWords;
            return this;
        }

        public Builder withRightWords(String rightWords) {
            this.rightWords = rightWords;
            return this;
        }

        public Builder withContentWordsInCenter(boolean isContentWordsInCenter) {
            this.isContentWordsInCenter = isContentWordsInCenter;
            return this;
        }

        public Builder withLeftClickListener(OnLeftClickListener listener) {
            this.mOnLeftClickListener = listener;
            return this;
        }

        public Builder withRightClickListener(OnRightClickListener listener) {
            this.mOnRightClickListener = listener;
            return this;
        }

        public Builder withRightWordsColor(int color) {
            this.rightWordsColor = color;
            return this;
        }

        /**
         * Every build makes an independent helper, so later changes to this Builder do not affect
         * helpers already built.
         */
        public CommonDialogHelper build() {
            return new CommonDialogHelper(mContext, titleWords, contentWords, leftWords, rightWords, isContentWordsInCenter, mOnLeftClickListener, mOnRightClickListener, rightWordsColor);
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * 授权提示框
     */
    public Dialog showAuthDialog() {
        // Two-button prompt in which the left button shows leftWords and the right button
        // rightWords. Each button runs its listener, if one is set, and then closes the dialog.
        final Dialog dialog = new Dialog(mContext, R.style.promptDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_token_notice, null);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        TextView tvContent = view.findViewById(R.id.tvContent);
        TextView tvExist = view.findViewById(R.id.tvExist);
        TextView tvReSignIn = view.findViewById(R.id.tvReSignIn);
        // Only a non-empty title replaces the layout's text; passing null or "" through
        // withTitleWords keeps whatever the layout defines.
        if (!TextUtils.isEmpty(titleWords)) {
            tvTitle.setText(titleWords);
        }
        tvContent.setText(contentWords);
        tvExist.setText(leftWords);
        tvReSignIn.setText(rightWords);
        if (rightWordsColor != 0) {
            tvReSignIn.setTextColor(ContextCompat.getColor(mContext, rightWordsColor));
        }
        dialog.setContentView(view);
        // Back presses and outside touches do not close it, so one of the two buttons must be
        // tapped.
        dialog.setCancelable(false);
        // The listener runs before dismiss, so it still sees the dialog as showing.
        tvExist.setOnClickListener(v -> {
            if (mOnLeftClickListener != null) {
                mOnLeftClickListener.onLeftClick();
            }
            dialog.dismiss();
        });
        tvReSignIn.setOnClickListener(v -> {
            if (mOnRightClickListener != null) {
                mOnRightClickListener.onRightClick();
            }
            dialog.dismiss();
        });
        // The gravity is written straight into the window's attribute object before show.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        dialog.show();
        return dialog;
    }

    /**
     * 登录注册引导框
     */
    public Dialog showCommonDialog() {
        // Shows contentWords only. This method sets no click listeners and makes the dialog
        // non-cancelable, so the caller closes it through the returned Dialog.
        final Dialog dialog = new Dialog(mContext, R.style.promptDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.login_register_dialog, null);
        TextView textView = view.findViewById(R.id.lab_message);
        textView.setText(contentWords);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        dialog.show();
        return dialog;
    }

    /**
     * 保养设置，优惠设置
     */
    public Dialog showMaintainDiscountDialog(double maxMoney, boolean isDiscount, String value, OnDiscountSetResult listener) {
        // Lets the user enter either an amount or a rate, one of two modes, and reports the chosen
        // mode and its text. isDiscount and value pick the initial mode and prefill the field, and
        // the confirm button reports only the mode currently held in isMoney.
        final Dialog dialog = new Dialog(mContext, R.style.promptDialogWithKeyBord);
        View view = LayoutInflater.from(mContext).inflate(R.layout.qd_dialog_maintain_discount, null);
        LinearLayout layoutDiscount0 = view.findViewById(R.id.layoutDiscount0);
        LinearLayout layoutDiscount1 = view.findViewById(R.id.layoutDiscount1);
        ImageView imgCbMoney = view.findViewById(R.id.imgCbMoney);
        EditText edtMoney = view.findViewById(R.id.edtMoney);
        ImageView imgCbDiscount = view.findViewById(R.id.imgCbDiscount);
        EditText edtDiscount = view.findViewById(R.id.edtDiscount);

        TextView tvConfirm = view.findViewById(R.id.tvConfirm);


        // Upper limit for the amount field is maxMoney less 0.01 as computed by
        // NumberUtils.subtract, turned into a string so BigDecimal can parse it.
        String moneyMax = "" + NumberUtils.subtract(maxMoney, 0.01);
        EditTextKt.filterPrice(edtMoney, new BigDecimal("0.00"), new BigDecimal(moneyMax), 2);
        // The two fields get separate bounds: the amount field gets 0.00 up to moneyMax with 2 as
        // the last argument, and the rate field gets 0.1 to 9.9 with 1.
        EditTextKt.filterPrice(edtDiscount, new BigDecimal("0.1"), new BigDecimal("9.9"), 1);

        // Tapping a row switches the mode and raises the keyboard for that row's field. It only
        // unchecks the other row's box; a box is set checked only by its field's focus listener
        // below.
        layoutDiscount0.setOnClickListener(v -> {
            isMoney = true;
            GuiHelper.showSoftInputFromWindow(edtMoney);
            imgCbDiscount.setImageResource(R.drawable.icon_checkbox_orange_uncheck);
        });
        layoutDiscount1.setOnClickListener(v -> {
            isMoney = false;
            GuiHelper.showSoftInputFromWindow(edtDiscount);
            imgCbMoney.setImageResource(R.drawable.icon_checkbox_orange_uncheck);
        });
        // Focus is what drives the mode: whichever field gains focus sets isMoney and checks its
        // own box, and losing focus unchecks it.
        edtMoney.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                isMoney = true;
                imgCbMoney.setImageResource(R.drawable.icon_checkbox_orange_checked);
            } else {
                imgCbMoney.setImageResource(R.drawable.icon_checkbox_orange_uncheck);
            }
        });
        edtDiscount.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                isMoney = false;
                imgCbDiscount.setImageResource(R.drawable.icon_checkbox_orange_checked);
            } else {
                imgCbDiscount.setImageResource(R.drawable.icon_checkbox_orange_uncheck);
            }
        });
        // Both watchers run the same test on both fields, so the confirm button turns yellow when
        // either field has non-blank text and gray only when both are blank.
        edtMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String moneyStr = edtMoney.getText().toString().trim();
                String discountStr = edtDiscount.getText().toString().trim();
                if (TextUtils.isEmpty(moneyStr) && TextUtils.isEmpty(discountStr)) {
                    tvConfirm.setBackgroundResource(R.drawable.qd_circle_gray);
                } else {
                    tvConfirm.setBackgroundResource(R.drawable.qd_circle_yellow);
                }
            }
        });
        edtDiscount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String moneyStr = edtMoney.getText().toString().trim();
                String discountStr = edtDiscount.getText().toString().trim();
                if (TextUtils.isEmpty(moneyStr) && TextUtils.isEmpty(discountStr)) {
                    tvConfirm.setBackgroundResource(R.drawable.qd_circle_gray);
                } else {
                    tvConfirm.setBackgroundResource(R.drawable.qd_circle_yellow);
                }
            }
        });
        // Blank here means empty after trim. With both fields blank the user gets the general
        // prompt. Otherwise only the field matching isMoney is checked and reported, even if the
        // other field also holds text.
        tvConfirm.setOnClickListener(v -> {
            String moneyStr = edtMoney.getText().toString().trim();
            String discountStr = edtDiscount.getText().toString().trim();
            if (TextUtils.isEmpty(moneyStr) && TextUtils.isEmpty(discountStr)) {
                ToastUtils.showToast("请输入优惠金额或折扣");
            } else {
                // Example: isMoney false, edtMoney "20", edtDiscount "8.5" gives
                // onSetResult(false, "8.5") and the dialog closes; with edtDiscount blank it shows
                // the rate prompt and stays open.
                if (isMoney) {
                    if (TextUtils.isEmpty(moneyStr)) {
                        ToastUtils.showToast("请输入优惠金额");
                    } else {
                        listener.onSetResult(isMoney, moneyStr);
                        dialog.dismiss();
                    }
                } else {
                    if (TextUtils.isEmpty(discountStr)) {
                        ToastUtils.showToast("请输入优惠折扣");
                    } else {
                        listener.onSetResult(isMoney, discountStr);
                        dialog.dismiss();
                    }
                }
            }
        });

        dialog.setContentView(view);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // The prefill below runs after show, and setText fires the watchers added above, so a
        // prefilled value also turns the confirm button yellow.
        dialog.show();

        // An empty value becomes "0.00" so parseDouble gets a number; a value that is not numeric
        // makes parseDouble throw NumberFormatException.
        String theValue = value;
        if (TextUtils.isEmpty(theValue)) {
            theValue = "0.00";
        }
        // isDiscount picks the starting mode. The field is prefilled only when the value is above
        // zero, so "0.00" or a missing value leaves it empty for fresh input.
        if (!isDiscount) {
            isMoney = true;
            if (Double.parseDouble(theValue) > 0) {
                edtMoney.setText(theValue);
            }
            GuiHelper.showSoftInputFromWindow(edtMoney);
            imgCbDiscount.setImageResource(R.drawable.icon_checkbox_orange_uncheck);
        } else {
            isMoney = false;
            if (Double.parseDouble(theValue) > 0) {
                edtDiscount.setText(theValue);
            }
            GuiHelper.showSoftInputFromWindow(edtDiscount);
            imgCbMoney.setImageResource(R.drawable.icon_checkbox_orange_uncheck);
        }
        return dialog;
    }

    /**
     * 显示公里选择列表
     */
    public Dialog showKilometerDialog(String value, OnWithResultClickListener listener) {
        final Dialog dialog = new Dialog(mContext, R.style.promptDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.qd_dialog_kilometres, null);
        RecyclerView recycleView = view.findViewById(R.id.recycleView);
        // A fresh list is built for every call, so the selected flag set below never carries over
        // to a later dialog.
        List<KilometerBean> list = KilometerBean.Companion.buildKilometerList();
        // Stays -1 when nothing matches, which skips the scroll below and leaves no item marked.
        int selectPos = -1;
        for (int i = 0; i < list.size(); i++) {
            // Both sides are compared as strings. A null value becomes "null" and matches nothing,
            // and "5000" matches an item whose getKilometer prints as 5000. If several items
            // match, each is marked and the last one decides the scroll position.
            if (("" + value).equals(list.get(i).getKilometer() + "")) {
                list.get(i).setSelect(true);
                selectPos = i;
            }
        }
        KilometerAdapter adapter = new KilometerAdapter(list);

        int h = mContext.getResources().getDimensionPixelSize(R.dimen.divider_05dp);
        BaseDecoration decoration = BaseDecoration.create(ContextCompat.getColor(mContext, R.color.qd_page_bg), h);
        recycleView.addItemDecoration(decoration);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        // Puts the matched item at the top of the list when it first lays out.
        if (selectPos != -1) {
            linearLayoutManager.scrollToPositionWithOffset(selectPos, 0);
        }
        recycleView.setLayoutManager(linearLayoutManager);
        recycleView.setAdapter(adapter);
        // The result is the item's kilometer turned into a string, the same form value is compared
        // in, so it can be passed back in as value next time.
        adapter.setOnItemClickListener((quickAdapter, itemView, position) -> {
            listener.onResult(adapter.getData().get(position).getKilometer() + "");
            dialog.dismiss();
        });

        dialog.setContentView(view);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        dialog.show();
        return dialog;
    }

    /**
     * 显示保养时间选择列表
     */
    public Dialog showMaintainTimeDialog(String value, OnWithResultClickListener listener) {
        final Dialog dialog = new Dialog(mContext, R.style.promptDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.qd_dialog_kilometres, null);
        // Same flow as showKilometerDialog, including its matching rules, but over the
        // maintenance-time list and with the same layout.
        List<KilometerBean> list = KilometerBean.Companion.buildMaintainTime();
        int selectPos = -1;
        for (int i = 0; i < list.size(); i++) {
            if (("" + value).equals(list.get(i).getKilometer() + "")) {
                list.get(i).setSelect(true);
                selectPos = i;
            }
        }
        RecyclerView recycleView = view.findViewById(R.id.recycleView);
        KilometerAdapter adapter = new KilometerAdapter(list);

        int h = mContext.getResources().getDimensionPixelSize(R.dimen.divider_05dp);
        BaseDecoration decoration = BaseDecoration.create(ContextCompat.getColor(mContext, R.color.qd_page_bg), h);
        recycleView.addItemDecoration(decoration);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        if (selectPos != -1) {
            linearLayoutManager.scrollToPositionWithOffset(selectPos, 0);
        }
        recycleView.setLayoutManager(linearLayoutManager);
        recycleView.setAdapter(adapter);
        adapter.setOnItemClickListener((quickAdapter, itemView, position) -> {
            listener.onResult(adapter.getData().get(position).getKilometer() + "");
            dialog.dismiss();
        });

        dialog.setContentView(view);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        dialog.show();
        return dialog;
    }


    /**
     * 保养设置选择框
     */
    public DropDownPopWindow showMaintainSettingPop(View anchor, Activity activity, boolean isShelf, View.OnClickListener listener) {
        // Pop-up whose two action rows both call listener with the tapped view, so the caller
        // tells them apart by the view's id; the empty area only closes it. A call while a pop-up
        // is showing closes that one instead of opening a new one.
        View contentView = activity.getLayoutInflater().inflate(R.layout.qd_popwindow_maintain_setting, null, false);
        TextView tvUnUseRecord = contentView.findViewById(R.id.tvUnUseRecord);
        TextView tvAddShopDesc = contentView.findViewById(R.id.tvAddShopDesc);
        // The listener runs before the pop-up is dismissed and the static slot is cleared, so the
        // next call opens a fresh pop-up.
        tvUnUseRecord.setOnClickListener(v -> {
            listener.onClick(v);
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        });
        tvAddShopDesc.setOnClickListener(v -> {
            listener.onClick(v);
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        });
        // viewEmpty closes without calling listener.
        contentView.findViewById(R.id.viewEmpty).setOnClickListener(v -> {
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        });
        // isShelf picks which of the two record labels tvUnUseRecord shows.
        if (isShelf) {
            tvUnUseRecord.setText("上架记录");
        } else {
            tvUnUseRecord.setText("下架记录");
        }
        // 已显示时再次调用则关闭
        if (popupWindow != null && popupWindow.isShowing()) {
            // In the toggle branch the method returns null, because the slot is cleared before
            // popupWindow is returned.
            popupWindow.dismiss();
            popupWindow = null;
        } else {
            // MATCH_PARENT for both width and height, so the pop covers the screen below the anchor.
            // Because it is not focusable, the background drawable set next is what lets back or
            // outside touches close it.
            popupWindow = new DropDownPopWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
            // Shown below anchor with default offsets.
            popupWindow.showAsDropDown(anchor);
            popupWindow.setOutsideTouchable(true);
            //这一句是为了实现返回键隐藏popupWindow
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        // Returns the new pop-up, or null when the call closed an open one.
        return popupWindow;
    }

    /**
     * 洗车设置选择框
     */
    public PopupWindow showWashSettingPop(View anchor, Activity activity,
                                          View.OnClickListener listener) {
        // Same toggle and dismissal flow as showMaintainSettingPop, with the wash-setting layout
        // and no label switch; it shares the same static slot, so it also closes a maintenance
        // pop-up left open.
        View contentView = activity.getLayoutInflater()
                .inflate(R.layout.qd_popwindow_wash_setting, null, false);
        TextView tvWashSetting = contentView.findViewById(R.id.tvWashSetting);
        TextView tvAddShopDesc = contentView.findViewById(R.id.tvAddShopDesc);
        tvWashSetting.setOnClickListener(v -> {
            listener.onClick(v);
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        });
        tvAddShopDesc.setOnClickListener(v -> {
            listener.onClick(v);
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        });
        contentView.findViewById(R.id.viewEmpty).setOnClickListener(v -> {
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        });
        // Closing through this branch returns null, as in showMaintainSettingPop.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        } else {
            popupWindow = new DropDownPopWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
            popupWindow.showAsDropDown(anchor);
            popupWindow.setOutsideTouchable(true);
            //这一句是为了实现返回键隐藏popupWindow
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        return popupWindow;
    }


    /**
     * 选择商品类别
     */
    public Dialog showMaintianCategoryList(List<ShopProductCategory> list, OnWithObjResultClickListener listener) {
        // Lists the given categories; a tap passes the tapped item to listener and closes the
        // dialog.
        final Dialog dialog = new Dialog(mContext, R.style.promptDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.qd_dialog_maintain_category, null);
        RecyclerView recycleView = view.findViewById(R.id.recycleView);
        MaterialCategoryAdapter adapter = new MaterialCategoryAdapter(list);
        GuiHelper.builder().initRecycleView2(mContext, recycleView, adapter);
        adapter.setOnItemClickListener((quickAdapter, itemView, position) -> {
            // The caller's list is passed to setSelectedItem with the tapped item's category
            // before the listener runs, so the callback sees the list after that call.
            MaterialProductKt.setSelectedItem(list, adapter.getItem(position).getCategory());
            listener.onResult(adapter.getItem(position));
            dialog.dismiss();
        });
        dialog.setContentView(view);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        dialog.show();
        return dialog;
    }

    /**
     * 新增项目输入框
     */
    public Dialog showNewProjectDialog(OnEidtResultListener listener) {
        // Single-field input whose confirm button sends the trimmed text to listener, if one is
        // set, and then closes the dialog.
        final Dialog dialog = new Dialog(mContext, R.style.promptDialogWithKeyBord);
        View view = LayoutInflater.from(mContext).inflate(R.layout.qd_dialog_maintain_new_project, null);
        EditText edtProject = view.findViewById(R.id.edtProject);
        TextView tvConfirm = view.findViewById(R.id.tvConfirm);
        // Starts disabled, so an untouched field cannot be confirmed.
        tvConfirm.setEnabled(false);
        edtProject.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank means empty after trim, so text of only spaces keeps the button gray and
                // disabled.
                if (TextUtils.isEmpty(edtProject.getText().toString().trim())) {
                    tvConfirm.setBackgroundResource(R.drawable.qd_circle_gray);
                    tvConfirm.setEnabled(false);
                } else {
                    tvConfirm.setBackgroundResource(R.drawable.qd_circle_yellow);
                    tvConfirm.setEnabled(true);
                }
            }
        });
        // The dialog closes even when listener is null.
        tvConfirm.setOnClickListener(v -> {
            if (null != listener) {
                listener.onResult(edtProject.getText().toString().trim());
            }
            dialog.dismiss();
        });

        dialog.setContentView(view);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        dialog.show();
        return dialog;
    }

    /**
     * 显示优惠服务有效期列表
     */
    public Dialog showDiscountServiceIndate(String value, OnWithResultClickListener listener) {
        // Unlike the kilometer lists, the choice is held by the adapter's selected position, not
        // by a flag on each item.
        final Dialog dialog = new Dialog(mContext, R.style.promptDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.qd_dialog_kilometres, null);
        RecyclerView recycleView = view.findViewById(R.id.recycleView);
        List<String> list = DiscountServiceBean.Companion.discountServiceIndateList();
        // Defaults to 0 rather than -1, so with no match the first entry is selected and scrolled
        // to. Matching is by string equality with ""+value, so a null value matches nothing.
        int selectPos = 0;
        for (int i = 0; i < list.size(); i++) {
            if (("" + value).equals(list.get(i))) {
                selectPos = i;
            }
        }
        DiscountServiceIndateAdapter adapter = new DiscountServiceIndateAdapter(list);
        // The selection is set before the adapter is attached to the RecyclerView, so the first
        // layout already shows it.
        adapter.setSelectPosition(selectPos);
        int h = mContext.getResources().getDimensionPixelSize(R.dimen.divider_05dp);
        BaseDecoration decoration = BaseDecoration.create(ContextCompat.getColor(mContext, R.color.qd_page_bg), h);
        recycleView.addItemDecoration(decoration);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        // The scroll runs in every case, since selectPos is always a valid index for a non-empty
        // list.
        linearLayoutManager.scrollToPositionWithOffset(selectPos, 0);
        recycleView.setLayoutManager(linearLayoutManager);
        recycleView.setAdapter(adapter);
        adapter.setOnItemClickListener((quickAdapter, itemView, position) -> {
            listener.onResult(adapter.getData().get(position));
            dialog.dismiss();
        });
        dialog.setContentView(view);
        dialog.setCancelable(true);
        if (null != dialog.getWindow()) {
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.gravity = Gravity.CENTER;
        }
        dialog.show();
        return dialog;
    }

    /**
     * 显示优惠[服务项目/项目列表]
     */
    public static Dialog showDiscountServiceDefProjects(Context context,
                                                        List<DiscountServiceProjectBean> dataList,
                                                        BaseQuickAdapter.OnItemClickListener listener) {
        // Static, so it needs no Builder and takes its own context. The window is set up before
        // setContentView: its animation, zero decor padding, full width and a height that wraps
        // the content.
        Dialog dialog = new Dialog(context, R.style.ui_default_dialog_style);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.ui_dialog_mystyle);
            // Clearing the decor padding lets the full-width setting reach the screen edges.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attributes);
        }
        View view = LayoutInflater.from(context)
                .inflate(R.layout.qd_dialog_discount_service_projects, null);
        // Both the close icon and viewOutsize close the dialog without calling listener.
        view.findViewById(R.id.imgClose).setOnClickListener(v -> {
            dialog.dismiss();
        });
        view.findViewById(R.id.viewOutsize).setOnClickListener(v -> {
            dialog.dismiss();
        });
        RecyclerView recycleView = view.findViewById(R.id.recycleView);
        DiscountServiceProjectAdapter adapter = new DiscountServiceProjectAdapter(dataList);
        BaseDecoration decoration = BaseDecoration.create(ContextCompat.getColor(context, R.color.white), 0);
        recycleView.addItemDecoration(decoration);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recycleView.setLayoutManager(linearLayoutManager);
        recycleView.setAdapter(adapter);
        // Forwards the adapter's click arguments unchanged, then closes the dialog, so the caller
        // reads the item from the adapter it is given.
        adapter.setOnItemClickListener((quickAdapter, itemView, position) -> {
            listener.onItemClick(quickAdapter, itemView, position);
            dialog.dismiss();
        });
        dialog.setContentView(view);
        dialog.setCancelable(true);
        if (null != dialog.getWindow()) {
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.gravity = Gravity.CENTER;
        }
        dialog.show();
        return dialog;
    }

    /**
     * 优惠服务-自定义服务项目
     */
    public Dialog showDiscountServiceProjectNameEditDialog(OnWithResultClickListener listener) {
        // Name-entry dialog whose confirm button sends the field's trimmed text to listener, if
        // one is set, and then closes.
        final Dialog dialog = new Dialog(mContext, R.style.promptDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.qd_dialog_discount_service_edt_project_name, null);
        EditText edtProjectName = view.findViewById(R.id.edtProjectName);
        TextView tcConfirm = view.findViewById(R.id.tcConfirm);
        tcConfirm.setEnabled(false);
        // The button starts disabled and follows the string handed to this callback: empty keeps
        // it gray and disabled, anything else makes it yellow and enabled.
        com.belvevia.formaintenance.module.common.kt.EditTextKt.setOnTextChangeListener(edtProjectName, input -> {
            if (TextUtils.isEmpty(input)) {
                tcConfirm.setBackgroundResource(R.drawable.qd_circle_gray);
                tcConfirm.setEnabled(false);
            } else {
                tcConfirm.setBackgroundResource(R.drawable.qd_circle_yellow);
                tcConfirm.setEnabled(true);
            }
            // The callback's type has a return value that this code does not use, so null is
            // returned.
            return null;
        });
        tcConfirm.setOnClickListener(v -> {
            if (null != listener) {
                // The text sent is read from the field and trimmed here, not taken from the
                // callback's input.
                listener.onResult(edtProjectName.getText().toString().trim());
            }
            dialog.dismiss();
        });
        dialog.setContentView(view);
        dialog.setCancelable(true);
        if (null != dialog.getWindow()) {
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.gravity = Gravity.CENTER;
        }
        dialog.show();
        return dialog;
    }


}
