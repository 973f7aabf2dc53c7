/*
 * Base fragment for five screens whose dependency setup differs by variant: 0 is the detail
 * screen, 1 the link preview, 2 the navigation host, 3 the premium screen, and any other value the
 * second premium screen. a() creates the component manager lazily and returns what that manager's
 * a() yields. Both onAttach overloads first build a wrapped context once through the initContext
 * methods. Then, guarded by injected, they cast this to the subclass for the variant and set its
 * fields from the component. getContext hands out that wrapper, and the layout inflater and
 * view-model factory are also derived with this fragment passed in.
 */
package app.article;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.di.FragmentComponent;
import app.linkpreview.PreviewFragment;
import app.linkpreview.PreviewFragmentInjector;
import app.navigation.NavigationManager;
import app.pack.PremiumPackManager;

import dispatch.DispatcherProvider;

import host.NavigationHostFragment;
import host.NavigationHostFragmentInjector;

import premium.PremiumFragment;
import premium.PremiumFragment2;
import premium.PremiumFragment2Injector;
import premium.PremiumFragmentInjector;

// Shared Hilt base; the variant selects which fragment subclass gets injected.
public abstract class InjectableFragment extends Fragment implements pa.b_2 {

    /**
     * Passed in by the subclass, since the class is abstract, and never changed. It picks the
     * branch in every switch below and must match the concrete subclass, because injection casts
     * this to it.
     */
    public final int variant;

    public InjectableFragment(int type) {
        variant = type;
        // The lock object is created here so the double-checked creation in a() always has a
        // monitor. injected starts false so the first attach performs injection.
        cGLock = new Object();
        injected = false;
    }

    /**
     * Volatile so a thread that reads it as non-null outside the lock also sees a fully built
     * object; every write happens inside a synchronized block on cGLock.
     */
    public volatile na.g_2 componentManager;
    public final Object cGLock;
    /**
     * Assigned only inside an initContext call, right after contextWrapper is built. getContext
     * also accepts it as a reason to return the wrapper when super.getContext() is null.
     */
    public boolean componentInjected;
    /**
     * Built by the first initContext call and kept after that. onAttach(Activity) checks it
     * against the incoming activity before anything reinitialises it.
     */
    public na.i_2 contextWrapper;
    /**
     * Set to true before the component is fetched and fields are assigned, so if that fetch throws
     * it is not retried on a later attach.
     */
    public boolean injected;

    /**
     * Cases 0 to 3 delegate to identical getters, and the default branch inlines the same
     * double-checked creation, so every variant behaves the same here.
     */
    @Override
    public final Object a() {
        switch (variant) {
            case 0:
                return componentGetter0();

            case 1:
                return componentGetter1();

            case 2:
                return componentGetter2();

            case 3:
                return componentGetter3();

            default:
                if (componentManager == null) {
                    // The second null check inside the lock stops two threads that both saw null
                    // outside it from creating two managers.
                    synchronized(cGLock) {
                        if(componentManager == null) {
                            componentManager = new na.g_2(this);
                        }
                    }
                }
                return componentManager.a();
        }
    }

    /**
     * Builds the wrapper only when none exists, so repeated calls from getContext and onAttach
     * keep the first wrapper. initContext1 to initContext4 are identical and are chosen by variant
     * (4 covers any value other than 0 to 3).
     */
    public void initContext0() {
        if(contextWrapper == null) {
            // super.getContext() is used because this class overrides getContext; calling the
            // override here while contextWrapper is null would loop back into initContext without
            // end.
            contextWrapper = new na.i_2(super.getContext(), this);
            componentInjected = com.bumptech.glide.d_2.r(super.getContext());
        }

    }

    public void initContext1() {
        if(contextWrapper == null) {
            contextWrapper = new na.i_2(super.getContext(), this);
            componentInjected = com.bumptech.glide.d_2.r(super.getContext());
        }

    }

    public void initContext2() {
        if(contextWrapper == null) {
            contextWrapper = new na.i_2(super.getContext(), this);
            componentInjected = com.bumptech.glide.d_2.r(super.getContext());
        }

    }

    public void initContext3() {
        if(contextWrapper == null) {
            contextWrapper = new na.i_2(super.getContext(), this);
            componentInjected = com.bumptech.glide.d_2.r(super.getContext());
        }

    }

