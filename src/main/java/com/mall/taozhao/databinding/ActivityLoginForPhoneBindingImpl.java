/*
 * Concrete binding for the phone-login screen that keeps the phone and captcha edit texts in
 * two-way sync with the phone and verify ObservableFields of UserLoginData. Pending work is
 * recorded as bits in mDirtyFlags under the instance lock. setUserLogin sets 0x4, changes to the
 * observed verify and phone fields set 0x1 and 0x2, and invalidateAll sets 0x8. executeBindings
 * takes and clears those bits and re-registers observers on whichever fields it reads. It then
 * copies their text into the edit texts and, on a full refresh, attaches text watchers whose
 * listeners write user edits back into the same fields.
 */
package com.mall.taozhao.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.mall.taozhao.BR;
import com.mall.taozhao.R;
import com.mall.taozhao.repos.bean.UserLoginData;

public class ActivityLoginForPhoneBindingImpl extends ActivityLoginForPhoneBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Each id maps to its slot in the bindings array. Slots 0 to 2 hold the root and the two
        // edit texts, which are found by their binding tags instead, giving the 12 slots passed to
        // mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rl_back, 3);
        sViewsWithIds.put(R.id.iv_logo, 4);
        sViewsWithIds.put(R.id.iv_captcha_code, 5);
        sViewsWithIds.put(R.id.ll_hint, 6);
        sViewsWithIds.put(R.id.tv_protocol, 7);
        sViewsWithIds.put(R.id.tv_privacy, 8);
        sViewsWithIds.put(R.id.tv_get_verify, 9);
        sViewsWithIds.put(R.id.tv_password, 10);
        sViewsWithIds.put(R.id.tv_register, 11);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Runs when etCaptcha's text changes. It reads the current text and stores it into
     * userLogin.verify, and does nothing if userLogin or its verify field is null.
     */
    private InverseBindingListener etCaptchaandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of userLogin.verify.get()
            //         is userLogin.verify.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etCaptcha);
            // localize variables for thread safety
            // userLogin
            UserLoginData userLogin = mUserLogin;
            // userLogin.verify
            androidx.databinding.ObservableField<java.lang.String> userLoginVerify = null;
            // userLogin != null
            boolean userLoginJavaLangObjectNull = false;
            // userLogin.verify != null
            boolean userLoginVerifyJavaLangObjectNull = false;



            userLoginJavaLangObjectNull = (userLogin) != (null);
            if (userLoginJavaLangObjectNull) {


                userLoginVerify = userLogin.getVerify();

                userLoginVerifyJavaLangObjectNull = (userLoginVerify) != (null);
                if (userLoginVerifyJavaLangObjectNull) {




                    // Setting the field notifies its observers, which marks bit 0x1, so the next
                    // binding pass sends this same text back to etCaptcha through setText.
                    userLoginVerify.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same as the captcha listener, but copies etPhone's text into userLogin.phone when both it
     * and userLogin are non-null.
     */
    private InverseBindingListener etPhoneandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of userLogin.phone.get()
            //         is userLogin.phone.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etPhone);
            // localize variables for thread safety
            // userLogin
            UserLoginData userLogin = mUserLogin;
            // userLogin.phone
            androidx.databinding.ObservableField<java.lang.String> userLoginPhone = null;
            // userLogin != null
            boolean userLoginJavaLangObjectNull = false;
            // userLogin.phone != null
            boolean userLoginPhoneJavaLangObjectNull = false;



            userLoginJavaLangObjectNull = (userLogin) != (null);
            if (userLoginJavaLangObjectNull) {


                userLoginPhone = userLogin.getPhone();

                userLoginPhoneJavaLangObjectNull = (userLoginPhone) != (null);
                if (userLoginPhoneJavaLangObjectNull) {




                    userLoginPhone.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Starting at -1 sets every bit, so hasPendingBindings reports true until the constructor's
     * invalidateAll narrows the flags to 0x8.
     */
    private long mDirtyFlags = -1L;

    public ActivityLoginForPhoneBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the number of bound view slots, indexes 0 to 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    @java.lang.Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    private ActivityLoginForPhoneBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the count of tracked observable fields, verify at local id 0 and phone at id 1,
        // matching the cases in onFieldChange. The array slots line up with the superclass
        // parameters, e.g. slot 2 is etCaptcha and slot 1 is etPhone.
        super(bindingComponent, root, 2
                , (android.widget.EditText) bindings[2]
                , (android.widget.EditText) bindings[1]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.LinearLayout) bindings[6]
                , (android.widget.RelativeLayout) bindings[3]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[11]
        );
        // Once these views have been located, their tags are cleared.
        this.etCaptcha.setTag(null);
        this.etPhone.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Associates this binding with the root view so a later bind on that view can find it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. 0x8 alone still passes every mask tested in executeBindings
            // (0xf, 0xd, 0xe and 0x8 all include bit 0x8), so both texts are refreshed and the
            // watchers are attached.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any other variable id leaves state untouched and returns false, so the caller knows it
        // was not accepted.
        if (BR.userLogin == variableId) {
            setUserLogin((UserLoginData) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setUserLogin(@Nullable UserLoginData UserLogin) {
        // Observers on the previous object's fields stay registered until executeBindings calls
        // updateRegistration with the new object's fields.
        this.mUserLogin = UserLogin;
        synchronized (this) {
            // 0x4 lies inside both 0xd and 0xe, so a new userLogin refreshes both edit texts but,
            // lacking 0x8, does not re-attach the watchers.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.userLogin);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId matches the slot given to updateRegistration: 0 for verify, 1 for phone. A
        // true result asks for a rebind.
        switch (localFieldId) {
            case 0:
                return onChangeUserLoginVerify((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1:
                return onChangeUserLoginPhone((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }

    /**
     * ObservableField.set reports its change with field id 0, so a value change marks bit 0x1. Any
     * other id is ignored and returns false.
     */
    private boolean onChangeUserLoginVerify(androidx.databinding.ObservableField<java.lang.String> UserLoginVerify, int fieldId) {
        // field id 0 means all properties
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Same as the verify handler, but marks bit 0x2 for the phone field.
     */
    private boolean onChangeUserLoginPhone(androidx.databinding.ObservableField<java.lang.String> UserLoginPhone, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock means a change that arrives during this
        // pass sets fresh bits and leads to another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String userLoginVerifyGet = null;
        java.lang.String userLoginPhoneGet = null;
        UserLoginData userLogin = mUserLogin;
        androidx.databinding.ObservableField<java.lang.String> userLoginVerify = null;
        androidx.databinding.ObservableField<java.lang.String> userLoginPhone = null;

        // 0xf covers all four flag bits, so the model is read only when something is pending.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is 0x1|0x4|0x8: the verify value changed, userLogin was replaced, or a full
            // refresh was requested.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (userLogin != null) {
                        // read userLogin.verify
                        userLoginVerify = userLogin.getVerify();
                    }
                    // Runs even when userLoginVerify is null, so observer slot 0 moves to the
                    // current field or to none, and the old field stops triggering rebinds.
                    updateRegistration(0, userLoginVerify);


                    if (userLoginVerify != null) {
                        // read userLogin.verify.get()
                        userLoginVerifyGet = userLoginVerify.get();
                    }
            }
            // 0xe is 0x2|0x4|0x8: the phone value changed, userLogin was replaced, or a full
            // refresh was requested.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (userLogin != null) {
                        // read userLogin.phone
                        userLoginPhone = userLogin.getPhone();
                    }
                    // Moves observer slot 1 to the current phone field, or to none when it is
                    // null.
                    updateRegistration(1, userLoginPhone);


                    if (userLoginPhone != null) {
                        // read userLogin.phone.get()
                        userLoginPhoneGet = userLoginPhone.get();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xdL) != 0) {

            // If userLogin or its verify field is null, null is passed as the text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etCaptcha, userLoginVerifyGet);
        }
        // Only invalidateAll sets 0x8, so the watchers are attached on full refreshes, not on
        // every data change.
        if ((dirtyFlags & 0x8L) != 0) {

            // The watcher has no before, on or after callbacks. It only forwards each text change
            // to the inverse listener, which writes the text back into the model.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etCaptcha, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etCaptchaandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etPhone, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etPhoneandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // Example: a phone change sets 0x2. 0x2 & 0xe is nonzero while 0x2 & 0xd is zero, so
            // only etPhone is rewritten.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etPhone, userLoginPhoneGet);
        }
    }

    /* flag mapping
        flag 0 (0x1L): userLogin.verify
        flag 1 (0x2L): userLogin.phone
        flag 2 (0x4L): userLogin
        flag 3 (0x8L): null
    flag mapping end*/
}
