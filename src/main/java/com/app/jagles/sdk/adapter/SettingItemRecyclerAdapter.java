/*
 * Shows a list of SettingItemInfo rows in a RecyclerView, drawing each row with one of several
 * holder types chosen by the item's integer type code. The static addItem helpers build items, and
 * setItemData, addItem and removeItem change the shared mItemData list and then notify the
 * RecyclerView. getItemViewType returns the item's type, onCreateViewHolder inflates the layout
 * for that type, and onBindViewHolder copies the item's fields into the views. Holders find their
 * item by adapter position, write edits and toggles back into it, and pass taps to the registered
 * OnItemClickListener or OnCheckBoxChangeListener. For type 5, the shared rotate animation is
 * created in onCreateViewHolder before any progress row is bound.
 */
package com.app.jagles.sdk.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.text.TextUtilsCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.resources.ColorRes;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.MipmapIds;
import app.resources.ViewIds;

import com.app.jagles.sdk.pojo.SettingItemInfo;
import com.app.jagles.sdk.utils.DisplayUtil;
import com.app.jagles.sdk.utils.LimitStringTool;
import com.app.jagles.sdk.widget.SwitchButton;
import com.app.jagles.sdk.widget.UpdateProgressBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Holders are inner, non-static classes, so they read mItemData, mAnimation and both listener
 * fields of the enclosing adapter directly.
 */