    public void initContext4() {
        if(contextWrapper == null) {
            contextWrapper = new na.i_2(super.getContext(), this);
            componentInjected = com.bumptech.glide.d_2.r(super.getContext());
        }

    }

    /**
     * Only onAttach cases 2 and default call this. Variants 0, 1 and 3 inject inline, and for them
     * this method would take the default branch and throw on the PremiumFragment2 cast. Each
     * branch runs once per instance because it checks injected first.
     */
    public void injectFields() {
        switch (variant) {
            case 2:
                if(!injected) {
                    injected = true;
                    // The component comes from a(), so the manager is created on first use if
                    // needed, and the navigation manager is taken from the singleton component's
                    // provider.
                    NavigationHostFragmentInjector component = (NavigationHostFragmentInjector) a();
                    ((NavigationHostFragment) this).navigationManager = (NavigationManager) ((FragmentComponent) component).singletonComponent.navigationManagerProvider.get();
                }
                return;

            default:
                if(!injected) {
                    injected = true;
                    PremiumFragment2Injector component = (PremiumFragment2Injector) a();
                    PremiumFragment2 fragment = (PremiumFragment2) this;
                    // The pack manager comes from the component's singleton provider, while
                    // dispatchers come from the static DispatcherProvider, not from the component.
                    fragment.packManager = (PremiumPackManager) ((FragmentComponent) component).singletonComponent.packManagerProvider.get();
                    fragment.dispatchers = DispatcherProvider.get();
                }
                return;
        }
    }

    /**
     * Double-checked lazy creation of componentManager under cGLock, then a call to its a();
     * componentGetter1 to componentGetter3 repeat exactly these steps for their variants.
     */
    private final Object componentGetter0() {
        if (componentManager == null) {
            synchronized(cGLock) {
                if(componentManager == null) {
                    componentManager = new na.g_2(this);
                }
            }
        }
        return componentManager.a();
    }

    private final Object componentGetter1() {
        if (componentManager == null) {
            synchronized(cGLock) {
                if(componentManager == null) {
                    componentManager = new na.g_2(this);
                }
            }
        }
        return componentManager.a();
    }

    private final Object componentGetter2() {
        if (componentManager == null) {
            synchronized(cGLock) {
                if(componentManager == null) {
                    componentManager = new na.g_2(this);
                }
            }
        }
        return componentManager.a();
    }

    private final Object componentGetter3() {
        if (componentManager == null) {
            synchronized(cGLock) {
                if(componentManager == null) {
                    componentManager = new na.g_2(this);
                }
            }
        }
        return componentManager.a();
    }

