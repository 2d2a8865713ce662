/*
 * Holds back a fragment's initArgs, initView and initOther until its runtime permissions are
 * settled. On Android M and later, onCreateView inflates the layout, then checks the normal group
 * and then the must group. A missing group is requested with the array's length as the request
 * code, and onRequestPermissionsResult matches that code to continue the chain. The normal group
 * leads to the must group whether granted or not. A refused must group is requested again, or
 * leads to a dialog that ends in allPermissionAllowed or someOnePermissionDenied. Below M,
 * initialisation runs straight away.
 */
package com.ixnevex.model.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.R;

import java.lang.ref.WeakReference;
import java.util.Calendar;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

public abstract class AbstractPermissionFragment extends BaseFragment {

    @NonNull
    public abstract String[] getNormalPermissons();//不影响框架运行权限，不需要申请可以

    @NonNull
    public abstract String[] getMustPermissons();//影响框架运行必须权限

    /**
     * Called when the must group stays refused, from either button of the no-permissions dialog,
     * unless the permissions were granted while it was open.
     */
    public abstract void someOnePermissionDenied();

    boolean isInvokeNormalPermissions = false;
    boolean isInvokeMustPermissions = false;

    /**
     * 全部权限允许时将执行此方法
     */
    final void allPermissionAllowed() {
        // The only path to the init hooks here, since the final onCreateView below replaces
        // BaseFragment's direct calls.
        initArgs();
        initView();
        initOther();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) createBundle = savedInstanceState;
        else if (getArguments() != null) createBundle = getArguments();
        mRootView = (ViewGroup) inflater.inflate(getLayoutResID(), null);
        mRootView.setBackgroundColor(Color.WHITE);
        mRootView.setContentDescription(this.getClass().getSimpleName() + Calendar.getInstance().getTime());
        // Runs after inflation but before any permission check, so a subclass can reach mRootView
        // even though the init hooks may run much later.
        afterCreateView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            checkNormalPermissions();
        else allPermissionAllowed();

        return mRootView;
    }

    protected void afterCreateView() {
    }

    final void checkNormalPermissions() {
        if (getNormalPermissons().length > 0) {
            if (PermissionUtils.hasSelfPermissions(getActivity(), getNormalPermissons())) {
                checkMustPermissions();
            } else {
                isInvokeNormalPermissions = true;
                // The request code is the group size: three normal permissions use code 3.
                // onRequestPermissionsResult accepts a result only when the returned permission
                // count equals that code.
                ActivityCompat.requestPermissions(getActivity(), getNormalPermissons(), getNormalPermissons().length);
            }
        } else {
            checkMustPermissions();
        }
    }

    final void checkMustPermissions() {
        // Cleared here so any later result is handled as a must-group result.
        isInvokeNormalPermissions = false;
        if (getMustPermissons().length > 0) {
            if (PermissionUtils.hasSelfPermissions(getActivity(), getMustPermissons())) {
                allPermissionAllowed();
            } else {
                isInvokeMustPermissions = true;
                ActivityCompat.requestPermissions(getActivity(), getMustPermissons(), getMustPermissons().length);
            }
        } else {
            allPermissionAllowed();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int permissionLen = permissions.length;
        // Ignores results whose code differs from the number of permissions returned, including an
        // empty result.
        if (permissionLen > 0 && permissionLen == requestCode) {
            if (isInvokeNormalPermissions) {
                // Normal permissions are optional, so the must group is checked next whatever
                // grantResults holds.
                checkMustPermissions();
            } else if (isInvokeMustPermissions) {
                if (PermissionUtils.verifyPermissions(grantResults))
                    allPermissionAllowed();
                else {
                    // If the system would show a rationale, the must group is simply requested
                    // again. Otherwise the allow/deny dialog is shown.
                    if (PermissionUtils.shouldShowRequestPermissionRationale(getActivity(), getMustPermissons())) {
                        ActivityCompat.requestPermissions(getActivity(), getMustPermissons(), getMustPermissons().length);
                    } else {
                        showNoPermissionsDialog();
                    }
                }
            }
        }
    }

    public final void showNoPermissionsDialog() {
        showRationaleDialog(R.string.note_give_permission, new PermissionRequestImpl(getActivity()));
    }

    final class PermissionRequestImpl implements PermissionRequest {
        /**
         * A weak reference, so the dialog callbacks don't keep the activity reachable; both
         * callbacks do nothing once it is gone.
         */
        final WeakReference<Activity> weakTarget;

        PermissionRequestImpl(Activity targent) {
            weakTarget = new WeakReference<Activity>(targent);
        }

        @Override
        public void proceed() {
            if (weakTarget.get() != null) {
                // Rechecks first, because the permissions may have been granted while the dialog
                // was up.
                if (PermissionUtils.hasSelfPermissions(weakTarget.get(), getMustPermissons()))
                    allPermissionAllowed();
                else {
                    Utility.getAppDetailSettingIntent(weakTarget.get());
                    someOnePermissionDenied();
                }
            }
        }

        @Override
        public void cancel() {
            if (weakTarget.get() != null)
                someOnePermissionDenied();
        }
    }

    final void showRationaleDialog(int messageResId, final PermissionRequest request) {
        // Back presses and outside taps don't dismiss the dialog. Each button forwards to the
        // matching PermissionRequest method.
        new AlertDialog.Builder(getActivity())
                .setPositiveButton(R.string.button_allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton(R.string.button_deny, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .setCancelable(false)
                .setTitle(R.string.help)
                .setMessage(messageResId)
                .show();
    }

}
