/*
 * Shows a confirmation dialog for a preset, used either to set one (SETTING_PRESET) or to delete
 * one (DEL_PRESET), with a title, an optional name field, a preview image and cancel and confirm
 * buttons. Views are bound in onCreate, so the setters that touch views work only after show() has
 * created the dialog. Both buttons pass the current event, a confirm flag, the name and the stored
 * image path to DialogItemListener, and its return value decides whether the dialog closes. The
 * event also chooses the title's top padding, which is applied in onStart and again after
 * showDialog. The screen size read at construction sets the window width.
 */
package com.app.jagles.sdk.dialog;

import app.resources.ViewIds;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.text.TextUtilsCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.resources.DimenRes;
import app.resources.LayoutIds;
import app.resources.MipmapIds;

import com.app.jagles.sdk.constant.SrcStringManager;

import java.util.Locale;

/**
 * 预置位声明弹窗
 */
public class PresetHintDialog extends CommonDialog {

    private static final String TAG = "PresetHintDialog";
    /**
     * Fallback preview, used when no path is given or when the file at the path cannot be decoded.
     */
    private static final int DEFAULT_IMG_RES_ID = MipmapIds.icon_preset_photo;
    public static final int DEL_PRESET = 1;
    public static final int SETTING_PRESET = 2;
    /**
     * Title top padding in setting mode; it is also the title's bottom padding in both modes.
     */
    private final int SETTING_PADDING_TOP;
    /**
     * Title top padding for any event other than SETTING_PRESET.
     */
    private final int DEL_PADDING_TOP;
    /**
     * Screen size is read once in the constructor, and onStart sizes the window from the smaller
     * of the two sides.
     */
    private final int SCREEN_HEIGHT;
    private final int SCREEN_WIDTH;
    @BindView(ViewIds.main_preset_dialog_cancel_tv)
    TextView mCancelTv;
    @BindView(ViewIds.main_preset_dialog_confirm_tv)
    TextView mConfirmTv;
    @BindView(ViewIds.main_preset_dialog_clear_iv)
    ImageView mPresetClearIv;
    @BindView(ViewIds.main_preset_dialog_name_et)
    EditText mPresetEditEt;
    @BindView(ViewIds.main_preset_dialog_preset_ll)
    LinearLayout mPresetEditLl;
    @BindView(ViewIds.main_preset_dialog_preset_iv)
    ImageView mPresetIv;
    @BindView(ViewIds.main_preset_dialog_title_tv)
    TextView mTitleTv;
    /**
     * Optional; when it is null, both buttons simply dismiss the dialog.
     */
    private DialogItemListener mListener;
    /**
     * Read at click time and whenever padding is applied, so calling setEvent before showDialog
     * changes both.
     */
    private int mEvent;
    /**
     * Last non-empty path given to setPresetImage. It is kept even when decoding failed and is
     * sent back to the listener on either click.
     */
    private String mImagePath;

