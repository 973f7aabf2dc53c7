/*
 * Implements several unrelated callback interfaces in one class, and the int mode chosen at
 * construction decides which branch the switch-based methods take. Some methods create further
 * instances with other modes: mode 17 passes mode-15 or mode-16 instances to helpers, while other
 * modes lead to mode-18 instances. Mode 15 enables the reflective file check in i. The preference
 * summary, the scroll callbacks and the task continuation ignore the mode.
 */
package com.appodeal.ads.utils.reflection;

import A0.r_2;

import B2.m_2;

import Fc.v_2;

import N6.o_2;

import O6.e_2;

import W.z_2;

import android.text.TextUtils;

import androidx.fragment.app.V_2;
import androidx.preference.EditTextPreference;
import androidx.preference.Preference;

import bb.f_2;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import io.sentry.hints.i_2;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashSet;

import rb.F_2;

public final class ReflectionHooks implements r_2, SuccessContinuation, m_2, f_2, O6.f_2, e_2, z_2 {
    public static ReflectionHooks instance;
    // Selects which of the merged behaviours this instance provides.
    public final int mode;

    public ReflectionHooks(int mode) {
        this.mode = mode;
    }

    /**
     * Passes a mode-18 instance to i_2.m along with the loader and set. h reaches this for every
     * mode except 17.
     */
    public static void installPaths(ClassLoader loader, HashSet set) {
        i_2.m(loader, set, new ReflectionHooks(18));
    }

    @Override
    public CharSequence c(Preference preference) {
        EditTextPreference editTextPreference = (EditTextPreference) preference;
        // TextUtils.isEmpty treats both null and "" as empty, so an unset text falls back to the
        // string resource.
        if (TextUtils.isEmpty(editTextPreference.S)) {
            return editTextPreference.a.getString(2131886795);
        }
        return editTextPreference.S;
    }

    @Override
    public boolean f(ClassLoader loader, File firstFile, File secondFile, boolean flag) {
        switch (this.mode) {
            case 17:
                // Mode 17 passes "zip" and a mode-15 instance to F_2.h0, while every other mode
                // passes "path" and a new i_2(18).
                return F_2.h0(loader, firstFile, secondFile, flag, new i_2(false), "zip", new ReflectionHooks(15));
            default:
                return F_2.h0(loader, firstFile, secondFile, flag, new i_2(false), "path", new i_2(18));
        }
    }

    @Override
    public void h(ClassLoader loader, HashSet set) {
        switch (this.mode) {
            case 17:
                i_2.m(loader, set, new ReflectionHooks(16));
                return;
            default:
                installPaths(loader, set);
                return;
        }
    }

    @Override
    public boolean i(Object target, File firstFile, File secondFile) {
        switch (this.mode) {
            case 15:
                {
                    Class type = target.getClass();
                    // The method is looked up on the target's runtime class and invoked with a
                    // null receiver, so it must be static and take two File parameters.
                    Method method = o_2.c0(type, "optimizedPathFor", File.class, File.class);
                    Object result;
                    try {
                        // The cast sits inside the try, so a non-String result is wrapped in the
                        // same v_2 as an invocation failure.
                        result = String.class.cast(method.invoke(null, firstFile, secondFile));
                    } catch (Exception e) {
                        throw new v_2(V_2.l(type, "Failed to invoke static method optimizedPathFor on type "), e, 0);
                    }
                    String path = (String) result;
                    // Mode 15 answers whether the returned path names an existing file, and all
                    // other modes answer true without checking.
                    return new File(path).exists();
                }
            default:
                return true;
        }
    }

    @Override
    public void onScrollLimit(int first, int second, int third, boolean flag) {
    }

    @Override
    public void onScrollProgress(int first, int second, int third, int fourth) {
    }

    @Override
    public Task then(Object result) {
        // The Void input is discarded and the returned task is already complete with Boolean.TRUE.
        Void unused = (Void) result;
        return Tasks.forResult(Boolean.TRUE);
    }
}