    @Override
    public final Context getContext() {
        Context context = null;
        switch (variant) {
            case 0:
                // componentInjected becomes true only after initContext has already set
                // contextWrapper, so this path never builds a wrapper from a null host context.
                if(super.getContext() != null || componentInjected) {
                    initContext0();
                    context = contextWrapper;
                }
                return context;

            case 1:
                if(super.getContext() != null || componentInjected) {
                    initContext1();
                    context = contextWrapper;
                }
                return context;

            case 2:
                if(super.getContext() != null || componentInjected) {
                    initContext2();
                    context = contextWrapper;
                }
                return context;

            case 3:
                if(super.getContext() != null || componentInjected) {
                    initContext3();
                    context = contextWrapper;
                }
                return context;

            default:
                if(super.getContext() != null || componentInjected) {
                    initContext4();
                    context = contextWrapper;
                }
                return context;
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        switch (variant) {
            case 0:
                return com.bumptech.glide.d_2.q(this, super.getDefaultViewModelProviderFactory());

            case 1:
                return com.bumptech.glide.d_2.q(this, super.getDefaultViewModelProviderFactory());

            case 2:
                return com.bumptech.glide.d_2.q(this, super.getDefaultViewModelProviderFactory());

            case 3:
                return com.bumptech.glide.d_2.q(this, super.getDefaultViewModelProviderFactory());

            default:
                return com.bumptech.glide.d_2.q(this, super.getDefaultViewModelProviderFactory());
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        switch (variant) {
            case 0: {
                LayoutInflater inflater = super.onGetLayoutInflater(bundle);
                return inflater.cloneInContext(new na.i_2(inflater, this));
            }

            case 1: {
                LayoutInflater inflater = super.onGetLayoutInflater(bundle);
                return inflater.cloneInContext(new na.i_2(inflater, this));
            }

            case 2: {
                LayoutInflater inflater = super.onGetLayoutInflater(bundle);
                return inflater.cloneInContext(new na.i_2(inflater, this));
            }

            case 3: {
                LayoutInflater inflater = super.onGetLayoutInflater(bundle);
                return inflater.cloneInContext(new na.i_2(inflater, this));
            }

            default: {
                LayoutInflater inflater = super.onGetLayoutInflater(bundle);
                return inflater.cloneInContext(new na.i_2(inflater, this));
            }
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        switch (variant) {
            case 0: {
                super.onAttach(activity);
                // Read before initContext runs, so the check sees the wrapper from an earlier
                // attach rather than one made during this call.
                na.i_2 contextWrapperLocal = this.contextWrapper;
                com.bumptech.glide.d_2.k(
                        contextWrapperLocal == null || na.g_2.c(contextWrapperLocal) == activity,
                        "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
                );
                initContext0();
                if(!injected) {
                    injected = true;
                    // Variant 0 casts this to DetailFragment and sets its repository from the
                    // singleton component's repository provider through qa.a_2.a.
                    DetailFragmentInjector component = (DetailFragmentInjector) a();
                    ((DetailFragment) this).repository = qa.a_2.a(((FragmentComponent) component).singletonComponent.repositoryProvider);
                }
                return;
            }

            case 1: {
                super.onAttach(activity);
                na.i_2 contextWrapperLocal = this.contextWrapper;
                com.bumptech.glide.d_2.k(
                        contextWrapperLocal == null || na.g_2.c(contextWrapperLocal) == activity,
                        "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
                );
                initContext1();
                if(!injected) {
                    injected = true;
                    PreviewFragmentInjector component = (PreviewFragmentInjector) a();
                    PreviewFragment fragment = (PreviewFragment) this;
                }
                return;
            }

            case 2: {
                super.onAttach(activity);
                na.i_2 contextWrapperLocal = this.contextWrapper;
                com.bumptech.glide.d_2.k(
                        contextWrapperLocal == null || na.g_2.c(contextWrapperLocal) == activity,
                        "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
                );
                initContext2();
                injectFields();
                return;
            }

            case 3: {
                super.onAttach(activity);
                na.i_2 contextWrapperLocal = this.contextWrapper;
                com.bumptech.glide.d_2.k(
                        contextWrapperLocal == null || na.g_2.c(contextWrapperLocal) == activity,
                        "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
                );
                initContext3();
                if(!injected) {
                    injected = true;
                    PremiumFragmentInjector component = (PremiumFragmentInjector) a();
                    PremiumFragment fragment = (PremiumFragment) this;
                }
                return;
            }

            default: {
                super.onAttach(activity);
                na.i_2 contextWrapperLocal = this.contextWrapper;
                com.bumptech.glide.d_2.k(
                        contextWrapperLocal == null || na.g_2.c(contextWrapperLocal) == activity,
                        "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
                );
                initContext4();
                injectFields();
                return;
            }
        }
    }

    @Override
    public final void onAttach(Context context) {
        switch (variant) {
            case 0:
                super.onAttach(context);
                initContext0();
                if(!injected) {
                    injected = true;
                    DetailFragmentInjector component = (DetailFragmentInjector) a();
                    ((DetailFragment) this).repository = qa.a_2.a(((FragmentComponent) component).singletonComponent.repositoryProvider);
                }
                return;

            case 1:
                super.onAttach(context);
                initContext1();
                if(!injected) {
                    injected = true;
                    PreviewFragmentInjector component = (PreviewFragmentInjector) a();
                    PreviewFragment fragment = (PreviewFragment) this;
                }
                return;

            case 2:
                super.onAttach(context);
                initContext2();
                injectFields();
                return;

            case 3:
                super.onAttach(context);
                initContext3();
                if(!injected) {
                    injected = true;
                    PremiumFragmentInjector component = (PremiumFragmentInjector) a();
                    PremiumFragment fragment = (PremiumFragment) this;
                }
                return;

            default:
                super.onAttach(context);
                initContext4();
                injectFields();
                return;
        }
    }
}