    public PresetHintDialog(@NonNull Context context, int event) {
        super(context);
        mEvent = event;
        SETTING_PADDING_TOP = mContext.getResources().getDimensionPixelSize(DimenRes.main_preset_setting_dialog_title_padding);
        DEL_PADDING_TOP = mContext.getResources().getDimensionPixelSize(DimenRes.main_preset_del_dialog_padding_top);
        SCREEN_HEIGHT = context.getResources().getDisplayMetrics().heightPixels;
        SCREEN_WIDTH = context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * mConfirmTv stays null until onCreate binds the views, so call this only after the dialog has
     * been shown.
     */
    public void setConfirmText(String confirm) {
        mConfirmTv.setText(confirm);
    }

    public void setConfirmTextColor(@ColorRes int color) {
        mConfirmTv.setTextColor(ContextCompat.getColor(mContext, color));
    }

    private void setDefaultImage() {
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), DEFAULT_IMG_RES_ID);
        setImage(bitmap);
    }

    public void setDialogItemListener(DialogItemListener listener) {
        this.mListener = listener;
    }

    public void setEditHint(String hint) {
        mPresetEditEt.setHint(hint);
    }

    public void setEditHint(int resID) {
        mPresetEditEt.setHint(resID);
    }

    /**
     * Moves the cursor after the last character; text must not be null because its length is read.
     */
    public void setEditText(String text) {
        mPresetEditEt.setText(text);
        mPresetEditEt.setSelection(text.length());
    }

    public void setEditVisible(boolean visible) {
        if (visible) {
            mPresetEditLl.setVisibility(View.VISIBLE);
        } else {
            mPresetEditLl.setVisibility(View.GONE);
        }
    }

    public void setEvent(int event) {
        this.mEvent = event;
    }

    /**
     * Sizes the preview to the view's current width and to a height that keeps the bitmap's aspect
     * ratio, capped at half the width; a null bitmap is ignored.
     */
    private void setImage(final Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        int width = mPresetIv.getWidth();
        // Before the first layout pass the width is 0, so the call is retried from a layout
        // listener once a real width exists, and that listener removes itself first so it runs
        // only once.
        if (width == 0) {
            mPresetIv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int widthTemp = mPresetIv.getWidth();
                    if (widthTemp > 0) {
                        mPresetIv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        setImage(bitmap);
                    }
                }
            });
            return;
        }
        int realWidth = bitmap.getWidth();
        int realHeight = bitmap.getHeight();
        //按比例计算高度
        int height = width * realHeight / realWidth;
        //最高不超过宽度一半
        int maxHeight = (int) (width * 0.5f);
        // Example: a 600 px view and a 1280x720 bitmap give 600*720/1280 = 337, above the cap of
        // 300, so the height becomes 300 and the image is center-cropped rather than squeezed.
        if (height > maxHeight) {
            height = maxHeight;
            mPresetIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // The cast requires the image view's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mPresetIv.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        mPresetIv.setLayoutParams(layoutParams);
        mPresetIv.setImageBitmap(bitmap);
    }

    /**
     * A non-empty path is stored and decoded, and if decoding yields null the default drawable is
     * decoded and scaled the same way. An empty or null path sets the default resource directly
     * without resizing and leaves mImagePath unchanged.
     */
    public void setPresetImage(String path) {
        if (!TextUtils.isEmpty(path)) {
            mImagePath = path;
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                setDefaultImage();
            } else {
                setImage(bitmap);
            }
        } else {
            mPresetIv.setImageResource(DEFAULT_IMG_RES_ID);
        }
    }

    public void setTitleText(String title) {
        mTitleTv.setText(title);
    }

    /**
     * Padding is applied after show() so that the title view already exists; onStart applies it as
     * well.
     */
    public void showDialog() {
        show();
        updateTitlePadding();
    }

    private void updateTitlePadding() {
        // Only the top padding depends on the event; the bottom padding is always
        // SETTING_PADDING_TOP.
        int padding = (mEvent == SETTING_PRESET) ? SETTING_PADDING_TOP : DEL_PADDING_TOP;
        // Guards against calls made before onCreate has bound the views.
        if (mTitleTv != null) {
            mTitleTv.setPadding(0, padding, 0, SETTING_PADDING_TOP);
        }
    }

    @OnClick(ViewIds.main_preset_dialog_cancel_tv)
    void onClickCancel() {
        if (mListener != null) {
            // Content is always null on cancel; a true return closes the dialog and false keeps it
            // open.
            boolean shouldDismiss = mListener.onClickItem(mEvent, false, null, mImagePath);
            if (shouldDismiss) {
                dismiss();
            }
        } else {
            dismiss();
        }
    }

    @OnClick(ViewIds.main_preset_dialog_clear_iv)
    void onClickClear() {
        mPresetEditEt.setText("");
    }

    @OnClick(ViewIds.main_preset_dialog_confirm_tv)
    void onClickConfirm() {
        String name = mPresetEditEt.getText().toString().trim();
        if (mListener != null) {
            // The trimmed name is sent only in setting mode, and delete mode sends null content.
            // Example: " Door " is sent as "Door".
            boolean shouldDismiss = mListener.onClickItem(mEvent, true, mEvent == SETTING_PRESET ? name : null, mImagePath);
            if (shouldDismiss) {
                dismiss();
            }
        } else {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.main_dialog_preset_setting);
        ButterKnife.bind(this);
        mCancelTv.setText(mContext.getResources().getString(SrcStringManager.SRC_cancel));
        // In right-to-left locales the two button backgrounds are swapped so that their shapes
        // match the mirrored button positions.
        if (android.support.v4.text.TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            try {
                Drawable drawableTemp = mConfirmTv.getBackground();
                mConfirmTv.setBackground(mCancelTv.getBackground());
                mCancelTv.setBackground(drawableTemp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (null != window) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            // The window is 80% of the shorter screen side, for example 1080x1920 gives 864 px, so
            // it fits in either orientation.
            int width = SCREEN_WIDTH <= SCREEN_HEIGHT ? SCREEN_WIDTH : SCREEN_HEIGHT;
            // This assignment replaces every other window flag, leaving only FLAG_DIM_BEHIND.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;  //背景变暗
            layoutParams.width = (int) (width * 0.8);
            window.setAttributes(layoutParams);
        }
        updateTitlePadding();
    }

    /**
     * 对话框条目弹窗监听
     */
    public interface DialogItemListener {
        /**
         * Return true to let the dialog dismiss itself. content is the trimmed name only on a
         * confirm in SETTING_PRESET, and null otherwise.
         */
        boolean onClickItem(int event, boolean isConfirm, String content, String imagePath);
    }
}
