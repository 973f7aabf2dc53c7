package premium

/**
 * Implemented by the fragment component: InjectableFragment (variant 4) takes its component as
 * this type before filling the web premium fragment's injected fields.
 */
interface PremiumFragment2Injector
