// Stand-in for BasePopup 2.x's BasePopupWindow (razerdp.basepopup): the served BasePopup 3.1.8 no longer
// has onCreateContentView() or razerdp.util.SimpleAnimationUtils, which the app's popups use. The content
// is made and handed to onViewCreated() when the popup is constructed; showPopupWindow(anchor) drops it
// down below the anchor in a PopupWindow (over a dim mask filling the rest of the screen when the
// background is aligned) with the show animation; dismiss() plays the dismiss animation, then closes and
// tells the OnDismissListener. A tap on the mask or outside dismisses. Java, so that Kotlin subclasses may
// take onViewCreated's view as View or View?.
package razerdp.basepopup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {

    public abstract static class OnDismissListener implements PopupWindow.OnDismissListener {
    }

    private final Context context;
    private final FrameLayout container;
    private final View contentView;
    private final PopupWindow popupWindow;
    private boolean alignBackground;
    private boolean dismissing;
    private OnDismissListener onDismissListener;

    public BasePopupWindow(Context context) {
        this.context = context;
        container = new FrameLayout(context);
        contentView = onCreateContentView();
        contentView.setClickable(true);
        container.addView(contentView);
        container.setOnClickListener(v -> dismiss());
        popupWindow = new PopupWindow(container, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(() -> {
            dismissing = false;
            if (onDismissListener != null) onDismissListener.onDismiss();
        });
        onViewCreated(contentView);
    }

    protected abstract View onCreateContentView();

    public void onViewCreated(View contentView) {
    }

    protected Animation onCreateShowAnimation() {
        return null;
    }

    protected Animation onCreateDismissAnimation() {
        return null;
    }

    public View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, container, false);
    }

    public <T extends View> T findViewById(int id) {
        return contentView.findViewById(id);
    }

    public Context getContext() {
        return context;
    }

    public BasePopupWindow setAlignBackground(boolean alignBackground) {
        this.alignBackground = alignBackground;
        return this;
    }

    public BasePopupWindow setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    public void showPopupWindow(View anchorView) {
        container.setBackgroundColor(alignBackground ? 0x80000000 : Color.TRANSPARENT);
        popupWindow.setHeight(alignBackground ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAsDropDown(anchorView);
        Animation animation = onCreateShowAnimation();
        if (animation != null) contentView.startAnimation(animation);
    }

    public void dismiss() {
        if (!popupWindow.isShowing() || dismissing) return;
        Animation animation = onCreateDismissAnimation();
        if (animation == null) {
            popupWindow.dismiss();
            return;
        }
        dismissing = true;
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
            }

            @Override
            public void onAnimationEnd(Animation a) {
                popupWindow.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });
        contentView.startAnimation(animation);
    }
}
