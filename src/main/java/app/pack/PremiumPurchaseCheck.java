/*
 * Checks, as a two-argument suspend block that never suspends, whether a pack directory holds
 * three pages. These are the page named by getPremiumPageUrl, plus the sale page and the
 * already-purchased page for the language in appPreferences. The result is TRUE only when all
 * three files exist. The language code is read again each time the check runs.
 */
package app.pack;

import app.installation.StringHelper;

import app.prefs.AppPreferences2;

import cb.CoroutineSingletons;

import java.io.File;

import db.SuspendLambda;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/** Checks that the premium page, sale page and already-purchased page exist in the pack directory. */
public final class PremiumPurchaseCheck extends SuspendLambda implements Function2 {
    public final File packDir;
    public final PremiumPackManager this$0;

    public PremiumPurchaseCheck(File packDir, PremiumPackManager manager, Continuation continuation) {
        super(2, continuation);
        this.packDir = packDir;
        this.this$0 = manager;
    }

    @Override
    public final Continuation create(Object obj, Continuation e) {
        // Each create gives a new instance over the same directory and manager; the scope argument
        // is not kept.
        return new PremiumPurchaseCheck(this.packDir, this.this$0, e);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        PremiumPurchaseCheck check =
                (PremiumPurchaseCheck) create((CoroutineScope) obj, (Continuation) obj2);
        Unit l = Unit.a;
        return check.invokeSuspend(l);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        boolean packComplete;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        com.bumptech.glide.e_2.K(obj);
        // The checks run in order and stop at the first missing file, so later paths are never
        // built.
        if (new File(this.packDir, this.this$0.getPremiumPageUrl()).exists()) {
            // With a language code of en, the parts passed to concat are pack/premium_, en and
            // _sale.html, all resolved under packDir.
            if (new File(this.packDir, StringHelper.concat("pack/premium_", ((AppPreferences2) (this.this$0.appPreferences)).getLanguage().code, "_sale.html")).exists()) {
                // Same pattern with the _already_purchased.html suffix; the cast to
                // AppPreferences2 fails if appPreferences holds another type.
                if (new File(this.packDir, StringHelper.concat("pack/premium_", ((AppPreferences2) (this.this$0.appPreferences)).getLanguage().code, "_already_purchased.html")).exists()) {
                    packComplete = true;
                } else {
                    packComplete = false;
                }
            } else {
                packComplete = false;
            }
        } else {
            packComplete = false;
        }
        // Boolean.valueOf returns the shared TRUE or FALSE instance.
        return Boolean.valueOf(packComplete);
    }
}
