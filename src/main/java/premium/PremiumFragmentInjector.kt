package premium

/**
 * Implemented by the fragment component: InjectableFragment (variant 3) takes its component as
 * this type before filling the native premium fragment's injected fields.
 */
interface PremiumFragmentInjector