public class SettingItemRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "SettingItemAdapter";
    /**
     * Backing list for every row. setItemData copies into it rather than keeping the caller's
     * list, so later changes to the caller's list do not reach the adapter.
     */
    private List<SettingItemInfo> mItemData = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    /**
     * One RotateAnimation shared by the right icon of every type-5 row. It is null until
     * initAnimation runs, and each new type-5 holder replaces it.
     */
    private RotateAnimation mAnimation;
    private OnCheckBoxChangeListener mOnCheckBoxChangeListener;

    public SettingItemRecyclerAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Invoked with the tapped view, the item and its adapter position. OnlyContent and ProgressBar
     * rows skip the call when the item is in unchecked status.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, SettingItemInfo settingItemInfo, int position);
    }

    /**
     * By the time this fires, the item's checkbox flag already holds the new state.
     */
    public interface OnCheckBoxChangeListener {
        void onCheckBoxChange(View view, SettingItemInfo settingItemInfo, int position);
    }

    /**
     * Delegates with isNextIcon set to true; of all the type codes, only type 2 reads that flag.
     */
    public static SettingItemInfo addItem(int type, String title, String... content) {
        return addItem(true, type, title, content);
    }

    /**
     * content[0] is read for every type, so at least one content string must be passed. The
     * meaning of a second string depends on the type: for types 1 and 7 it is the hint, for types
     * 2, 3 and 5 it is the description. Example: addItem(false, 2, "Name", "Value", "Desc") gives
     * content "Value", a hidden next icon and description "Desc". Types 0, 4, 6 and above keep
     * only the title and content.
     */
    public static SettingItemInfo addItem(boolean isNextIcon, int type, String title, String... content) {
        SettingItemInfo settingItemInfo = new SettingItemInfo();
        settingItemInfo.setItemType(type);
        settingItemInfo.setTitle(title);
        // Every type stores the first string as content; the edit types 1 and 7 also copy it into
        // the edit content below.
        settingItemInfo.setContent(content[0]);
        switch (type) {
            case 0:
                break;
            case 1:
                settingItemInfo.setEditContent(content[0]);
                if (content.length > 1) {
                    settingItemInfo.setHintContent(content[1]);
                }
                break;
            case 2:
                settingItemInfo.setNextIcon(isNextIcon);
                if (content.length > 1) {
                    settingItemInfo.setDescription(content[1]);
                }
                break;
            case 3:
                settingItemInfo.setContent(content[0]);
                if (content.length > 1) {
                    settingItemInfo.setDescription(content[1]);
                }
                break;
            // Because every case ends in break, placing default before cases 5 and 7 does not
            // change which branch runs; types 4, 6 and any other codes land here.
            default:
                break;
            case 5:
                settingItemInfo.setTitle(title);
                settingItemInfo.setContent(content[0]);
                if (content.length > 1) {
                    settingItemInfo.setDescription(content[1]);
                }
                break;
            case 7:
                settingItemInfo.setEditContent(content[0]);
                if (content.length > 1) {
                    settingItemInfo.setHintContent(content[1]);
                }
                break;
        }
        return settingItemInfo;
    }

    /**
     * Replaces all rows and redraws the whole list. The argument must be a different list object
     * from getData(), because clear runs first and would empty it before the copy.
     */
    public void setItemData(List<SettingItemInfo> list) {
        mItemData.clear();
        mItemData.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the backing list itself, not a copy. Changes made through it are not announced to
     * the RecyclerView until a notify call or setItemData follows.
     */
    public List<SettingItemInfo> getData() {
        return mItemData;
    }

    /**
     * position must lie in 0..size, or List.add throws. Only the inserted row is announced, so the
     * RecyclerView can animate it.
     */
    public void addItem(SettingItemInfo info, int position) {
        mItemData.add(position, info);
        notifyItemInserted(position);
    }

    /**
     * Negative positions, such as the -1 a holder reports when it has no adapter position, return
     * without change. A position at or past size still throws from List.remove.
     */
    public void removeItem(int position) {
        Log.i(TAG, "removeItem: ----->" + position);
        if (position < 0) {
            return;
        }
        mItemData.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * The item's type code doubles as the view type, so onCreateViewHolder and onBindViewHolder
     * switch on the same numbers 0 to 10.
     */
    @Override
    public int getItemViewType(int position) {
        return mItemData.get(position).getItemType();
    }

    /**
     * Inflates one layout per type code from 0 to 10, attached to parent only for layout
     * parameters. Any other code leaves viewHolder null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 0:
                viewHolder = new TipsViewHolder(LayoutInflater.from(mContext).inflate(LayoutIds.main_item_setting_tips_layout, parent, false));
                break;
            case 1:
                viewHolder = new EditViewHolder(LayoutInflater.from(mContext).inflate(LayoutIds.main_item_setting_edit_layout, parent, false));
                break;
            case 2:
                viewHolder = new OnlyContentViewHolder(LayoutInflater.from(mContext).inflate(LayoutIds.main_item_settting_only_content_layout, parent, false));
                break;
            case 3:
                viewHolder = new CheckBoxViewHolder(LayoutInflater.from(mContext).inflate(LayoutIds.main_item_setting_checkbox_layout, parent, false));
                break;
            case 4:
                viewHolder = new AlertContentViewHolder(LayoutInflater.from(mContext).inflate(LayoutIds.main_item_setting_alert_content_layout, parent, false));
                break;
            case 5:
                viewHolder = new ProgressBarViewHolder(LayoutInflater.from(mContext).inflate(LayoutIds.main_item_setting_progressbar_layout, parent, false));
                // The progress binder attaches mAnimation to its icon, so the animation has to
                // exist before the first type-5 bind. Each new type-5 holder replaces the field,
                // but icons that already carry an animation keep their earlier instance.
                initAnimation();
                break;
            case 6:
                viewHolder = new TipT1ViewHolder(LayoutInflater.from(mContext).inflate(LayoutIds.main_item_setting_tips_t1_layout, parent, false));
                break;
            case 7:
                viewHolder = new EditT1ViewHolder(LayoutInflater.from(mContext).inflate(LayoutIds.main_item_setting_edit_t1_layout, parent, false));
                break;
            case 8:
                viewHolder = new GroupTitleHolder(LayoutInflater.from(mContext).inflate(LayoutIds.main_item_setting_group_title_layout, parent, false));
                break;
            case 9:
                viewHolder = new PrefixCheckHolder(LayoutInflater.from(mContext).inflate(LayoutIds.main_item_setting_prefix_check_layout, parent, false));
                break;
            case 10:
                viewHolder = new SmallProgressBarHolder(LayoutInflater.from(mContext).inflate(LayoutIds.main_item_setting_small_progress_bar_layout, parent, false));
                break;
        }
        return viewHolder;
    }

    /**
     * The casts are sound because onCreateViewHolder built the matching class for the same type
     * code. Type 6 has no case here, so its rows show the inflated layout unchanged.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SettingItemInfo info = mItemData.get(position);
        switch (info.getItemType()) {
            case 0:
                handleTipsHolder((TipsViewHolder) holder, info);
                break;
            case 1:
                handleEditHolder((EditViewHolder) holder, info);
                break;
            case 2:
                handleOnlyContentHolder((OnlyContentViewHolder) holder, info);
                break;
            case 3:
                handleCheckBoxHolder((CheckBoxViewHolder) holder, info);
                break;
            case 4:
                handleAlertContentHolder((AlertContentViewHolder) holder, info);
                break;
            case 5:
                handleProgressHolder((ProgressBarViewHolder) holder, info);
                break;
            case 7:
                handleEditT1Holder((EditT1ViewHolder) holder, info);
                break;
            case 8:
                handleGroupTitleHolder((GroupTitleHolder) holder, info);
                break;
            case 9:
                handlePrefixCheckHolder((PrefixCheckHolder) holder, info);
                break;
            case 10:
                handleSmallProgressBar((SmallProgressBarHolder) holder, info);
                break;

        }
    }

    /**
     * Copies both titles and the progress value into the SeekBar. The holder blocks touches on it,
     * so this bind is the only place its value changes.
     */
    private void handleSmallProgressBar(SmallProgressBarHolder holder, SettingItemInfo info) {
        holder.firstTitleTv.setText(info.getTitle());
        holder.secondTitleTv.setText(info.getSecondTitle());
        holder.flowProgressPb.setProgress(info.getValueProgress());
    }

    /**
     * The checked-change listener is cleared before setChecked and never attached again here, so
     * rebinding cannot trigger a listener left from an earlier row. When checked, the start
     * drawable is tinted with src_c1 using SRC_ATOP; when unchecked, the tint is removed.
     */
    private void handlePrefixCheckHolder(PrefixCheckHolder holder, SettingItemInfo info) {
        holder.itemPrefixCb.setOnCheckedChangeListener(null);
        holder.itemPrefixCb.setChecked(info.isCheckBoxEnable());
        holder.itemTitleTv.setText(info.getTitle());
        holder.itemArrow.setVisibility(info.isNextIcon() ? View.VISIBLE : View.GONE);
        // Index 0 of the relative drawables is the start drawable, the same one the holder
        // constructor resized.
        Drawable drawable = holder.itemPrefixCb.getCompoundDrawablesRelative()[0];
        if (drawable != null) {
            if (info.isCheckBoxEnable()) {
                drawable.setColorFilter(mContext.getResources().getColor(ColorRes.src_c1), PorterDuff.Mode.SRC_ATOP);
            } else {
                drawable.clearColorFilter();
            }
        }
    }

    /**
     * A duration of 0 makes the arrow jump straight to the item's stored expand state without a
     * visible rotation.
     */
    private void handleGroupTitleHolder(GroupTitleHolder holder, SettingItemInfo info) {
        holder.itemTitleTv.setText(info.getTitle());
        holder.showExpand(0,info.isExpand());
    }

    /**
     * Only the title and hint are bound; the holder's TextWatcher is what keeps the item's edit
     * content up to date.
     */
    private void handleEditT1Holder(EditT1ViewHolder holder, SettingItemInfo info) {
        holder.itemTitleTv.setText(info.getTitle());
        holder.itemEditEdt.setHint(info.getHintContent());
    }

    private void handleAlertContentHolder(AlertContentViewHolder holder, SettingItemInfo info) {
        holder.itemTitleTv.setText(info.getTitle());
    }

    /**
     * The description view is hidden when the text is null or empty. The switch listener is
     * detached while the stored state is applied, so this setChecked call cannot reach
     * mChangeListener and be reported as a user toggle.
     */
    private void handleCheckBoxHolder(CheckBoxViewHolder holder, SettingItemInfo info) {
        holder.itemTitleTv.setText(info.getTitle());
        holder.itemDescriptionTv.setText(info.getDescription());
        if (TextUtils.isEmpty(info.getDescription())) {
            holder.itemDescriptionTv.setVisibility(View.GONE);
        } else {
            holder.itemDescriptionTv.setVisibility(View.VISIBLE);
        }
        holder.itemCheckBoxCb.setOnCheckedChangeListener(null);
        holder.itemCheckBoxCb.setChecked(info.isCheckBoxEnable());
        holder.itemCheckBoxCb.setOnCheckedChangeListener(holder.mChangeListener);
    }

    /**
     * Each style field falls back to a default when it is zero or less: text size 12sp, colour
     * resource src_text_c2, gravity END. For example, a contentTextSize of 16 gives 16sp, while 0
     * gives 12sp. getContentColor holds a colour resource id, which is resolved through getColor.
     */
    private void handleOnlyContentHolder(OnlyContentViewHolder holder, SettingItemInfo info) {
        holder.itemTitleTv.setText(info.getTitle());
        holder.itemContentTv.setText(info.getContent());
        holder.itemContentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, info.getContentTextSize() > 0 ? info.getContentTextSize() : 12);
        holder.itemContentTv.setTextColor(mContext.getResources().getColor(info.getContentColor() != 0 ?
                info.getContentColor() : ColorRes.src_text_c2));
        holder.itemNextIv.setVisibility(info.isNextIcon() ? View.VISIBLE : View.GONE);
        holder.itemTipIv.setVisibility(info.isRedIcon() ? View.VISIBLE : View.GONE);
        holder.itemSuccessIv.setVisibility(info.isSuccessIcon() ? View.VISIBLE : View.GONE);
        holder.itemDescriptionTv.setText(info.getDescription());
        holder.itemDescriptionTv.setVisibility(TextUtils.isEmpty(info.getDescription()) ? View.GONE : View.VISIBLE);

        // Unchecked status only greys the title with src_c5. The normal branch sets the title
        // colour and installs the white selector background. Taps on unchecked rows are dropped in
        // onClickItemBg.
        if (info.isUnCheckStatus()) {
            holder.itemTitleTv.setTextColor(mContext.getResources().getColor(ColorRes.src_c5));
        } else {
            holder.itemTitleTv.setTextColor(mContext.getResources().getColor(ColorRes.src_text_c1));
            holder.itemBgLl.setBackground(mContext.getResources().getDrawable(DrawableIds.src_selector_item_white_bg));
        }

        if (info.getContentGravity() != 0) {
            holder.itemContentTv.setGravity(info.getContentGravity());
        } else {
            holder.itemContentTv.setGravity(Gravity.END);
        }
    }

    /**
     * setText fires the holder's TextWatcher, which stores the same text back into the item. The
     * hint changes only when it is non-null, and gravity only when it is non-zero; otherwise the
     * EditText keeps what it already has. isNextIcon false selects password mode: single line,
     * masked text and the eye toggle shown. true shows the edit icon with plain text.
     */
    private void handleEditHolder(EditViewHolder holder, SettingItemInfo info) {
        holder.itemTitleTv.setText(info.getTitle());
        holder.itemEditEdt.setText(info.getEditContent());
        if (info.getHintContent() != null) {
            holder.itemEditEdt.setHint(info.getHintContent());
        }
        if (info.getContentGravity() != 0) {
            holder.itemEditEdt.setGravity(info.getContentGravity());
        }
        if (!info.isNextIcon()) {
            holder.itemEdtIV.setVisibility(View.GONE);
            holder.itemEditEdt.setMaxLines(1);
            holder.itemEditEdt.setSingleLine();
            holder.itemEditEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            // Moves the cursor to the end of the existing text once masking has been applied.
            holder.itemEditEdt.setSelection(holder.itemEditEdt.length());
            holder.itemEdtEyeFl.setVisibility(View.VISIBLE);
        } else {
            holder.itemEdtIV.setVisibility(View.VISIBLE);
            holder.itemEditEdt.setTransformationMethod(null);
            holder.itemEdtEyeFl.setVisibility(View.GONE);
        }
    }

    private void handleTipsHolder(TipsViewHolder holder, SettingItemInfo info) {
        holder.itemTitleTv.setText(info.getTitle());
    }

    /**
     * Visibility flags decide which icons and texts appear, and the description is hidden when
     * empty. The rotating icon depends on mAnimation, which initAnimation set up when this type-5
     * holder was created.
     */
    private void handleProgressHolder(ProgressBarViewHolder holder, SettingItemInfo info) {
        holder.itemRightIv.setVisibility(info.isNextIcon() ? View.VISIBLE : View.GONE);
        holder.itemRedIv.setVisibility(info.isRedIcon() ? View.VISIBLE : View.GONE);
        holder.itemRightTv.setVisibility(info.isShowContentTv() ? View.VISIBLE : View.GONE);
        holder.itemDescription.setVisibility(TextUtils.isEmpty(info.getDescription()) ? View.GONE : View.VISIBLE);
        holder.itemDescription.setText(info.getDescription());
        holder.itemRightTv.setText(info.getContent());
        holder.itemTitleTv.setText(info.getTitle());
        // Attaches the shared animation only when the icon has none, which includes after
        // clearAnimation ran on an earlier bind.
        if (holder.itemRightIv.getAnimation() == null){
            holder.itemRightIv.setAnimation(mAnimation);
        }
        if (info.isUnCheckStatus()) {
            holder.itemTitleTv.setTextColor(mContext.getResources().getColor(ColorRes.src_c5));
        }
        // The hasStarted check keeps a rebind from restarting a rotation that is already running.
        // When animation is disabled, clearAnimation detaches it, so a later bind attaches and
        // starts it again.
        if (info.isEnableAnimation()){
            if (!holder.itemRightIv.getAnimation().hasStarted()){
                holder.itemRightIv.getAnimation().start();
            }
        }else{
            holder.itemRightIv.clearAnimation();
        }
    }

    /**
     * Logs the size on every call; the RecyclerView calls this often during layout.
     */
    @Override
    public int getItemCount() {
        Log.i(TAG, "getItemCount: ---------->" + mItemData.size());
        return mItemData.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Title-only row with no click handling.
     */
    public class TipsViewHolder extends RecyclerView.ViewHolder {

        @BindView(ViewIds.main_tv_item_name)
        TextView itemTitleTv;

        public TipsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Binds no fields, so the row shows its layout exactly as inflated.
     */
    public class TipT1ViewHolder extends RecyclerView.ViewHolder {

        public TipT1ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Editable row. Its edits flow back into the item through the watcher, with an optional byte
     * limit and a password eye toggle.
     */
    public class EditViewHolder extends RecyclerView.ViewHolder {

        @BindView(ViewIds.main_tv_item_name)
        TextView itemTitleTv;
        @BindView(ViewIds.main_et_setting_content)
        EditText itemEditEdt;
        @BindView(ViewIds.main_iv_next_edit)
        ImageView itemEdtIV;
        @BindView(ViewIds.main_iv_pwd_eye)
        ImageView itemEdtEyeIv;
        @BindView(ViewIds.main_fl_pwd_eye)
        FrameLayout itemEdtEyeFl;

        public EditViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // On every text change, the watcher looks up the item at the current adapter position
            // and stores the text as its edit content. When the item's contentMaxLength is above
            // 0, LimitStringTool.limitByteCount may return a shortened string, which then replaces
            // both the text and the cursor position.
            itemEditEdt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String origin = s.toString();
                    SettingItemInfo info = mItemData.get(getAdapterPosition());
                    if (info.getContentMaxLength() > 0) {
                        LimitStringTool.LimitString charSequence = LimitStringTool.limitByteCount(origin,
                                start, before, count,info.getContentMaxLength());
                        if (charSequence != null) {
                            origin = charSequence.toString();
                            // setText from inside onTextChanged runs this watcher again on the
                            // shortened text. That nested run ends once limitByteCount returns
                            // null, and the outer run then stores origin, which is the same
                            // shortened text.
                            itemEditEdt.setText(origin);
                            itemEditEdt.setSelection(charSequence.getSelectPosition());
                        }
                    }
                    info.setEditContent(origin);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        /**
         * Focuses the field, puts the cursor at the end and toggles the soft keyboard: it is shown
         * if hidden, and hidden otherwise.
         */
        @OnClick(ViewIds.main_iv_next_edit)
        void onClickEditIv(View view) {
            itemEditEdt.requestFocus();
            itemEditEdt.setSelection(itemEditEdt.getText().length());
            InputMethodManager imm = (InputMethodManager) itemEditEdt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }

        /**
         * Compares against the shared PasswordTransformationMethod instance to tell whether the
         * text is masked. It swaps to HideReturnsTransformationMethod to reveal the text, or back
         * again to mask it, and updates the eye icon to match. The cursor is kept at the end after
         * each swap.
         */
        @OnClick(ViewIds.main_iv_pwd_eye)
        void onClickPwdEyeIv(View view) {

            if (itemEditEdt.getTransformationMethod() == PasswordTransformationMethod.getInstance()) {
                itemEditEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                itemEditEdt.setSelection(itemEditEdt.getText().toString().length());
                itemEdtEyeIv.setImageResource(MipmapIds.icon_login_show);
            } else {
                itemEditEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                itemEditEdt.setSelection(itemEditEdt.getText().toString().length());
                itemEdtEyeIv.setImageResource(MipmapIds.icon_login_hide);
            }

        }

    }

    /**
     * The arrow is mirrored by a 180-degree rotation when the default locale reads right to left.
     * This is decided once, when the holder is created.
     */
    public class OnlyContentViewHolder extends RecyclerView.ViewHolder {

        @BindView(ViewIds.main_tv_item_name)
        TextView itemTitleTv;
        @BindView(ViewIds.main_tv_setting_content)
        TextView itemContentTv;
        @BindView(ViewIds.main_iv_right_next)
        ImageView itemNextIv;
        @BindView(ViewIds.main_ll_only_content_bg)
        LinearLayout itemBgLl;
        @BindView(ViewIds.main_iv_item_tip)
        ImageView itemTipIv;
        @BindView(ViewIds.main_iv_item_success)
        ImageView itemSuccessIv;
        @BindView(ViewIds.main_tv_item_des)
        TextView itemDescriptionTv;

        public OnlyContentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            if (android.support.v4.text.TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                itemNextIv.setRotation(180);
            }
        }

        /**
         * The bounds check skips taps while the holder has no valid position, such as -1 during
         * removal. Rows in unchecked status are not reported.
         */
        @OnClick(ViewIds.main_ll_only_content_bg)
        void onClickItemBg(View view) {
            if (getAdapterPosition() < 0 || getAdapterPosition() >= mItemData.size()){
                return;
            }
            if (mOnItemClickListener != null && !mItemData.get(getAdapterPosition()).isUnCheckStatus()) {
                mOnItemClickListener.onItemClick(view, mItemData.get(getAdapterPosition()), getAdapterPosition());
            }
        }
    }

    /**
     * Switch row. Its toggles write the new state into the item and are then forwarded to
     * mOnCheckBoxChangeListener.
     */
    public class CheckBoxViewHolder extends RecyclerView.ViewHolder {

        @BindView(ViewIds.main_tv_checkbox_title)
        TextView itemTitleTv;
        @BindView(ViewIds.main_cb_checkbox)
        SwitchButton itemCheckBoxCb;
        @BindView(ViewIds.main_tv_checkbox_des)
        TextView itemDescriptionTv;

        /**
         * Stores the new state in the item at the holder's position, then passes that updated item
         * to the adapter-level listener. It is attached only in handleCheckBoxHolder, after the
         * stored state has been applied.
         */
        SwitchButton.OnCheckedChangeListener mChangeListener = new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                int position = getAdapterPosition();
                if (position >= 0 && position <= mItemData.size()) {
                    mItemData.get(position).setCheckBoxEnable(isChecked);
                    if (mOnCheckBoxChangeListener != null) {
                        mOnCheckBoxChangeListener.onCheckBoxChange(view, mItemData.get(position), position);
                    }
                }

            }
        };

        public CheckBoxViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }

    /**
     * Title-only row. No click handling is bound in this holder.
     */
    public class AlertContentViewHolder extends RecyclerView.ViewHolder {
        @BindView(ViewIds.main_tv_item_name)
        TextView itemTitleTv;

        public AlertContentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Row whose icon visibility, texts and rotating icon are all set by handleProgressHolder.
     */
    public class ProgressBarViewHolder extends RecyclerView.ViewHolder {
        @BindView(ViewIds.main_progressbar_item)
        UpdateProgressBar itemProgressBar;
        @BindView(ViewIds.main_tv_item_content)
        TextView itemRightTv;
        @BindView(ViewIds.main_iv_right_tip)
        ImageView itemRightIv;
        @BindView(ViewIds.main_tv_item_name)
        TextView itemTitleTv;
        @BindView(ViewIds.main_iv_item_red_tip)
        ImageView itemRedIv;
        @BindView(ViewIds.main_tv_progress_des)
        TextView itemDescription;

        public ProgressBarViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Uses the same position guard and unchecked-status filter as the OnlyContent row.
         */
        @OnClick(ViewIds.main_rl_progress_bg)
        void onClickItemBg(View view){
            if (getAdapterPosition() < 0 || getAdapterPosition() >= mItemData.size()){
                return;
            }
            if (mOnItemClickListener != null && !mItemData.get(getAdapterPosition()).isUnCheckStatus()){
                mOnItemClickListener.onItemClick(view, mItemData.get(getAdapterPosition()),getAdapterPosition());
            }
        }
    }

    public void setOnCheckBoxChangeListener(OnCheckBoxChangeListener onCheckBoxChangeListener) {
        mOnCheckBoxChangeListener = onCheckBoxChangeListener;
    }

    /**
     * Builds a rotation from 0 to 359 degrees around the view's centre, lasting 5000 ms per turn.
     * With a linear interpolator and infinite repeat, that is about 72 degrees per second.
     */
    public void initAnimation() {
        mAnimation = new RotateAnimation(0f, 359f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mAnimation.setInterpolator(new LinearInterpolator());
        mAnimation.setDuration(5000);
        mAnimation.setRepeatCount(RotateAnimation.INFINITE);
    }

    /**
     * Edit row that limits input to 10 characters and switches the keyboard to numbers when
     * tapped.
     */
    public class EditT1ViewHolder extends RecyclerView.ViewHolder {

        @BindView(ViewIds.main_tv_item_name)
        TextView itemTitleTv;
        @BindView(ViewIds.main_et_item_content)
        EditText itemEditEdt;

        public EditT1ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemEditEdt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                // Stores the raw text into the item at the current position. No byte limit applies
                // here; only the LengthFilter does.
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Log.d(TAG, "onTextChanged: ------->" + s.toString());
                    mItemData.get(getAdapterPosition()).setEditContent(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // setFilters replaces any filters set in the layout. The LengthFilter rejects input
            // beyond the tenth character.
            itemEditEdt.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(10)
            });

            // Each tap sets the input type to numbers, focuses the field and moves the cursor to
            // the end.
            itemEditEdt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemEditEdt.setInputType(InputType.TYPE_CLASS_NUMBER);
                    itemEditEdt.requestFocus();
                    itemEditEdt.setSelection(itemEditEdt.getText().length());
                }
            });
            // Returning false leaves every editor action to the default handling.
            itemEditEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView view, int i, KeyEvent keyEvent) {
                    return false;
                }
            });
        }
    }

    public class PrefixCheckHolder extends RecyclerView.ViewHolder {
        @BindView(ViewIds.main_cb_prefix_check_item)
        CheckBox itemPrefixCb;
        @BindView(ViewIds.main_tv_prefix_check_title)
        TextView itemTitleTv;
        @BindView(ViewIds.main_iv_prefix_arrow)
        ImageView itemArrow;

        public PrefixCheckHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // setCompoundDrawables uses the drawable's own bounds, so the start drawable is first
            // sized to a 20dp square, converted to pixels by DisplayUtil.dip2px.
            Drawable drawable = itemPrefixCb.getCompoundDrawablesRelative()[0];
            if (drawable != null) {
                int size = DisplayUtil.dip2px(mContext, 20);
                drawable.setBounds(0, 0, size, size);
                itemPrefixCb.setCompoundDrawables(drawable,null,null,null);
            }
            if (android.support.v4.text.TextUtilsCompat.
                    getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                itemArrow.setRotation(180);
            }
        }

        /**
         * Reports taps on the row background for every item. Unlike the OnlyContent row, there is
         * no unchecked-status filter here.
         */
        @OnClick(ViewIds.main_ll_item_bg)
        void onClickContent(View view) {
            if (getAdapterPosition() < 0 || getAdapterPosition() >= mItemData.size()){
                return;
            }
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(view, mItemData.get(getAdapterPosition()), getAdapterPosition());
            }
        }
    }

    /**
     * Group header whose arrow rotation shows the expand state: 0 when expanded, -90 when
     * collapsed, or 90 when collapsed in a right-to-left locale.
     */
    public class GroupTitleHolder extends RecyclerView.ViewHolder {
        @BindView(ViewIds.main_tv_group_title)
        TextView itemTitleTv;
        @BindView(ViewIds.main_iv_group_title_arrow)
        ImageView itemTitleArrow;
        private boolean mRTL = false;

        public GroupTitleHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mRTL = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL;
        }

        /**
         * Animates the arrow over 300 ms toward the opposite of the item's isExpand, then reports
         * the tap. isExpand itself is not changed here, and without a listener neither the
         * animation nor the report happens.
         */
        @OnClick(ViewIds.main_tv_group_title)
        void onClickTitle(View view) {
            if (getAdapterPosition() < 0 || getAdapterPosition() >= mItemData.size()){
                return;
            }
            if (mOnItemClickListener != null) {
                showExpand(300,!mItemData.get(getAdapterPosition()).isExpand());
                mOnItemClickListener.onItemClick(view, mItemData.get(getAdapterPosition()), getAdapterPosition());
            }
        }

        /**
         * Rotates between 0 and the collapsed angle. For example, collapsing in a left-to-right
         * locale goes from 0 to -90, and expanding in a right-to-left locale goes from 90 to 0. A
         * duration of 0 applies the end angle at once.
         */
        void showExpand(int duration, boolean isExpand) {
            float default_rotation = 0, end_rotation = 0;
            if (isExpand){
                default_rotation = mRTL ? 90 : -90;
                end_rotation = 0;
            }else{
                default_rotation = 0;
                end_rotation = mRTL ? 90 : -90;
            }
            ObjectAnimator.ofFloat(itemTitleArrow, "rotation", default_rotation, end_rotation).setDuration(duration).start();
        }
    }


    /**
     * Row with two titles, a SeekBar that only displays a value, and a refresh text that reports
     * taps.
     */
    public class SmallProgressBarHolder extends RecyclerView.ViewHolder {
        @BindView(ViewIds.main_tv_first_title)
        TextView firstTitleTv;
        @BindView(ViewIds.main_tv_second_title)
        TextView secondTitleTv;
        @BindView(ViewIds.main_tv_refresh)
        TextView refreshTv;
        @BindView(ViewIds.main_rg_flow_progress)
        SeekBar flowProgressPb;
        public SmallProgressBarHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // the progress bar only displays a value and ignores touches
            flowProgressPb.setOnTouchListener(new View.OnTouchListener() {
                // Returning true consumes every touch, so the user cannot drag the SeekBar.
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return true;
                }
            });

            // The label is set in code, replacing whatever text the layout holds.
            refreshTv.setText("refresh");
        }

        /**
         * Uses the same position guard as the other rows, then reports the tap with the item and
         * its position.
         */
        @OnClick(ViewIds.refresh_tv)
        void onClickContent (View view){
            if (getAdapterPosition() < 0 || getAdapterPosition() >= mItemData.size()){
                return;
            }
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(view, mItemData.get(getAdapterPosition()), getAdapterPosition());
            }
        }

    }
}
